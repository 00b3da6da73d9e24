package runner

/** Runs a task off the main thread; cancel() interrupts it. */
class TaskRunner {
    private var thread: Thread? = null

    fun run(task: () -> Unit) {
        // Each run replaces thread, so cancel only interrupts the latest task.
        thread = Thread(task).apply { start() }
    }

    fun cancel() {
        thread?.interrupt()
    }
}
