/*
 * Asks the server for the current tile sequence number of one style. It sends a GET to the URL
 * that the repository's versionUrl function derives from the style name, runs it synchronously on
 * the repository's OkHttp client, and reads a JSON object. An accepted value is recorded in the
 * repository's knownSequences map and returned as a Long. A non-2xx status, a missing body, a
 * missing or negative value, an IOException or bad JSON all yield null. Once a response exists, it
 * is closed on both the normal and the exceptional path.
 */
package app.tiles;

import android.util.Log;

import fr.pelsario.map.data.TileVersionRepository;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class TileVersionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TileVersionRepository store;
    public final String styleName;

    public TileVersionCheck(TileVersionRepository store, String styleName, Continuation completion) {
        super(2, completion);
        this.store = store;
        this.styleName = styleName;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TileVersionCheck(this.store, this.styleName, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // invokeSuspend runs directly here, and execute blocks the thread running this coroutine
        // until the response arrives.
        return ((TileVersionCheck) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Request.Builder requestBuilder = new Request.Builder();
        TileVersionRepository store = this.store;
        Function1 urlForStyle = store.versionUrl;
        String styleName = this.styleName;
        requestBuilder.url((String) urlForStyle.invoke(styleName));
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        try {
            OkHttpClient httpClient = store.client;
            Response response = httpClient.newCall(request).execute();
            Long sequence = null;
            try {
                int code = response.code();
                // Example: a 404 or a 304 logs a warning and returns null without reading the
                // body.
                if (code < 200 || code >= 300) {
                    Log.w("TileVersionRepository", "Version check failed: " + code);
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // A missing or non-numeric "sequence" becomes -1 and is rejected, so 0 is
                        // the smallest accepted value. Example: {"sequence": 42} stores and
                        // returns 42. A body that is not a JSON object throws JSONException, which
                        // is logged and yields null like an IOException.
                        long optLong = new JSONObject(body.string()).optLong("sequence", -1L);
                        if (optLong >= 0) {
                            // The value is recorded before it is returned, replacing any earlier
                            // value for the style, so knownSequences holds it even if the caller
                            // ignores the return.
                            store.knownSequences.put(styleName, new Long(optLong));
                            Log.d("TileVersionRepository", "Server sequence for " + styleName + " is " + optLong);
                            sequence = new Long(optLong);
                        }
                    }
                }
            } catch (Throwable th) {
                // closeFinally closes the response and attaches any close failure to th as a
                // suppressed exception; th then reaches the outer catch.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            // sequence is still null on every path that did not accept a value.
            return sequence;
        } catch (Throwable th) {
            // Only IOException and JSONException are turned into a logged null. Every other
            // throwable is rethrown unchanged.
            if (th instanceof IOException || th instanceof JSONException) {
                Log.w("TileVersionRepository", "Version check error for " + styleName, th);
                return null;
            }
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
