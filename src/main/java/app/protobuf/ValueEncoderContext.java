package app.protobuf;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

/**
 * Lets a value encoder write a single value into the field that ProtobufWriter set before the
 * call.
 */
public class ValueEncoderContext implements n7.g_2 {
    public final ProtobufWriter writer;
    public n7.c_2 fieldDescriptor;
    public boolean skipDefault = false;
    public boolean hasValue = false;

    public ValueEncoderContext(ProtobufWriter writer) {
        this.writer = writer;
    }

    @Override
    public n7.g_2 c(String value) throws IOException {
        // A second write during the same call throws EncodingException instead of emitting two
        // fields.
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        writer.encodeValue(fieldDescriptor, value, skipDefault);
        return this;
    }

    @Override
    public n7.g_2 d(boolean value) throws IOException {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        writer.encodeInt(fieldDescriptor, (value ? 1 : 0), skipDefault);
        return this;
    }
}
