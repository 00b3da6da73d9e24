/*
 * Implements one Function1 whose behaviour is picked by caseIndex, with captured holding the
 * object that case works on. The Any? entry point casts its argument per case: two cases build
 * strings, one fetches ad codes and routes the splash screen, one applies a throwable-copying
 * function, and the rest forward to the Throwable overload. A captured value of the wrong type for
 * its case fails with ClassCastException.
 */
package app.tasks

import com.solronor.allreggaesongs.virgiapper.SplashActivity
import com.solronor.allreggaesongs.virgiapper.utils.APIService
import kotlin.jvm.internal.Lambda
import models.AdsCodesResponse
import retrofit2.Response
import runner.TaskRunner
import ads.AdsCodesStore

class CallbackTask(
    val caseIndex: Int,
    val captured: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            1 -> {
                val activity = captured as SplashActivity
                try {
                    // execute() runs the request synchronously on the calling thread, so this case
                    // blocks until the response arrives or the call fails.
                    val response: Response<AdsCodesResponse> = SplashActivity.retrofit()
                        .create(APIService::class.java)
                        .getAdsCodes("YOUR_APP_ID")
                        .execute()
                    // A null body fails this cast, and the catch below then opens the next screen.
                    val apiResponse = response.body() as AdsCodesResponse
                    if (response.code() == 200 && apiResponse.status == "OK") {
                        // Codes are stored before the pub check, so they are kept even when pub is
                        // "error".
                        AdsCodesStore.save(apiResponse.codes, activity.applicationContext)

                        if (apiResponse.codes.pub != "error") {
                            SplashActivity.startMain(activity)
                            return Unit
                        }
                    }
                    activity.openNextScreen()
                } catch (e: Exception) {
                    activity.openNextScreen()
                }
                Unit
            }
            2 -> (captured as String) + (p1 as String)
            3 -> {
                val range = p1 as IntRange
                (captured as CharSequence).subSequence(range.first, range.last + 1).toString()
            }
            4 -> { // keeps the copied exception only if its message matches the original's
                val t = p1 as Throwable
                val fn = captured as (Throwable) -> Throwable
                runCatching { fn(t) }
                    .map { r -> if (t.message != r.message && r.message != t.toString()) null else r }
                    .getOrNull()
            }
            5 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            else -> {
                invoke(p1 as Throwable?)
                Unit
            }
        }
    }

    operator fun invoke(e: Throwable?) {
        when (caseIndex) {
            0 -> {
                if (e != null) {
                    (captured as DiskCache).state.report(CacheError(e))
                }
                // The pending entry is removed under the lock whether or not an error was
                // reported.
                synchronized(DiskCache.lock) { DiskCache.pending.remove((captured as DiskCache).cacheFile().absolutePath) }
            }
            5 -> (captured as TaskRunner).cancel()
            else -> (captured as androidx.recyclerview.widget.c0_2).a()
        }
    }
}
