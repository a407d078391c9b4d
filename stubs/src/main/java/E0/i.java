package E0;

import okhttp3.Request;

/** Stand-in for the shrunk name of OkHttp's Request.Builder (y is url, w is method, d is build). */
public final class i {
    private final Request.Builder builder = new Request.Builder();

    public i(int kind) {
    }

    public void y(String url) {
        builder.url(url);
    }

    public void w(String method, okhttp3.RequestBody body) {
        builder.method(method, body);
    }

    public G.c_2 d() {
        return new G.c_2(builder.build());
    }
}
