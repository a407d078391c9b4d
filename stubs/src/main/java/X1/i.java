package X1;

import java.io.IOException;
import okhttp3.OkHttpClient;

/** Stand-in for the shrunk name of OkHttp's RealCall: c executes the request on the client. */
public final class i {
    private final OkHttpClient client;
    private final G.c_2 request;

    public i(OkHttpClient client, G.c_2 request) {
        this.client = client;
        this.request = request;
    }

    public T1.t_2 c() throws IOException {
        return new T1.t_2(client.newCall(request.request).execute());
    }
}
