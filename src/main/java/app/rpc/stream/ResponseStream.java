/*
 * Contract for a response stream: send may throw IOException, close may not.
 */
package app.rpc.stream;

import java.io.IOException;

public interface ResponseStream {
    void send() throws IOException;

    void close();
}
