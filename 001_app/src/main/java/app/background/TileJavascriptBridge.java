package app.background;

import android.webkit.JavascriptInterface;

import app.tiles.RecordingState;
import fr.pelsario.map.data.TileRepository;

public final class TileJavascriptBridge {
    public final TileRepository tileRepository;

    public TileJavascriptBridge(TileRepository tileRepository) {
        C1.i.e(tileRepository, "tileRepository");
        this.tileRepository = tileRepository;
    }

    @JavascriptInterface
    public final boolean isRecording() {
        return this.tileRepository.isRecording();
    }

    @JavascriptInterface
    public final String startRecording() {
        // The id is "manual-" followed by the current epoch milliseconds, so two starts in the
        // same millisecond share an id.
        String sessionId = this.tileRepository.startRecording();
        return sessionId;
    }

    @JavascriptInterface
    public final void stopRecording() {
        this.tileRepository.stopRecording();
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
