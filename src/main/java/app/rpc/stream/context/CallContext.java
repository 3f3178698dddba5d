/*
 * Exposes the ResponseStream that belongs to a call context.
 */
package app.rpc.stream.context;

import app.rpc.stream.ResponseStream;

public interface CallContext {
    ResponseStream getResponseStream();
}
