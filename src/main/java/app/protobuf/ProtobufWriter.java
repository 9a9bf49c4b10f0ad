/*
 * Writes objects in protobuf wire format to an output stream, acting as the context that
 * registered object encoders call back into with their fields. Every field write goes through
 * encodeValue, encodeInt or encodeLong, which read the field number from the descriptor's
 * ProtobufConfig and throw when it has none. encodeValue picks the wire form from the runtime type
 * and hands other objects to registered object or value encoders, enum numbering, or the fallback.
 * Nested messages are encoded twice: first with the out field swapped for a CountingOutputStream
 * to learn their length, then for real after the tag and length.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * {@link ProtobufWriter} is responsible for writing individual fields of an object in a protobuf
 * wire format to an OutputStream.
 */
public final class ProtobufWriter implements ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * One context is reused for every value-encoder call, and encodeValue resets its fields before
     * each call.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);

    /**
     * Not final because encodeNested swaps it for a counting stream during its measuring pass.
     */
    public OutputStream out;

    public ProtobufWriter(
            OutputStream out,
            Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static ByteBuffer allocateLittleEndian(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Map entries go out as nested messages with the key as field 1 and the value as field 2.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR = FieldDescriptor.builder("key")
            .withProperty(new ProtobufConfigImpl(1, ProtobufConfig.IntEncoding.DEFAULT))
            .build();

    public static final FieldDescriptor VALUE_DESCRIPTOR = FieldDescriptor.builder("value")
            .withProperty(new ProtobufConfigImpl(2, ProtobufConfig.IntEncoding.DEFAULT))
            .build();

    public static ProtobufConfig getProtobufConfig(FieldDescriptor field) {
        ProtobufConfig protobuf = (ProtobufConfig) field.getProperty(ProtobufConfig.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return protobuf;
    }

    public static int getFieldNumber(FieldDescriptor field) {
        ProtobufConfig protobuf = (ProtobufConfig) field.getProperty(ProtobufConfig.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        // The cast assumes the config is a ProtobufConfigImpl, as the descriptor constants above
        // use.
        return ((ProtobufConfigImpl) protobuf).tag;
    }

    public static final ObjectEncoder<Map.Entry<Object, Object>> MAP_ENTRY_ENCODER =
            (mapEntry, context) -> {
                ProtobufWriter protobufWriter = (ProtobufWriter) context;
                protobufWriter.encodeValue(KEY_DESCRIPTOR, mapEntry.getKey(), false);
                protobufWriter.encodeValue(VALUE_DESCRIPTOR, mapEntry.getValue(), false);
            };

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        // The public add methods skip defaults: null, empty strings and byte arrays, zero numbers,
        // false and empty nested messages write nothing.
        return encodeValue(field, value, true);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        encodeInt(field, value ? 1 : 0, true);
        return this;
    }

    public ObjectEncoderContext encodeValue(FieldDescriptor field, Object value, boolean skipDefault)
            throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (skipDefault && charSequence.length() == 0) {
                return this;
            }
            // Wire type 2 is length-delimited; for field 3 the tag is (3 << 3) | 2 = 26, followed
            // by the UTF-8 byte count and the bytes.
            int tag = (getFieldNumber(field) << 3) | 2;
            writeVarint32(tag);
            byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
            writeVarint32(bytes.length);
            this.out.write(bytes);
        } else if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                // Elements are written as repeated entries of the same field with skipDefault
                // false, so zero or empty elements still appear; an empty collection writes
                // nothing.
                encodeValue(field, element, false);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
            }
        } else if (value instanceof Double) {
            double doubleValue = (double) value;
            // With skipDefault both 0.0 and -0.0 are skipped, since -0.0 != 0 is false; otherwise
            // this writes wire type 1 with eight little-endian bytes.
            if (!skipDefault || doubleValue != 0) {
                int tag = (getFieldNumber(field) << 3) | 1;
                writeVarint32(tag);
                this.out.write(allocateLittleEndian(Double.SIZE / Byte.SIZE).putDouble(doubleValue).array());
            }
        } else if (value instanceof Float) {
            float floatValue = (float) value;
            if (!skipDefault || floatValue != 0) {
                // Wire type 5 carries four little-endian bytes.
                int tag = (getFieldNumber(field) << 3) | 5;
                writeVarint32(tag);
                this.out.write(allocateLittleEndian(Float.SIZE / Byte.SIZE).putFloat(floatValue).array());
            }
        } else if (value instanceof Number) {
            // Integer, Long, Short and other Number types become a varint of their long value, so
            // a negative int takes ten bytes here.
            encodeLong(field, ((Number) value).longValue(), skipDefault);
        } else if (value instanceof Boolean) {
            encodeInt(field, ((boolean) value) ? 1 : 0, skipDefault);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (skipDefault && bytes.length == 0) {
                return this;
            }
            int tag = (getFieldNumber(field) << 3) | 2;
            writeVarint32(tag);
            writeVarint32(bytes.length);
            this.out.write(bytes);
        } else {
            // Lookups use the exact runtime class, so a subclass of a registered type does not
            // match; the order is object encoder, value encoder, enum, then fallback.
            ObjectEncoder encoder = objectEncoders.get(value.getClass());
            if (encoder != null) {
                encodeNested(encoder, field, value, skipDefault);
            } else {
                ValueEncoder valueEncoder = valueEncoders.get(value.getClass());
                if (valueEncoder != null) {
                    // Resetting the shared context lets the value encoder add exactly one value
                    // under this field.
                    valueContext.hasValue = false;
                    valueContext.fieldDescriptor = field;
                    valueContext.skipDefault = skipDefault;
                    valueEncoder.encode(value, valueContext);
                } else {
                    if (value instanceof ProtobufEnum) {
                        // Enum numbers and ordinals always skip zero, whatever skipDefault was.
                        encodeInt(field, ((ProtobufEnum) value).getNumber(), true);
                    } else if (value instanceof Enum<?>) {
                        encodeInt(field, ((Enum<?>) value).ordinal(), true);
                    } else {
                        // The fallback runs as a nested message; the builder's default fallback
                        // throws.
                        encodeNested(fallbackEncoder, field, value, skipDefault);
                    }
                }
            }
        }
        return this;
    }

    public ProtobufWriter encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return this; // skipping default field.
        }
        // field tag number and type.
        int tag = ((ProtobufConfigImpl) ProtobufWriter.getProtobufConfig(field)).tag << 3;
        // (field << 3) | type(Varint)[0]
        writeVarint32(tag);
        // An int goes through writeVarint32, so a negative value is written in its unsigned 32-bit
        // form as five bytes.
        writeVarint32(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return encodeInt(field, value, true);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return encodeLong(field, value, true);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        return encodeValue(field, value, true);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return encodeValue(field, value, true);
    }

    /** A name alone carries no ProtobufConfig, so these throw like any field without one. */
    @Override
    public ObjectEncoderContext add(String name, Object value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    /** Nested messages go through encodeNested, which writes the length they need. */
    @Override
    public ObjectEncoderContext inline(Object value) throws IOException {
        throw new EncodingException("inline() is not supported in protobuf encoding");
    }

    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        // Building a descriptor from the name still ends in the exception below.
        return nested(FieldDescriptor.of(name));
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        throw new EncodingException("nested() is not supported in protobuf encoding");
    }

    public ProtobufWriter encodeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return this; // skipping default field.
        }
        // field tag number and type.
        int tag = ((ProtobufConfigImpl) ProtobufWriter.getProtobufConfig(field)).tag << 3;
        // (field << 3) | type(Varint)[0]
        writeVarint32(tag);
        // A negative long takes ten bytes because the unsigned shift walks all 64 bits.
        writeVarint64(value);
        return this;
    }

    /**
     * Because the encoder runs twice, it must write the same bytes on both runs, and anything it
     * does besides writing happens twice.
     */
    public final <T> ProtobufWriter encodeNested(ObjectEncoder<T> encoder, FieldDescriptor field,
            T value, boolean skipDefault)
            throws IOException {
        // First pass only measures the encoded size of the nested message.
        long size;
        try (CountingOutputStream cos = new CountingOutputStream()) {
            OutputStream dst = this.out;
            this.out = cos;
            try {
                encoder.encode(value, this);
            } finally {
                // Restoring in finally keeps a throwing encoder from leaving the writer pointed at
                // the counter.
                this.out = dst;
            }
            size = cos.byteCount;
        }

        // Without skipDefault, an empty nested message still writes its tag and a zero length.
        if (skipDefault && size == 0) {
            return this;
        }

        // field tag number and type.
        int tag = (ProtobufWriter.getFieldNumber(field) << 3) | 2;
        writeVarint32(tag);
        // field length.
        writeVarint64(size);
        // The second pass writes to the real stream the same bytes the size just declared.
        encoder.encode(value, this);
        return this;
    }

    // Writes 7 bits per byte, setting the high bit while more bytes follow.
    public final void writeVarint32(int value) throws IOException {
        // For 300, the low seven bits 0x2C go out as 0xAC with the high bit set, then 300 >>> 7 =
        // 2 goes out as 0x02.
        while (true) {
            if ((value & ~0x7F) == 0) {
                this.out.write(value & 0x7F);
                return;
            } else {
                this.out.write((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    public final void writeVarint64(long value) throws IOException {
        while (true) {
            // The mask is a long so all 64 bits are tested; the int cast then keeps just the low
            // seven bits for each byte.
            if ((value & ~0x7FL) == 0) {
                this.out.write((int) value & 0x7F);
                return;
            } else {
                this.out.write(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }
}
