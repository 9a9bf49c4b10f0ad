package app.protobuf;

/**
 * An enum that is written as its own protobuf number instead of its ordinal.
 */
public interface ProtobufEnum {
    int getNumber();
}
