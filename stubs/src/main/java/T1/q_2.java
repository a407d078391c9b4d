package T1;

import okhttp3.OkHttpClient;

/** Stand-in for the shrunk name of OkHttp's OkHttpClient. */
public class q_2 extends OkHttpClient {
}
