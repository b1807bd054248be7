/*
 * Read-side contract matching BufferedSink. It extends Source and ReadableByteChannel with an
 * exposed Buffer, a peek view, exhausted and request checks, and readers for fixed-width numbers,
 * byte strings, byte arrays and strings. The fixed-width number reads declare EOFException, so
 * callers must handle the data ending before enough bytes are available.
 */
package bo;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    BufferedSource peek();

    boolean exhausted();

    void c1(long byteCount) throws EOFException;

    /**
     * Unlike the EOFException-declaring reads, request reports through its boolean result and
     * declares no exception.
     */
    boolean request(long byteCount);

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    short readShortLe() throws EOFException;

    int J0() throws EOFException;

    long X0() throws EOFException;

    long g1() throws EOFException;

    void v(long byteCount);

    ByteString readByteString();

    ByteString readByteString(long byteCount) throws EOFException;

    int select(Options options);

    byte[] readByteArray(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    long readAll(Sink sink);

    String D(long count) throws EOFException;

    String g0(long count);

    String I0();

    boolean rangeEquals(long offset, ByteString bytes);

    long T(ByteString bytes);

    long a0(ByteString bytes);

    InputStream inputStream();
}
