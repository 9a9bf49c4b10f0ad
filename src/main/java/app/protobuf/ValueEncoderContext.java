/*
 * Lets a ValueEncoder write one primitive value in place of a field, forwarding it to the owning
 * ProtobufWriter. The writer sets the field descriptor and the skipDefault flag just before each
 * call. Each add checks hasValue, so a second value for the same field throws; the writer clears
 * that flag before each use.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

public class ValueEncoderContext implements com.google.firebase.encoders.ValueEncoderContext {
    public final ProtobufWriter writer;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault = false;
    public boolean hasValue = false;

    public ValueEncoderContext(ProtobufWriter writer) {
        this.writer = writer;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        // A String goes out length-delimited, and an empty one is skipped when skipDefault is set.
        writer.encodeValue(fieldDescriptor, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        writer.encodeInt(fieldDescriptor, (value ? 1 : 0), skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        return addValue(value);
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        return addValue(value);
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        return addValue(value);
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        return addValue(value);
    }

    @Override
    public ValueEncoderContext add(byte[] value) throws IOException {
        return addValue(value);
    }

    /** The other value types, under the same one-value rule; an int keeps its 32-bit varint. */
    private ValueEncoderContext addValue(Object value) throws IOException {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        if (value instanceof Integer) {
            writer.encodeInt(fieldDescriptor, (Integer) value, skipDefault);
        } else {
            // Longs become 64-bit varints, floats and doubles fixed little-endian values and byte
            // arrays length-delimited, each skipped when zero or empty if skipDefault is set.
            writer.encodeValue(fieldDescriptor, value, skipDefault);
        }
        return this;
    }
}
