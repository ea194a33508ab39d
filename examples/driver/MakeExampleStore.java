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
        section.addChild(write(store, item("Item 1", NodeType.MULTIPLE_CHOICE_ITEM)));
        section.addChild(write(store, item("Item 2", NodeType.SHORT_RESPONSE_ITEM)));
        section.addChild(write(store, item("Item 3", NodeType.MULTIPLE_CHOICE_ITEM)));
        write(store, section);

        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Example");
        exam.setAttribute(AttributeKey.TITLE, "Example exam");
        exam.addChild(section);
        write(store, exam);
        store.close();
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    private static ContentNode item(final String name, final NodeType responseType) {
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.TITLE, name);
        return item;
    }

    private static ContentNode write(final ContentRepository store, final ContentNode node) {
        store.writeContent(node);
        return node;
    }
}
