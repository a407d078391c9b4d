/*
 * Exposes the tile repository to page JavaScript through @JavascriptInterface methods. Calls that
 * query or change the recording state go straight to the repository. The two tile queries run
 * their coroutine with runBlocking, so the JavaScript bridge thread waits for the answer.
 */
package app.background;

import android.webkit.JavascriptInterface;

import app.tiles.RecordingState;

import fr.pelsario.map.data.TileRepository;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

public final class TileJavascriptBridge {
    public final TileRepository tileRepository;

    public TileJavascriptBridge(TileRepository tileRepository) {
        Intrinsics.checkNotNullParameter(tileRepository, "tileRepository");
        this.tileRepository = tileRepository;
    }

    @JavascriptInterface
    public final boolean isRecording() {
        return this.tileRepository.isRecording();
    }

    @JavascriptInterface
    public final String startRecording() {
        String sessionId = this.tileRepository.startRecording();
        return sessionId;
    }

    @JavascriptInterface
    public final void stopRecording() {
        this.tileRepository.stopRecording();
    }

    @JavascriptInterface
    public final boolean isTileDownloaded(String style, int z, int x, int y) throws InterruptedException {
        Intrinsics.checkNotNullParameter(style, "style");
        // The calling thread blocks until the check finishes. The result is unboxed to a boolean,
        // so the coroutine must produce a non-null Boolean.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new TileDownloadedCheck(this, style, z, x, y, null));
    }

    @JavascriptInterface
    public final String getDownloadedTiles(String style) throws InterruptedException {
        Intrinsics.checkNotNullParameter(style, "style");
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new DownloadedTilesQuery(this, style, null));
        // A null result throws here; otherwise the coroutine's String is returned to JavaScript as
        // is.
        Intrinsics.checkNotNull(result);
        return (String) result;
    }
}
