/*
 * Checks that ResponseForwarder closes the response stream only when sending through it fails. The
 * stub stream counts sends and closes and can be told to throw IOException.
 */
package app.rpc.stream

import app.rpc.stream.context.CallContext
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class ResponseForwarderTest {

    private class Stream(val fail: Boolean) : ResponseStream {
        var sent = 0
        var closed = 0
        override fun send() {
            if (fail) throw IOException("peer went away")
            sent++
        }
        override fun close() { closed++ }
    }

    /**
     * The stream is handed over through a stub call context. Because there is no try here, handle
     * must not rethrow the IOException, or the test fails.
     */
    private fun forward(stream: Stream) = ResponseForwarder().run {
        handle(getResponseStream(object : CallContext { override fun getResponseStream() = stream }))
    }

    @Test
    fun streamIsClosedOnlyWhenForwardingFails() {
        val failing = Stream(fail = true).also { forward(it) }
        val working = Stream(fail = false).also { forward(it) }
        // The failed stream is closed once, while the working one sends once and stays open.
        assertEquals(1, failing.closed)
        assertEquals(1, working.sent)
        assertEquals(0, working.closed)
    }
}
