/*
 * Extends Sink and WritableByteChannel with an exposed Buffer, an OutputStream view and write
 * methods for byte strings, byte arrays, whole sources and UTF-8 text. Every write-style method
 * returns a BufferedSink, so calls can be chained.
 */
package bo;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    OutputStream outputStream();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeUtf8(String string, int beginIndex, int endIndex);

    BufferedSink M(int value);

    BufferedSink P(int value);

    BufferedSink V(int value);

    BufferedSink d1(long value);

    BufferedSink z0(long value);

    BufferedSink K();

    BufferedSink d0();

    @Override
    void flush();
}
