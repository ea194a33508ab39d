import java.io.File;

import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Writes a small example exam store: one assessment with one section of three items.
 * Usage: java -cp CLASSPATH examples/driver/MakeExampleStore.java STORE-FILE
 */
public final class MakeExampleStore {
    public static void main(final String[] arguments) {
        final File file = new File(arguments.length > 0 ? arguments[0] : "example.exam");
        file.delete();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);

        final ContentNode section = new ContentNode(NodeType.SECTION, "Section 1");
        section.setAttribute(AttributeKey.TITLE, "Section 1");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        section.addChild(write(store, choiceItem("Item 1", "Which planet is the largest?", "Mars", "Jupiter", "Venus")));
        section.addChild(write(store, shortResponseItem("Item 2", "Name the capital of France.")));
        section.addChild(write(store, choiceItem("Item 3", "Which number is even?", "3", "7", "8")));
        write(store, section);

        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Example");
        exam.setAttribute(AttributeKey.TITLE, "Example exam");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        write(store, exam);
        store.close();
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    /** An item: its page shows the components, its response reads the inputs among them. */
    private static ContentNode item(final String name, final ContentNode response, final ContentNode... components) {
        final ContentNode page = new ContentNode(NodeType.PAGE, name + " page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        final Integer[] indexes = new Integer[components.length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.TITLE, name);
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] {response});
        return item;
    }

    private static ContentNode text(final String text) {
        final ContentNode node = new ContentNode(NodeType.TEXT, "text");
        node.setAttribute(AttributeKey.TEXT, text);
        return node;
    }

    /** A multiple choice item: the stem, then a radio button and a label for each choice. */
    private static ContentNode choiceItem(final String name, final String stem, final String... choices) {
        final ContentNode[] components = new ContentNode[1 + 2 * choices.length];
        final ContentNode[] responses = new ContentNode[choices.length];
        components[0] = text(stem);
        for (int i = 0; i < choices.length; i++) {
            components[1 + 2 * i] = new ContentNode(NodeType.RADIO_BUTTON, "choice " + (char) ('A' + i));
            components[2 + 2 * i] = text(choices[i]);
            responses[i] = new ContentNode(NodeType.RESPONSE, String.valueOf((char) ('A' + i)));
            responses[i].setAttribute(AttributeKey.VALUE, String.valueOf((char) ('A' + i)));
            responses[i].setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1 + 2 * i);
        }
        final ContentNode response = new ContentNode(NodeType.MULTIPLE_CHOICE_ITEM, name + " response");
        response.setAttribute(AttributeKey.RESPONSES, responses);
        return item(name, response, components);
    }

    /** A short response item: the stem and a text field. */
    private static ContentNode shortResponseItem(final String name, final String stem) {
        final ContentNode response = new ContentNode(NodeType.SHORT_RESPONSE_ITEM, name + " response");
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.INPUT_TYPE, "String");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        return item(name, response, text(stem), new ContentNode(NodeType.TEXT_FIELD, "answer"));
    }

    private static ContentNode write(final ContentRepository store, final ContentNode node) {
        store.writeContent(node);
        return node;
    }
}
