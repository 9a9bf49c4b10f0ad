package app.protobuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Field property that gives a FieldDescriptor its protobuf field number (see ProtobufConfigImpl).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtobufConfig {
    enum IntEncoding {
        DEFAULT
    }
}
