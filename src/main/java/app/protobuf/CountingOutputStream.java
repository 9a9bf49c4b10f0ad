package app.protobuf;

import java.io.OutputStream;

/**
 * This stream simply counts the number of bytes written to it, and discards them.
 */
public final class CountingOutputStream extends OutputStream {
    public long byteCount = 0L;

    @Override
    public void write(int b) {
        byteCount += 1;
    }

    @Override
    public void write(byte[] bytes) {
        byteCount += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        // Mirrors the OutputStream.write bounds rules, so a bad range throws instead of being
        // counted; the sum check also catches int overflow.
        if (offset < 0 || offset > bytes.length || length < 0 || (offset + length) > bytes.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        }
        byteCount += length;
    }
}
