/*
 * Writes from a Buffer by byte count and exposes a Timeout. close and flush are redeclared without
 * IOException, so callers need not catch it.
 */
package bo;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable{
    
    void write(Buffer source, long byteCount);

    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();
}
