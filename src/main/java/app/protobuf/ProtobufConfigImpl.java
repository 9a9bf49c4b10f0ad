package app.protobuf;

import java.lang.annotation.Annotation;

/**
 * A ProtobufConfig built in code: the field number and its int encoding.
 */
public final class ProtobufConfigImpl implements ProtobufConfig {
    public final int tag;
    public final IntEncoding intEncoding;

    public ProtobufConfigImpl(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtobufConfig.class;
    }
}
