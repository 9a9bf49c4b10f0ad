/*
 * Encodes a root object in protobuf wire format by finding the object encoder registered for its
 * exact class and running it against a new ProtobufWriter over the given stream, which then
 * handles every field. The Builder collects object and value encoders through the EncoderConfig
 * interface. It also holds the fallback that the writer uses for field types with no registered
 * encoder, and by default that fallback throws.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ProtobufEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtobufEncoder(
            Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(Object obj, OutputStream outputStream) throws IOException {
        ProtobufWriter writer = new ProtobufWriter(outputStream, objectEncoders, valueEncoders,
                fallbackEncoder);
        // A null root writes nothing, and a root with no object encoder throws, since value
        // encoders and the fallback apply only to fields.
        if (obj != null) {
            @SuppressWarnings("unchecked") ObjectEncoder<Object> encoder =
                    (ObjectEncoder<Object>) objectEncoders.get(obj.getClass());
            if (encoder == null) {
                throw new EncodingException("No encoder for " + obj.getClass());
            }
            encoder.encode(obj, writer);
        }
    }

    public static final class Builder implements EncoderConfig {
        public static final ObjectEncoder<Object> defaultFallbackEncoder = (o, ctx) -> {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        };

        public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        public ObjectEncoder<Object> fallbackEncoder = defaultFallbackEncoder;

        @Override
        public EncoderConfig registerEncoder(Class clz, ObjectEncoder encoder) {
            this.objectEncoders.put(clz, encoder);
            // Registering one kind of encoder for a class drops the other kind, so the later
            // registration is the only one left.
            this.valueEncoders.remove(clz);
            return this;
        }

        @Override
        public EncoderConfig registerEncoder(Class clz, ValueEncoder encoder) {
            this.valueEncoders.put(clz, encoder);
            this.objectEncoders.remove(clz);
            return this;
        }
    }
}
