/*
 * Forwards a call's response stream through the inherited forward step, closing the stream if
 * forwarding fails; success and cancellation need no action.
 */
package app.rpc.stream;

import app.rpc.stream.context.CallContext;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

public final class ResponseForwarder extends RequestHandler {
    @Override
    public void handle(ResponseStream stream) {
        // The direct executor runs the callback on the thread that completes the forward future,
        // so the close happens with no thread switch.
        Futures.addCallback(forward(stream),
                new FutureCallback<Void>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        stream.close();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                }, MoreExecutors.directExecutor());
    }

    @Override
    public ResponseStream getResponseStream(CallContext callContext) {
        // The stream comes straight from the call context.
        return callContext.getResponseStream();
    }

    @Override
    public void onCancel() {

    }
}
