/*
 * Abstract base for call handlers that obtain a ResponseStream per CallContext, handle it and
 * react to cancellation.
 */
package app.rpc.stream;

import app.rpc.stream.context.CallContext;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public abstract class RequestHandler {
    public abstract void handle(ResponseStream stream);

    public abstract ResponseStream getResponseStream(CallContext callContext);

    public abstract void onCancel();

    /**
     * directExecutor runs send() on the calling thread before returning, and an exception from it
     * fails the future rather than propagating.
     */
    protected ListenableFuture<Void> forward(ResponseStream stream) {
        return Futures.submit(() -> {
            stream.send();
            return null;
        }, MoreExecutors.directExecutor());
    }
}
