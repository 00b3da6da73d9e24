/*
 * Tests CallbackTask through its function type, with a captured value chosen for each case. Case 0
 * finishes a DiskCache write, 2 concatenates, 3 takes a substring, 4 keeps a rebuilt throwable
 * only when its message matches, 5 interrupts a TaskRunner, and 7 calls back a c0_2.
 * DiskCache.pending is static, so the paths added here stay shared with other tests.
 */
package app.tasks

import androidx.recyclerview.widget.c0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import runner.TaskRunner
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** CallbackTask as its callers use it: a (Any?) -> Any? that dispatches on its case. */
class CallbackTaskTest {
    /**
     * The task is typed as (Any?) -> Any?, so tests call it the way callers do.
     */
    private fun task(case: Int, captured: Any?): (Any?) -> Any? = CallbackTask(case, captured)

    @Test
    fun case0LeavesPendingAndReportsOnlyAnError() {
        val failed = DiskCache(File("failed.cache"))
        val written = DiskCache(File("written.cache"))
        DiskCache.pending.addAll(listOf(failed.cacheFile().absolutePath, written.cacheFile().absolutePath))
        val error = IOException("disk full")
        // With a throwable, case 0 removes the path from pending and reports a CacheError whose
        // cause is that throwable; with null, it removes the path and reports nothing.
        task(0, failed)(error)
        task(0, written)(null)
        assertFalse(DiskCache.pending.contains(failed.cacheFile().absolutePath))
        assertFalse(DiskCache.pending.contains(written.cacheFile().absolutePath))
        assertSame(error, failed.state.error!!.cause)
        assertNull(written.state.error)
    }

    @Test
    fun case2JoinsAndCase3TakesTheRangeWithItsLastIndex() {
        assertEquals("roots rock", task(2, "roots ")("rock"))
        // 2..4 on "roots" covers indexes 2, 3 and 4 and gives "ots", so the range's last index is
        // included, unlike substring(2, 4), which gives "ot".
        assertEquals("ots", task(3, "roots")(2..4))
    }

    @Test
    fun case4KeepsTheCopyOnlyWhenItsMessageMatches() {
        val original = IllegalStateException("stream lost")
        assertEquals("stream lost", (task(4, { t: Throwable -> RuntimeException(t.message) })(original) as Throwable).message)
        // toString gives the class name, a colon and "stream lost"; a copy carrying that text as
        // its message is kept as well.
        assertEquals(original.toString(), (task(4, { t: Throwable -> RuntimeException(t.toString()) })(original) as Throwable).message)
        assertNull(task(4, { _: Throwable -> RuntimeException("other") })(original))
        // A factory that throws yields null instead of propagating the exception.
        assertNull(task(4, { _: Throwable -> throw IllegalArgumentException() })(original))
    }

    @Test
    fun case5CancelsTheRunnerAndOtherCasesCallTheirCallback() {
        val interrupted = CountDownLatch(1)
        val runner = TaskRunner()
        runner.run {
            try {
                // The sleep is long enough that only the interrupt can end it within the 5 second
                // await.
                Thread.sleep(10_000)
            } catch (e: InterruptedException) {
                interrupted.countDown()
            }
        }
        task(5, runner)(null)
        assertTrue(interrupted.await(5, TimeUnit.SECONDS))

        var called = 0
        // Case 7 must call a() exactly once.
        task(7, object : c0_2 {
            override fun a() {
                called++
            }
        })(null)
        assertEquals(1, called)
    }
}
