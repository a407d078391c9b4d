package T1;

import java.io.IOException;
import okhttp3.ResponseBody;

/** Stand-in for the shrunk name of OkHttp's ResponseBody: wraps one (f is string). */
public final class u_2 {
    private final ResponseBody body;

    public u_2(ResponseBody body) {
        this.body = body;
    }

    public String f() throws IOException {
        return body.string();
    }
}
