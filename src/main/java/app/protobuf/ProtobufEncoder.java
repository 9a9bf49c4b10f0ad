package app.protobuf;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the encoder maps and creates a fresh ProtobufWriter for every encode call.
 */
public class ProtobufEncoder {
    public final Map<Class<?>, n7.d_2<?>> objectEncoders;
    public final Map<Class<?>, n7.f_2<?>> valueEncoders;
    public final n7.d_2<Object> fallbackEncoder;

    public ProtobufEncoder(
            Map<Class<?>, n7.d_2<?>> objectEncoders,
            Map<Class<?>, n7.f_2<?>> valueEncoders,
            n7.d_2<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A null object writes nothing. A non-null top-level object must have an entry in
     * objectEncoders; value and fallback encoders are used only for its fields.
     */
    public void encode(Object obj, OutputStream outputStream) throws IOException {
        ProtobufWriter writer = new ProtobufWriter(outputStream, objectEncoders, valueEncoders,
                fallbackEncoder);
        if (obj != null) {
            @SuppressWarnings("unchecked") n7.d_2<Object> encoder =
                    (n7.d_2<Object>) objectEncoders.get(obj.getClass());
            if (encoder == null) {
                throw new EncodingException("No encoder for " + obj.getClass());
            }
            encoder.a(obj, writer);
        }
    }

    public static final class Builder implements o7.b_2 {
        public static final n7.d_2<Object> defaultFallbackEncoder = p7.a_2.c;

        public final Map<Class<?>, n7.d_2<?>> objectEncoders = new HashMap<>();
        public final Map<Class<?>, n7.f_2<?>> valueEncoders = new HashMap<>();
        public n7.d_2<Object> fallbackEncoder = defaultFallbackEncoder;

        @Override
        public o7.b_2 a(Class clz, n7.d_2 encoder) {
            // Dropping any value encoder for the same class means a class is registered in at most
            // one map.
            this.objectEncoders.put(clz, encoder);
            this.valueEncoders.remove(clz);
            return this;
        }
    }
}
