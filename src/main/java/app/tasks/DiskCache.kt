package app.tasks

import java.io.File

/** A file being written to the disk cache; its path stays in pending until the write ends. */
class DiskCache(private val file: File) {
    val state = State()

    fun cacheFile() = file

    /** The outcome of the write: the error reported, if any. */
    class State {
        var error: CacheError? = null
            private set

        fun report(error: CacheError) {
            this.error = error
        }
    }

    companion object {
        val lock = Any()
        /**
         * Absolute paths of files still being written, shared by all instances; lock is the
         * monitor that goes with it.
         */
        val pending = HashSet<String>()
    }
}

class CacheError(cause: Throwable) : Exception(cause)
