/*
 * Reads into a Buffer by byte count, returning a long; close still declares IOException, unlike
 * Sink's.
 */
package bo;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {



    long read(Buffer sink, long byteCount);

    @Override
    void close() throws IOException;

    Timeout timeout();
}
