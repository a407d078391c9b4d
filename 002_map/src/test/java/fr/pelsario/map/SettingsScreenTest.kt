/*
 * Opens SettingsActivity with the intent that MainActivity's Settings item starts, then checks the
 * size texts, the cache-limit slider and the clear button against a fresh database and DataStore.
 * setUp reports free space through ShadowStatFs, and tearDown clears every stored preference and
 * closes the database, so each test starts from defaults. Most values reach the screen from
 * background work, so the tests poll with waitFor instead of asserting at once.
 */
package fr.pelsario.map

import android.text.format.Formatter
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.google.android.material.slider.Slider
import fr.pelsario.map.data.SettingsRepository
import fr.pelsario.map.data.TileDatabase
import fr.pelsario.map.data.TileEntity
import fr.pelsario.map.data.TileType
import fr.pelsario.map.data.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs

/** The settings screen, opened as the main screen's menu opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A null instance makes TileDatabase.get open a new database for this test.
        TileDatabase.instance = null
        // 10 GiB free: limits up to 5 GB fit beside the 2 GiB kept free.
        ShadowStatFs.registerStats(app.filesDir, 10 * 262_144, 10 * 262_144, 10 * 262_144)
    }

    @After
    fun tearDown() {
        // Clearing the DataStore drops any limit a test saved, so the next test reads the default
        // again.
        runBlocking { app.dataStore.edit { it.clear() } }
        TileDatabase.instance?.close()
        TileDatabase.instance = null
    }

    @Test
    fun theScreenShowsTheCacheAndDownloadSizes() {
        runBlocking {
            val dao = TileDatabase.get(app).tileDao()
            // The cache text sums both CACHE rows, 3_000_000 + 1_000_000 = 4_000_000 bytes, while
            // the DOWNLOAD row is counted under downloads.
            dao.upsert(tile(TileType.CACHE, x = 1, size = 3_000_000))
            dao.upsert(tile(TileType.CACHE, x = 2, size = 1_000_000))
            dao.upsert(tile(TileType.DOWNLOAD, x = 3, size = 1_500_000))
        }
        val screen = open().get()

        waitFor { text(screen, R.id.cache_size_text) == "Cache: " + size(4_000_000) }
        assertEquals("Downloads: " + size(1_500_000), text(screen, R.id.download_size_text))
        // Nothing was stored, so the limit shown is the 500 MiB default.
        assertEquals(size(500L * 1024 * 1024), text(screen, R.id.max_cache_size_text))
    }

    @Test
    fun movingTheSliderSavesTheLimitAndANewScreenShowsIt() {
        val screen = open().get()
        val slider = screen.findViewById<Slider>(R.id.cache_size_slider)
        // The 500 MiB default sits at slider index 7, and with 10 GiB free the top index is 14.
        waitFor { slider.value == 7f }
        assertEquals(14f, slider.valueTo)

        slider.requestFocus()
        // One D-pad step right moves to index 8, which stands for 600 MiB; saving is asynchronous,
        // so the test polls a new SettingsRepository.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(8f, slider.value)
        waitFor { runBlocking { SettingsRepository(app).maxCacheSizeBytes.first() } == 600L * 1024 * 1024 }

        // A second screen reads the stored 600 MiB and puts the slider back on index 8, because
        // showStoredCacheLimit picks the largest step not above the limit.
        val again = open().get()
        waitFor { text(again, R.id.max_cache_size_text) == size(600L * 1024 * 1024) }
        assertEquals(8f, again.findViewById<Slider>(R.id.cache_size_slider).value)
    }

    @Test
    fun aStoredLimitBelowFiftyMegabytesReadsBackAsFifty() {
        val settings = SettingsRepository(app)
        // The repository reads a stored 10 MiB back as 50 MiB, its lowest value.
        runBlocking { settings.setMaxCacheSizeBytes(10L * 1024 * 1024) }
        assertEquals(50L * 1024 * 1024, runBlocking { settings.maxCacheSizeBytes.first() })

        val screen = open().get()
        waitFor { text(screen, R.id.max_cache_size_text) == size(50L * 1024 * 1024) }
        // The 50 MiB step is index 0.
        assertEquals(0f, screen.findViewById<Slider>(R.id.cache_size_slider).value)
    }

    @Test
    fun withLittleFreeSpaceOnlyTheFiftyMegabyteLimitIsOffered() {
        // A tenth of setUp's space, 1 GiB, is below the 2 GiB kept free, so no larger step fits
        // and the slider is left disabled at 0.
        ShadowStatFs.registerStats(app.filesDir, 262_144, 262_144, 262_144)
        val screen = open().get()
        val slider = screen.findViewById<Slider>(R.id.cache_size_slider)
        waitFor { text(screen, R.id.max_cache_size_text) == size(50L * 1024 * 1024) }
        assertEquals(0f, slider.value)
        assertEquals(false, slider.isEnabled)
    }

    @Test
    fun clearCacheLeavesTheDownloadsAndShowsTheCacheEmpty() {
        val dao = TileDatabase.get(app).tileDao()
        runBlocking {
            dao.upsert(tile(TileType.CACHE, x = 1, size = 3_000_000))
            dao.upsert(tile(TileType.DOWNLOAD, x = 3, size = 1_500_000))
        }
        val screen = open().get()
        waitFor { text(screen, R.id.cache_size_text) == "Cache: " + size(3_000_000) }

        // Only CACHE rows are removed: the cache text drops to zero, the download total and the
        // downloaded row remain.
        screen.findViewById<Button>(R.id.clear_cache_button).performClick()
        waitFor { text(screen, R.id.cache_size_text) == "Cache: " + size(0) }
        assertEquals("Downloads: " + size(1_500_000), text(screen, R.id.download_size_text))
        assertNull(runBlocking { dao.getTile("mountain", 4, 1, 0) })
        assertNotNull(runBlocking { dao.getTile("mountain", 4, 3, 0) })
    }

    @Test
    fun upClosesTheScreen() {
        val screen = open().get()
        // android.R.id.home is the Up arrow in the action bar.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    /** Opens the screen with the intent the main screen's Settings item starts. */
    private fun open(): ActivityController<SettingsActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        // nextStartedActivity gives back the intent the click started, so the screen is built with
        // the same intent the app uses.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    }

    private fun text(screen: SettingsActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Formats bytes the same way the app does for this context, so the expected texts use the same
     * units and locale.
     */
    private fun size(bytes: Long) = Formatter.formatFileSize(app, bytes)

    private fun tile(type: TileType, x: Int, size: Long) = TileEntity(
        style = "mountain", z = 4, x = x, y = 0, type = type, packId = if (type == TileType.DOWNLOAD) "manual-1" else null,
        size = size, fetchedAt = 0, lastAccessedAt = 0, versionSequence = 0, sourceUrl = "",
    )
}
