package T1;

import java.io.Closeable;
import okhttp3.Response;

/** Stand-in for the shrunk name of OkHttp's Response: wraps one (g is the code, j the body). */
public final class t_2 implements Closeable {
    public final Response response;
    public final int g;
    public final u_2 j;

    public t_2(Response response) {
        this.response = response;
        this.g = response.code();
        this.j = response.body() == null ? null : new u_2(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
