// Stand-in for a callback type of the RecyclerView library build that the code names; this build of
// the library has no such type. CallbackTask's caller hands one in.
package androidx.recyclerview.widget

interface c0_2 {
    fun a()
}
