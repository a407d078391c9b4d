/*
 * Hands each task to the location bridge's handler, so callbacks given this executor run on that
 * handler's thread; execute posts and returns without waiting for the task.
 */
package app.background;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class MainThreadExecutor implements Executor {
    public final NativeLocationBridge service;

    public MainThreadExecutor(NativeLocationBridge nativeLocationBridge) {
        this.service = nativeLocationBridge;
    }

    @Override
    public final void execute(Runnable runnable) {
        NativeLocationBridge bridgeService = this.service;
        Intrinsics.checkNotNullParameter(bridgeService, "this$0");
        bridgeService.handler.post(runnable);
    }
}
