/*
 * Exercises TileInterceptor and TileRepository against a MockWebServer standing in for the tile
 * host. The tests check when a WebView request is served from the database and when it is left to
 * the WebView, and what recording, server versions and the cache limit do to stored rows. The
 * dispatcher answers /tile-version with the current sequence and /tiles/ paths with 100 bytes
 * derived from the path and sequence, so each test can tell which version it received. Background
 * fetches reach the database later, so tests poll row() with waitFor, and the invalidation
 * callback appends style/z/x/y strings to invalidated.
 */
package fr.pelsario.map.tiles

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import fr.pelsario.map.RecordingBridge
import fr.pelsario.map.waitFor
import fr.pelsario.map.webRequest
import fr.pelsario.map.data.TileDatabase
import fr.pelsario.map.data.TileEntity
import fr.pelsario.map.data.TileRepository
import fr.pelsario.map.data.TileType
import fr.pelsario.map.data.dataStore
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Tile serving, recording and versions through the interceptor, as the WebView calls it. */
@RunWith(RobolectricTestRunner::class)
class TileStoreTest {
    private val server = MockWebServer()
    @Volatile private var sequence = 1L
    /**
     * When set, this replaces the normal version answer.
     */
    @Volatile private var versionAnswer: MockResponse? = null
    /**
     * When set, each tile response waits on it for up to 3 s, so a background refresh is held back
     * while the test checks what was served meanwhile.
     */
    @Volatile private var tileGate: CountDownLatch? = null
    /**
     * The callback runs off the test thread, so the list is synchronized.
     */
    private val invalidated = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var repository: TileRepository
    private lateinit var interceptor: TileInterceptor

