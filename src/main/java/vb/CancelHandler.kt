package vb

import android.view.View

/** Hides the exit confirmation and shows the banner again. */
class CancelHandler(private val layout: View, private val index: Int, private val banner: View) : View.OnClickListener {
    override fun onClick(view: View) {
        // Undoes what back showed: confirmation hidden, banner visible again.
        layout.visibility = View.GONE
        banner.visibility = View.VISIBLE
    }
}
