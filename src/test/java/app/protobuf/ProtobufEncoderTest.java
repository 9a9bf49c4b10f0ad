/*
 * Encodes a two-level Item tree with ProtobufEncoder and compares the result with hand-built
 * protobuf bytes. field builds descriptors whose ProtobufConfigImpl carries the wire tag and the
 * default int encoding. The registered ObjectEncoder adds id, name and child under tags 1, 2 and
 * 3.
 */
package app.protobuf;

import static org.junit.Assert.assertArrayEquals;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ProtobufEncoderTest {
    static final class Item {
        final int id;
        final String name;
        final Item child;

        Item(int id, String name, Item child) {
            this.id = id;
            this.name = name;
            this.child = child;
        }
    }

    static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name)
                .withProperty(new ProtobufConfigImpl(tag, ProtobufConfig.IntEncoding.DEFAULT)).build();
    }

    @Test
    public void writesVarintStringAndNestedFieldsAndSkipsDefaults() throws IOException {
        FieldDescriptor id = field("id", 1);
        FieldDescriptor name = field("name", 2);
        FieldDescriptor child = field("child", 3);
        ProtobufEncoder.Builder builder = new ProtobufEncoder.Builder();
        builder.registerEncoder(Item.class, (ObjectEncoder<Item>) (item, ctx) ->
                ctx.add(id, item.id).add(name, item.name).add(child, item.child));
        ProtobufEncoder encoder = new ProtobufEncoder(builder.objectEncoders, builder.valueEncoders,
                builder.fallbackEncoder);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each key byte is tag << 3 | wire type: 0x08 is tag 1 varint, 0x12 is tag 2
        // length-delimited and 0x1a is tag 3 nested. 150 splits into its low seven bits 0x16 with
        // the continuation bit set (0x96), then 1. The child's two bytes are 0x08 0x01, and its
        // null child adds nothing.
        encoder.encode(new Item(150, "testing", new Item(1, "", null)), out);

        // 150 as a varint, "testing" length-delimited, then the child (its empty name dropped).
        assertArrayEquals(new byte[]{0x08, (byte) 0x96, 0x01, 0x12, 7, 't', 'e', 's', 't', 'i', 'n', 'g',
                0x1a, 2, 0x08, 0x01}, out.toByteArray());
    }
}
