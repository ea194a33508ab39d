package vue.exam.core.content;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.mutable.MutableInt;
import org.junit.jupiter.api.Test;

import com.google.common.collect.Range;

/**
 * The object-stream format that repository entries are written in: what {@link Encoder} writes,
 * {@link ObjectStreamDecoder} reads back.
 */
class EncoderTest {

    @Test
    void metadataRecordEntryReadsBackAsWritten() throws Exception {
        final MetadataRecord record = new MetadataRecord("Compiler 4.2", MetadataType.COMPILER_VERSION, null);
        record.putValue("scope", MetadataType.STORE);
        record.putValue("count", Integer.valueOf(3));
        record.putValue("names", new String[] {"alpha", null, "\u00e9t\u00e9"});

        final ClassIdTable writeTable = new ClassIdTable();
        final byte[] entry = new Encoder(record, writeTable).getData();

        // The repository keeps the type table as an entry of its own and reads it back.
        final ClassIdTable readTable = new ClassIdTable(writeTable.getData());
        final Object decoded = new ObjectStreamDecoder(entry, readTable).decode();

        assertTrue(decoded instanceof MetadataRecord);
        final MetadataRecord read = (MetadataRecord) decoded;
        assertEquals("Compiler 4.2", read.getName());
        assertSame(MetadataType.COMPILER_VERSION, read.getType());
        assertSame(MetadataType.STORE, read.getValue("scope"));
        assertEquals(Integer.valueOf(3), read.getValue("count"));
        assertArrayEquals(new String[] {"alpha", null, "\u00e9t\u00e9"}, (Object[]) read.getValue("names"));
    }

    @Test
    void dataWithoutTheSignatureIsRejected() throws Exception {
        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(new MetadataRecord("x", MetadataType.STORE, null), table).getData();
        entry[0] ^= 0x20;

        final ContentException e = assertThrows(ContentException.class, () -> new ObjectStreamDecoder(entry, table));
        assertEquals("Data not streamed: Signature mismatch.", e.getMessage());
    }

    @Test
    void pointArrayWithANullMemberReadsBackAsWritten() throws Exception {
        final ContentNode hotSpot = new ContentNode(NodeType.ITEM, "hotspot1");
        hotSpot.setAttribute(AttributeKey.HOT_SPOT_POINTS, new Point[] {new Point(3, 4), null});

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(hotSpot, table).getData();
        final ContentNode read =
            (ContentNode) new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode();

        assertArrayEquals(new Point[] {new Point(3, 4), null}, (Point[]) read.getAttribute(AttributeKey.HOT_SPOT_POINTS));
    }

    @Test
    void aBooleanObjectAttributeReadsBackAsWritten() throws Exception {
        final ContentNode section = new ContentNode(NodeType.SECTION, "section1");
        section.setAttribute(AttributeKey.PREFILL_SEQUENCER, false);

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(section, table).getData();
        final ContentNode read =
            (ContentNode) new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode();

        assertEquals(Boolean.FALSE, read.getAttribute(AttributeKey.PREFILL_SEQUENCER));
    }

    @Test
    void serializedValuesOfTheContentModelReadBackAsWritten() throws Exception {
        final ContentNode page = new ContentNode(NodeType.ITEM, "page1");
        page.setAttribute(AttributeKey.BACKGROUND_COLOR, new Color(10, 20, 30));
        page.setAttribute(AttributeKey.BORDER, new Insets(1, 2, 3, 4));
        page.setAttribute(AttributeKey.LOGIT_CONSTRAINT, new BigDecimal("1.25"));
        page.setAttribute(AttributeKey.MASTER_GUID, new UUID(1, 2));
        page.setAttribute(AttributeKey.TIME_BASED_SELECTION,
            new ArrayList<>(List.of(Range.closed(new Date(0), new Date(60000)))));

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(page, table).getData();
        final ContentNode read =
            (ContentNode) new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode();

        assertEquals(new Color(10, 20, 30), read.getAttribute(AttributeKey.BACKGROUND_COLOR));
        assertEquals(new Insets(1, 2, 3, 4), read.getAttribute(AttributeKey.BORDER));
        assertEquals(new BigDecimal("1.25"), read.getAttribute(AttributeKey.LOGIT_CONSTRAINT));
        assertEquals(new UUID(1, 2), read.getAttribute(AttributeKey.MASTER_GUID));
        assertEquals(List.of(Range.closed(new Date(0), new Date(60000))),
            read.getAttribute(AttributeKey.TIME_BASED_SELECTION));
    }

    @Test
    void serializedValueOfAnotherTypeIsNotRead() throws Exception {
        final MetadataRecord record = new MetadataRecord("x", MetadataType.STORE, null);
        record.putValue("count", new MutableInt(3));

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(record, table).getData();

        assertThrows(ContentException.class,
            () -> new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode());
    }
}
