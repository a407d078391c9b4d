package G;

import okhttp3.Request;

/** Stand-in for the shrunk name of OkHttp's Request: wraps one. */
public final class c_2 {
    public final Request request;

    public c_2(Request request) {
        this.request = request;
    }
}
