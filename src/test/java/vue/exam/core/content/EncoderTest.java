package vue.exam.core.content;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

/**
 * The object-stream format that repository entries are written in: what {@link Encoder} writes,
 * {@link ObjectStreamDecoder} reads back.
 */
class EncoderTest {

    @Test
    void metadataRecordEntryReadsBackAsWritten() throws Exception {
        // The third argument is null and must not stop the record from being written.
        final MetadataRecord record = new MetadataRecord("Compiler 4.2", MetadataType.COMPILER_VERSION, null);
        record.putValue("scope", MetadataType.STORE);
        record.putValue("count", Integer.valueOf(3));
        // A null member and non-ASCII characters must survive inside a string array.
        record.putValue("names", new String[] {"alpha", null, "\u00e9t\u00e9"});

        final ClassIdTable writeTable = new ClassIdTable();
        final byte[] entry = new Encoder(record, writeTable).getData();

        // The repository keeps the type table as an entry of its own and reads it back.
        final ClassIdTable readTable = new ClassIdTable(writeTable.getData());
        final Object decoded = new ObjectStreamDecoder(entry, readTable).decode();

        assertTrue(decoded instanceof MetadataRecord);
        final MetadataRecord read = (MetadataRecord) decoded;
        assertEquals("Compiler 4.2", read.getName());
        // Type constants come back as the very same instances, so identity and not only equality
        // holds.
        assertSame(MetadataType.COMPILER_VERSION, read.getType());
        assertSame(MetadataType.STORE, read.getValue("scope"));
        assertEquals(Integer.valueOf(3), read.getValue("count"));
        assertArrayEquals(new String[] {"alpha", null, "\u00e9t\u00e9"}, (Object[]) read.getValue("names"));
    }

    @Test
    void dataWithoutTheSignatureIsRejected() throws Exception {
        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(new MetadataRecord("x", MetadataType.STORE, null), table).getData();
        // Flipping one bit of the first byte is enough to break the signature.
        entry[0] ^= 0x20;

        // The decoder rejects the data in its constructor, before any decode; the message is
        // matched exactly.
        final ContentException e = assertThrows(ContentException.class, () -> new ObjectStreamDecoder(entry, table));
        assertEquals("Data not streamed: Signature mismatch.", e.getMessage());
    }

    @Test
    void pointArrayWithANullMemberReadsBackAsWritten() throws Exception {
        final ContentNode hotSpot = new ContentNode(NodeType.ITEM, "hotspot1");
        // The null member must come back in its place, not be dropped or turned into a point.
        hotSpot.setAttribute(AttributeKey.HOT_SPOT_POINTS, new Point[] {new Point(3, 4), null});

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(hotSpot, table).getData();
        final ContentNode read =
            (ContentNode) new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode();

        assertArrayEquals(new Point[] {new Point(3, 4), null}, (Point[]) read.getAttribute(AttributeKey.HOT_SPOT_POINTS));
    }
}
