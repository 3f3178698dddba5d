package app.rpc.stream;

import app.rpc.stream.context.CallContext;
import app.rpc.stream.context.util.concurrent.CallbackExecutors;
import app.rpc.stream.context.util.future.FutureSupport;
import app.rpc.stream.context.util.future.ResultCallback;

public final class ResponseForwarder extends RequestHandler {
    @Override
    public void handle(ResponseStream stream) {
        FutureSupport.addCallback(forward(stream),
                new ResultCallback<Void>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        stream.close();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                }, CallbackExecutors.get());
    }

    @Override
    public ResponseStream createContext(CallContext callContext) {
        return callContext.getResponseStream();
    }

    @Override
    public void onCancel() {

    }
}
