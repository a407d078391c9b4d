/*
 * Checks versions for known styles over and over, waiting the poll interval between checks, until
 * the scope's job stops being active.
 */
package app.background

import android.util.Log
import fr.pelsario.map.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.pollVersions(activity: MainActivity) {
    while (true) {
        val job = coroutineContext[Job]
        if (job?.isActive == false) break
        try {
            activity.checkVersionsForKnownStyles()
        } catch (e: Exception) {
            Log.w("MainActivity", "Version polling error", e)
        }
        delay(MainActivity.VERSION_POLL_INTERVAL_MS)
    }
}
