/*
 * Static facade that turns output and input streams, files and sockets into Sink and Source
 * objects and wraps them in buffered forms. Every method only delegates: platform I/O goes to
 * JvmOkio, blackhole and buffering go to RealOkio, and continuation interception goes to
 * Continuations.
 */
package bo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {
    public static final Sink blackhole() {
        return RealOkio.blackhole();
    }

    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return JvmOkio.isAndroidGetsocknameError(error);
    }

    public static final Sink sink(OutputStream stream) {
        return JvmOkio.sink(stream);
    }

    public static final Sink sink(File file, boolean append) {
        return JvmOkio.sink(file, append);
    }

    /**
     * The mask and marker arguments are passed through to JvmOkio unchanged.
     */
    public static Sink sink(File file, boolean append, int mask, Object marker) {
        return JvmOkio.sink(file, append, mask, marker);
    }

    public static final Source source(File file) {
        return JvmOkio.source(file);
    }

    public static final Source source(InputStream stream) {
        return JvmOkio.source(stream);
    }

    public static final BufferedSource buffer(Source source) {
        return RealOkio.buffer(source);
    }

    public static final BufferedSink buffer(Sink sink) {
        return RealOkio.buffer(sink);
    }

    public static final Continuation e(Continuation continuation, Interceptor interceptor) {
        return Continuations.intercepted(continuation, interceptor);
    }

    /**
     * Only the two socket factories declare IOException; the stream and file factories here do
     * not.
     */
    public static final Sink sink(Socket socket) throws IOException {
       return JvmOkio.sink(socket);
    }

    public static final Source source(Socket socket) throws IOException {
        return JvmOkio.source(socket);
    }


}
