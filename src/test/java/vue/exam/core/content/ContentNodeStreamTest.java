package vue.exam.core.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * A content node written as a repository entry reads back with its attributes: typed attribute
 * keys, a nested node and string-keyed metadata.
 */
class ContentNodeStreamTest {

    @Test
    void contentNodeEntryReadsBackAsWritten() throws Exception {
        // A nested node with a null name, to check that a node stored as an attribute keeps its
        // own type and attributes.
        final ContentNode selection = new ContentNode(NodeType.SELECTION, null);
        selection.setAttribute(AttributeKey.PRE_SELECTION_NUMBER, Integer.valueOf(2));

        final ContentNode section = new ContentNode(NodeType.SECTION, "section1");
        section.setAttribute(AttributeKey.TITLE, "Part one");
        section.setAttribute(AttributeKey.ALLOW_COMMENTS, Boolean.TRUE);
        section.setAttribute(AttributeKey.SELECTION, selection);
        // A plain string key is kept apart from the typed keys and read back by the same string.
        section.setAttribute("author", "meta");

        final ClassIdTable table = new ClassIdTable();
        final byte[] entry = new Encoder(section, table).getData();
        // The decoder gets a table rebuilt from the writer's table data, not the writer's table
        // itself.
        final ContentNode read =
            (ContentNode) new ObjectStreamDecoder(entry, new ClassIdTable(table.getData())).decode();

        assertSame(NodeType.SECTION, read.getType());
        assertEquals("section1", read.getName());
        assertEquals("Part one", read.getAttribute(AttributeKey.TITLE));
        assertEquals(Boolean.TRUE, read.getAttribute(AttributeKey.ALLOW_COMMENTS));
        assertEquals("meta", read.getAttribute("author"));
        final ContentNode readSelection = read.getAttribute(AttributeKey.SELECTION);
        assertSame(NodeType.SELECTION, readSelection.getType());
        assertEquals(Integer.valueOf(2), readSelection.getAttribute(AttributeKey.PRE_SELECTION_NUMBER));
    }
}
