package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.acknowledge;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.press;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.RepositoryFactory;
import pearson.richtext.ControlWord;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.FilterType;

/** A filtered list item and an item whose text shows an image of the store, delivered from the driver's start. */
class FilteredListAndImageItemsTest {

    /** A table of cities searched by city name through a text field and a search button. */
    private static ContentNode filteredList() {
        final String[][] rows = {{"Madrid", "Spain"}, {"Lima", "Peru"}};
        final ContentNode[] rowNodes = new ContentNode[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The row keys run A, B, so Lima is row B, the value the results must hold.
            rowNodes[i] = node(NodeType.ROW, "row", AttributeKey.TABLE_ROW_KEY, String.valueOf((char) ('A' + i)),
                AttributeKey.TABLE_ROW_DATA, rows[i]);
        }
        final ContentNode[] columns = new ContentNode[2];
        for (int i = 0; i < 2; i++) {
            // Column 0 is headed "City", the header the filter's SOURCE names.
            columns[i] = node(NodeType.COLUMN, "column", AttributeKey.TABLE_COLUMN_HEADER, i == 0 ? "City" : "Country",
                AttributeKey.TABLE_COLUMN_VISIBLE, true, AttributeKey.TABLE_COLUMN_WEIGHT, 1);
        }
        // The input indexes line up with the page components: the stem 0, the text field 1, the
        // search button 2, the table 3.
        return item("Item 1", node(NodeType.FILTERED_LIST_ITEM, "Item 1 response", AttributeKey.INPUT_COMPONENT_INDEX,
            3, AttributeKey.TABLES, new ContentNode[] {node(NodeType.DATA_TABLE, "cities", AttributeKey.TABLE_COLUMNS,
                columns, AttributeKey.TABLE_ROWS, rowNodes)}, AttributeKey.FILTERS, new ContentNode[] {node(
                    NodeType.FILTER, "city", AttributeKey.INPUT_COMPONENT_INDEX, 1, AttributeKey.SOURCE, "City",
                    AttributeKey.FILTER_TYPE, FilterType.TEXT_FIELD)}, AttributeKey.BUTTONS, new ContentNode[] {node(
                        NodeType.FILTERED_LIST_BUTTON, "search", AttributeKey.INPUT_COMPONENT_INDEX, 2)},
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.SOURCE, "cities"), text("Find the city Lima."),
            node(NodeType.TEXT_FIELD, "city"), node(NodeType.BUTTON, "search"), node(NodeType.SELECTION_TABLE, "list"));
    }

    /** A choice item whose stem shows the picture (a content node of the store) at its start, then a run of spaces. */
    private static ContentNode pictureItem(final ContentNode picture) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream formatting = new DataOutputStream(bytes);
        // The head holds seven shorts, 14 bytes: the descriptors word, the count 1, then the five
        // control words. They are split up below so each can be followed by its value.
        formatting.writeShort(ControlWord.IMAGE_DESCRIPTORS.asShort());
        formatting.writeShort(1);
        for (final ControlWord word : new ControlWord[] {ControlWord.IMAGE_DESCRIPTOR, ControlWord.IMAGE_START,
            ControlWord.IMAGE_ALIGNMENT, ControlWord.IMAGE_SOURCE, ControlWord.END}) {
            formatting.writeShort(word.asShort());
        }
        final byte[] head = bytes.toByteArray();
        // The data stream writes into the same buffer, so after the reset it rebuilds the
        // formatting from the start.
        bytes.reset();
        formatting.write(head, 0, 8);
        // The image starts at 0, so the stem's first character carries the icon that the test
        // reads.
        formatting.writeFloat(0f);
        formatting.write(head, 8, 2);
        formatting.writeShort(0);
        formatting.write(head, 10, 2);
        formatting.writeFloat(0f);
        // The image names the picture by its content key, so the picture has to be written to the
        // repository before the store is delivered.
        formatting.writeUTF("cnode:=" + picture.getContentKey());
        formatting.write(head, 12, 2);
        final ContentNode choice = node(NodeType.RESPONSE, "A", AttributeKey.VALUE, "A",
            AttributeKey.INPUT_COMPONENT_INDEX, 1);
        return item("Item 2", node(NodeType.MULTIPLE_CHOICE_ITEM, "Item 2 response", AttributeKey.RESPONSES,
            new ContentNode[] {choice}), node(NodeType.TEXT, "stem", AttributeKey.TEXT, " Is this  a picture?",
                AttributeKey.TEXT_FORMATTING, bytes.toByteArray()), node(NodeType.RADIO_BUTTON, "yes"), text("Yes"));
    }

    private static void type(final String text) throws Exception {
        final JTextField field = find(JTextField.class, 0);
        // Text is set on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    @Test
    void filteredListAndPicture(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // A blank 60 × 40 PNG is enough to give the stem an icon.
        final BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final File store = dir.resolve("s.exam").toFile();
        final ContentNode picture = node(NodeType.GRAPHIC, "picture", AttributeKey.GRAPHIC_DATA, png.toByteArray());
        final ContentRepository repository = ExamStore.create(store, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        repository.writeContent(picture);
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(store, repository, filteredList(),
            pictureItem(picture)), results, initializer -> { });
        awaitText("Find the city Lima.");
        // "zz" matches no city, so the search shows a message that must be acknowledged before
        // going on.
        type("zz");
        press(AbstractButton.class, "Search");
        acknowledge("No entries match the search.");
        // "Li" matches only Lima, so exactly one row is found.
        type("Li");
        click(AbstractButton.class, "Search");
        int available = 0;
        // The found rows can land in either of the two tables, so the loop checks them in turn,
        // for at most 1200 × 50 ms, a minute.
        for (int i = 0; i < 1200 && find(JTable.class, available).getRowCount() == 0; i++) {
            available = i % 2;
            Thread.sleep(50);
        }
        final JTable found = find(JTable.class, available);
        // The found row is selected and added, which moves it to the other table. That table still
        // holds the one row when the item is shown again.
        SwingUtilities.invokeAndWait(() -> found.setRowSelectionInterval(0, 0));
        click(AbstractButton.class, "Add");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Yes");
        final StyledDocument stem = (StyledDocument) find(JTextPane.class, 0).getDocument();
        // The icon sits on character element 0, where the image starts.
        assertNotNull(StyleConstants.getIcon(stem.getCharacterElement(0).getAttributes()));
        assertTrue(stem.getText(0, stem.getLength()).endsWith("Is this  a picture?"));
        click(JRadioButton.class, 0);
        click(AbstractButton.class, "previousButton_button");
        awaitText("Find the city Lima.");
        assertEquals(1, find(JTable.class, 1 - available).getRowCount());
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        // Lima's row key is B.
        assertTrue(written.contains("Item 1 response=Item 1,s,B,"), written);
        // The only choice of item 2 is A.
        assertTrue(written.contains("Item 2 response=Item 2,s,A,"), written);
    }
}
