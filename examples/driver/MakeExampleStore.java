import java.awt.Color;
import java.io.File;

import com.dorlera.core.content.serialize.CustomNodeSerialization;
import com.dorlera.core.content.serialize.NoOpQTITransformation;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import pearson.model2.Node2;
import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Writes a small example exam store: one assessment with one section of four items (two multiple choice, a short
 * response and a drag and drop item).
 * Usage: java -cp CLASSPATH examples/driver/MakeExampleStore.java STORE-FILE
 */
public final class MakeExampleStore {
    public static void main(final String[] arguments) {
        // Without an argument the store is written to example.exam in the working directory.
        final File file = new File(arguments.length > 0 ? arguments[0] : "example.exam");
        // Any file left at this path is removed first, so the store is created fresh. delete
        // returns false when there is no file, and that result is ignored.
        file.delete();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);

        final ContentNode section = new ContentNode(NodeType.SECTION, "Section 1");
        section.setAttribute(AttributeKey.TITLE, "Section 1");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        // Each item is written to the store before it is added to the section. The section is
        // written only after all four children are in it.
        section.addChild(write(store, choiceItem("Item 1", "Which planet is the largest?", "Mars", "Jupiter", "Venus")));
        section.addChild(write(store, shortResponseItem("Item 2", "Name the capital of France.")));
        section.addChild(write(store, choiceItem("Item 3", "Which number is even?", "3", "7", "8")));
        section.addChild(write(store,
            dragDropItem("Item 4", "Drag the capital of Italy into the box.", "Italy", "Paris", "Rome")));
        write(store, section);

        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Example");
        exam.setAttribute(AttributeKey.TITLE, "Example exam");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        // The section was already written above and is added here as the exam's only child.
        exam.addChild(section);
        write(store, exam);
        // Close comes after the last write.
        store.close();
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    /** An item: its page shows the components, its response reads the inputs among them. */
    private static ContentNode item(final String name, final ContentNode response, final ContentNode... components) {
        final ContentNode page = new ContentNode(NodeType.PAGE, name + " page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        // The layout lists every component once, in array order. For example, a stem and three
        // choices give seven components and indexes 0 to 6.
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
        // Each item holds exactly one response node, wrapped in a one-element array.
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] {response});
        return item;
    }

    private static ContentNode text(final String text) {
        final ContentNode node = new ContentNode(NodeType.TEXT, "text");
        node.setAttribute(AttributeKey.TEXT, text);
        return node;
    }

    /** A multiple choice item: the stem, then a radio button and a label for each choice, the label tied to it. */
    private static ContentNode choiceItem(final String name, final String stem, final String... choices) {
        // The stem comes first, then a radio button and a label for each choice. With three
        // choices that is seven components: the stem at 0, radio A at 1, label A at 2, up to radio
        // C at 5 and label C at 6.
        final ContentNode[] components = new ContentNode[1 + 2 * choices.length];
        final ContentNode[] responses = new ContentNode[choices.length];
        components[0] = text(stem);
        for (int i = 0; i < choices.length; i++) {
            // Choice letters are 'A' + i, so the third choice is C.
            components[1 + 2 * i] = new ContentNode(NodeType.RADIO_BUTTON, "choice " + (char) ('A' + i));
            components[2 + 2 * i] = text(choices[i]);
            responses[i] = new ContentNode(NodeType.RESPONSE, String.valueOf((char) ('A' + i)));
            responses[i].setAttribute(AttributeKey.VALUE, String.valueOf((char) ('A' + i)));
            // The input is the choice's radio button and the label is the component after it. For
            // choice B (i = 1) these are 3 and 4.
            responses[i].setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1 + 2 * i);
            responses[i].setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, new Integer[] {2 + 2 * i});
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
        // Index 1 is the text field, since the stem is component 0.
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        return item(name, response, text(stem), new ContentNode(NodeType.TEXT_FIELD, "answer"));
    }

    /**
     * A drag and drop item: the stem and the drag and drop exam component, whose configuration holds a source of the
     * tokens and the target in the component's own content model; the target's ident names the response. A token's
     * or target's text is all of its element's content, so the target shows a background rather than a border.
     */
    private static ContentNode dragDropItem(final String name, final String stem, final String target,
            final String... tokens) {
        final Node2[] tokenNodes = new Node2[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Tokens are stacked 40 apart, the height of a box, with the sequence following the
            // order given. Three tokens sit at y 0, 40 and 80 with sequences 0, 1 and 2.
            tokenNodes[i] = box(DragDropNodeType.TOKEN, tokens[i], 0, 40 * i, i);
            tokenNodes[i].setAttribute(DragDropAttributeKey.STYLED_TEXT, "<p>" + tokens[i] + "</p>");
        }
        // The source has no ident, so box sets neither IDENT nor SEQUENCE on it, and the -1 is
        // never stored.
        final Node2 source = box(DragDropNodeType.TOKEN_SOURCE, null, 10, 10, -1);
        // This replaces the box height of 40 so the source holds every token: three tokens give
        // 120.
        source.setAttribute(DragDropAttributeKey.HEIGHT, 40 * tokens.length);
        source.setAttribute(DragDropAttributeKey.BORDER, new Node2(DragDropNodeType.FOUR_SIDE_BORDER));
        source.setAttribute(DragDropAttributeKey.COMPONENTS, tokenNodes);
        // The source spans x 10 to 210, so a target at x 250 leaves a 40 gap to its right.
        final Node2 targetBox = box(DragDropNodeType.TARGET, target, 250, 10, 0);
        targetBox.setAttribute(DragDropAttributeKey.BACKGROUND_COLOR, Color.LIGHT_GRAY);
        final Node2 canvas = new Node2(DragDropNodeType.CANVAS);
        canvas.setAttribute(DragDropAttributeKey.COMPONENTS, new Node2[] {source, targetBox});

        final ContentNode component = new ContentNode(NodeType.PLUGIN_RESPONSE_COMPONENT, name + " drag and drop");
        component.setAttribute(AttributeKey.EXAM_COMPONENT_NAME, "DragDropComponent");
        component.setAttribute(AttributeKey.EXAM_COMPONENT_ORGANIZATION, "Dorlera");
        component.setAttribute(AttributeKey.EXAM_COMPONENT_TARGET_VERSION, "1.0.0");
        component.setAttribute(AttributeKey.EXAM_COMPONENT_COMPILED_VERSION, "1.0.0");
        component.setAttribute(AttributeKey.EXAM_COMPONENT_CONFIGURATION, new CustomNodeSerialization(
            "com/dorlera/exam/module/core/ui/components/dragdrop/content/DragDropContentModel.rules.xml",
            new NoOpQTITransformation()).serialize(canvas));
        // The response is named by the target string, which is also the target box's ident.
        final ContentNode response = new ContentNode(NodeType.PLUGIN_RESPONSE_ITEM, target);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "LID");
        // Index 1 is the drag and drop component, since the stem is component 0.
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.EXAM_COMPONENT_REFERENCE, component);
        return item(name, response, text(stem), component);
    }

    /** A token, token source or target of a drag and drop canvas, 200 by 40. */
    private static Node2 box(final DragDropNodeType type, final String ident, final int x, final int y,
            final int sequence) {
        final Node2 node = new Node2(type);
        node.setAttribute(DragDropAttributeKey.X, x);
        node.setAttribute(DragDropAttributeKey.Y, y);
        node.setAttribute(DragDropAttributeKey.WIDTH, 200);
        node.setAttribute(DragDropAttributeKey.HEIGHT, 40);
        node.setAttribute(DragDropAttributeKey.Z_ORDER, 0);
        // With a null ident neither the ident nor the sequence is set.
        if (ident != null) {
            node.setAttribute(DragDropAttributeKey.IDENT, ident);
            node.setAttribute(DragDropAttributeKey.SEQUENCE, sequence);
        }
        return node;
    }

    /**
     * Returns the node it was given, so a write can be nested inside addChild.
     */
    private static ContentNode write(final ContentRepository store, final ContentNode node) {
        store.writeContent(node);
        return node;
    }
}
