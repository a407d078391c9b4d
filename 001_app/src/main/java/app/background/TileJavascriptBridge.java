package app.background;

import android.webkit.JavascriptInterface;

import app.tiles.RecordingState;
import app.tiles.TileRepository2;

public final class TileJavascriptBridge {
    public final TileRepository2 tileRepository;

    public TileJavascriptBridge(TileRepository2 tileRepository) {
        C1.i.e(tileRepository, "tileRepository");
        this.tileRepository = tileRepository;
    }

    @JavascriptInterface
    public final boolean isRecording() {
        return this.tileRepository.refreshState.recording;
    }

    @JavascriptInterface
    public final String startRecording() {
        RecordingState state = this.tileRepository.refreshState;
        // The id is "manual-" followed by the current epoch milliseconds, so two starts in the
        // same millisecond share an id.
        String sessionId = state.sessionId = C1.h.i("manual-", System.currentTimeMillis());
        // sessionId is written before the volatile flag, so a thread that sees recording as true
        // also sees this id.
        state.recording = true;
        return sessionId;
    }

    @JavascriptInterface
    public final void stopRecording() {
        RecordingState state = this.tileRepository.refreshState;
        state.recording = false;
        state.sessionId = null;
    }

    @JavascriptInterface
    public final boolean isTileDownloaded(String style, int z, int x, int y) {
        C1.i.e(style, "style");
        return (Boolean) K1.y_2.o(new TileDownloadedCheck(this, style, z, x, y, null));
    }

    @JavascriptInterface
    public final String getDownloadedTiles(String style) {
        C1.i.e(style, "style");
        Object result = K1.y_2.o(new DownloadedTilesQuery(this, style, null));
        C1.i.b(result);
        return (String) result;
    }
}