    @Before
    fun setUp() {
        TileDatabase.instance = null
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.endsWith("/tile-version") -> versionAnswer ?: MockResponse().setBody("{\"sequence\": $sequence}")
                    path.startsWith("/tiles/") -> {
                        tileGate?.await(3, TimeUnit.SECONDS)
                        MockResponse().setBody(Buffer().write(tileBytes(path, sequence)))
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // The trailing slash is removed so the repository gets the bare base URL.
        repository = TileRepository(RuntimeEnvironment.getApplication(), server.url("/").toString().removeSuffix("/"))
        interceptor = TileInterceptor(repository) { style, z, x, y -> invalidated.add("$style/$z/$x/$y") }
    }

    @After
    fun tearDown() {
        // Clearing the DataStore drops the 250-byte limit one test writes, so other tests keep the
        // default.
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
        server.shutdown()
        TileDatabase.instance?.close()
        TileDatabase.instance = null
    }

    @Test
    fun missedTileIsLoadedByTheWebViewThenStoredAndServedFromTheStore() {
        // A tile that is not stored yet returns null, leaving the WebView to load it, while the
        // repository fetches and stores it in the background.
        assertNull(interceptor.intercept(request("mountain", 3, 4, 2)))
        waitFor { row("mountain", 3, 4, 2) != null }

        val response = interceptor.intercept(request("mountain", 3, 4, 2))!!
        assertEquals("image/png", response.mimeType)
        assertArrayEquals(tileBytes("/tiles/mountain/3/4/2.png", 1), response.data.readBytes())
        // The one server request is that background fetch; the second intercept was served from
        // the database.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun recordingTurnsRequestedTilesIntoDownloads() {
        val bridge = RecordingBridge(repository)
        interceptor.intercept(request("mountain", 5, 1, 1))
        waitFor { row("mountain", 5, 1, 1) != null }

        val packId = bridge.startRecording()
        assertTrue(packId.startsWith("manual-"))
        assertTrue(bridge.isRecording())
        // While recording, a request for the already cached 5/1/1 is still served from the store.
        assertNotNull(interceptor.intercept(request("mountain", 5, 1, 1)))
        interceptor.intercept(request("mountain", 5, 2, 1))
        waitFor { bridge.isTileDownloaded("mountain", 5, 1, 1) && bridge.isTileDownloaded("mountain", 5, 2, 1) }
        // Both requested tiles are now downloads, so the cache holds 0 bytes.
        assertEquals(0L, runBlocking { repository.cacheSizeBytes() })
        // The JSON lists the downloaded tiles in x order, each as z, x and y.
        assertEquals("[{\"z\":5,\"x\":1,\"y\":1},{\"z\":5,\"x\":2,\"y\":1}]", bridge.getDownloadedTiles("mountain"))
        assertEquals(packId, row("mountain", 5, 1, 1)!!.packId)

        bridge.stopRecording()
        assertFalse(bridge.isRecording())
        interceptor.intercept(request("mountain", 5, 3, 1))
        waitFor { row("mountain", 5, 3, 1) != null }
        // After stopRecording, a newly requested tile is stored as CACHE again.
        assertEquals(TileType.CACHE, row("mountain", 5, 3, 1)!!.type)
        assertEquals("[]", bridge.getDownloadedTiles("osm-carto"))
    }

    @Test
    fun aNewServerSequenceServesTheTileStaleRefreshesItAndInvalidatesIt() {
        interceptor.intercept(request("osm-carto", 2, 1, 1))
        waitFor { row("osm-carto", 2, 1, 1) != null }
        sequence = 2
        // checkServerVersion returns the new sequence, 2, for the style.
        assertEquals(2L, runBlocking { repository.checkServerVersion("osm-carto") })

        tileGate = CountDownLatch(1)
        // The stored version-1 bytes come back at once, and nothing is invalidated while the
        // refresh waits on the gate.
        val stale = interceptor.intercept(request("osm-carto", 2, 1, 1))!!
        assertArrayEquals(tileBytes("/tiles/osm-carto/2/1/1.png", 1), stale.data.readBytes())
        assertTrue(invalidated.isEmpty())
        tileGate!!.countDown()
        // Once the gate opens, the refresh stores version 2 and reports the tile through the
        // callback; the next intercept serves the new bytes.
        waitFor { invalidated.isNotEmpty() }
        assertEquals(listOf("osm-carto/2/1/1"), invalidated)
        assertEquals(2L, row("osm-carto", 2, 1, 1)!!.versionSequence)
        val fresh = interceptor.intercept(request("osm-carto", 2, 1, 1))!!
        assertArrayEquals(tileBytes("/tiles/osm-carto/2/1/1.png", 2), fresh.data.readBytes())
    }

    @Test
    fun aFailedOrNonNumericVersionAnswerChangesNothing() {
        interceptor.intercept(request("monochrome", 1, 0, 0))
        waitFor { row("monochrome", 1, 0, 0) != null }
        sequence = 3
        versionAnswer = MockResponse().setResponseCode(500)
        // A 500 status, a non-numeric sequence and a blank body each give null.
        assertNull(runBlocking { repository.checkServerVersion("monochrome") })
        versionAnswer = MockResponse().setBody("{\"sequence\": \"soon\"}")
        assertNull(runBlocking { repository.checkServerVersion("monochrome") })
        versionAnswer = MockResponse().setBody("")
        assertNull(runBlocking { repository.checkServerVersion("monochrome") })

        val served = interceptor.intercept(request("monochrome", 1, 0, 0))!!
        assertArrayEquals(tileBytes("/tiles/monochrome/1/0/0.png", 1), served.data.readBytes())
        // None of the three answers touched the row: it keeps version 0 and nothing was
        // invalidated.
        assertEquals(0L, row("monochrome", 1, 0, 0)!!.versionSequence)
        assertTrue(invalidated.isEmpty())
    }

    @Test
    fun theCacheIsTrimmedLeastRecentlyUsedFirst() {
        runBlocking {
            // Written directly under the preference key; 250 bytes hold two of the 100-byte test
            // tiles but not three.
            RuntimeEnvironment.getApplication().dataStore.edit { it[longPreferencesKey("max_cache_size_bytes")] = 250L }
        }
        store("roads-only", 1, 0, 0)
        store("roads-only", 1, 1, 0)
        // The sleeps keep the access times in distinct milliseconds, so the least recently used
        // order is unambiguous.
        Thread.sleep(5)
        // Reading 1/0/0 marks it as used after 1/1/0, so 1/1/0 becomes the least recently used
        // row.
        interceptor.intercept(request("roads-only", 1, 0, 0))
        Thread.sleep(5)
        // A third tile makes 300 bytes, above 250; the row used longest ago, 1/1/0, is removed,
        // leaving 200.
        store("roads-only", 1, 0, 1)

        assertNotNull(row("roads-only", 1, 0, 0))
        assertNull(row("roads-only", 1, 1, 0))
        assertNotNull(row("roads-only", 1, 0, 1))
        assertEquals(200L, runBlocking { repository.cacheSizeBytes() })
    }

    @Test
    fun downloadsSurviveACacheClearAndAreNeverReplacedByACacheCopy() {
        repository.startRecording()
        interceptor.intercept(request("mountain", 7, 1, 1))
        waitFor { row("mountain", 7, 1, 1)?.type == TileType.DOWNLOAD }
        repository.stopRecording()
        store("mountain", 7, 2, 2)

        // Fetching a downloaded tile again returns its bytes but leaves its type DOWNLOAD.
        assertNotNull(runBlocking { repository.fetchAndCacheTile("mountain", 7, 1, 1) })
        assertEquals(TileType.DOWNLOAD, row("mountain", 7, 1, 1)!!.type)
        // clearCache removes the CACHE row at 7/2/2 only, and the download is still served by the
        // interceptor.
        runBlocking { repository.clearCache() }
        assertNull(row("mountain", 7, 2, 2))
        assertEquals(0L, runBlocking { repository.cacheSizeBytes() })
        assertArrayEquals(
            tileBytes("/tiles/mountain/7/1/1.png", 1),
            interceptor.intercept(request("mountain", 7, 1, 1))!!.data.readBytes(),
        )
    }

    @Test
    fun aUrlThatIsNotATileIsLeftToTheWebView() {
        // A .jpg path and the server root are not tile URLs, so both return null.
        assertNull(interceptor.intercept(webRequest(server.url("/tiles/mountain/1/0/0.jpg").toString())))
        assertNull(interceptor.intercept(webRequest(server.url("/").toString())))
        // The pause gives any stray background fetch time to reach the server before requestCount
        // is read.
        Thread.sleep(200)
        assertEquals(0, server.requestCount)
    }

    private fun store(style: String, z: Int, x: Int, y: Int) {
        // Spaces each stored tile's timestamps from the previous one by at least 5 ms.
        Thread.sleep(5)
        assertNotNull(runBlocking { repository.fetchAndCacheTile(style, z, x, y) })
    }

    private fun row(style: String, z: Int, x: Int, y: Int): TileEntity? =
        runBlocking { TileDatabase.get(RuntimeEnvironment.getApplication()).tileDao().getTile(style, z, x, y) }

    private fun request(style: String, z: Int, x: Int, y: Int) =
        webRequest(server.url("/tiles/$style/$z/$x/$y.png").toString())

    /**
     * Every tile is 100 bytes, which the trimming test's limit relies on; the content changes with
     * both path and sequence, so two versions of one tile differ.
     */
    private fun tileBytes(path: String, sequence: Long) =
        ByteArray(100) { (path.hashCode() + sequence * 31 + it).toInt().toByte() }
}
