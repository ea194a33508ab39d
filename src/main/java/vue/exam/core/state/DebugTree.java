package vue.exam.core.state;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A tree of indented text lines explaining how a decision, such as
 * whether a Transition may take place, was reached.
 *
 * @see vue.exam.core.state.Guard
 */
public class DebugTree {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private final Collection<DebugTree> children = new ArrayList<>(1);
    private final String text;
    /**
     * Grows by one tab for each level of nesting.
     */
    private final StringBuilder indent = new StringBuilder("");

    public DebugTree(String text) {
        Validator.requireNonNull("confession", (Object) text);
        this.text = text;
    }

    public void addConfession(DebugTree confession) {
        Validator.requireNonNull("confession", confession);
        // The child's whole subtree is indented one more level before it is attached; attaching
        // the same tree twice indents it twice.
        confession.increaseIndent();
        this.children.add(confession);
    }

    public String asString() {
        // Each node prints one line made of indent, text and the platform line separator, followed
        // by its children depth-first.
        StringBuilder result = new StringBuilder(this.indent).append(this.text).append(LINE_SEPARATOR);

        for (DebugTree child : this.children) {
            result.append(child.asString());
        }
        return result.toString();
    }

    /**
     * Predicate answers "true" if this Confession does in fact offer explicit
     * child Confessions.  Answers false for all other conditions.
     *
     * @return as stated.
     */
    public boolean hasChildConfessions() {
        return !this.children.isEmpty();
    }

    protected final void increaseIndent() {
        this.indent.append('\t');
        for (DebugTree child : this.children) {
            child.increaseIndent();
        }
    }

    public boolean isFalse() {
        // Searches the rendered text of the whole tree, children included, so a tree can be both
        // isTrue() and isFalse().
        return asString().contains(" false]");
    }

    public boolean isTrue() {
        return asString().contains(" true]");
    }

}
