/*
 * Delegates ordering to a script. initialize compiles the script text found under the source's
 * selection parameters, wraps it as a ScriptedOrderingDelegate and configures it with the members
 * by name, the system view, a section view and the random source. Afterwards, selectNext asks the
 * delegate for the next node and maps it back to its content node, and onNodeConsumed tells the
 * delegate that a node was used. The selection number and selection-set flag pass through the
 * delegate with the checked base values. initialize must run first, since the delegate is unset
 * until then.
 */
package vue.exam.driver.control.providers.ordering;

import static vue.exam.core.content.AttributeKey.ORDER_PARAMETERS;
import static vue.exam.core.content.AttributeKey.SCRIPT;
import static vue.exam.core.content.AttributeKey.SELECTION;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pearson.script.GroovyScriptEngine;

import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSectionImpl;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.ScriptedOrderingDelegate;
import vue.exam.driver.control.providers.ExamState;

public final class ScriptedOrdering extends BaseOrdering {
    private ScriptedOrderingDelegate delegate;

    private final ExamState assessment;
    private final ImmutableSystem immutableSystem;
    private final GroovyScriptEngine interpreter;

    /**
     * Maps each wrapper handed to the script back to the content node it wraps, so a node returned
     * by the script can be resolved.
     */
    private final Map<ImmutableNode, ContentNode> contentByNode = new HashMap<>();
    private final Random random;

    public ScriptedOrdering(Random random, ImmutableSystem immutableSystem, ExamState assessment, GroovyScriptEngine interpreter) {
        super();

        // Arguments are checked in order, so the first null one is named in the exception.
        if (random == null)
            throw new IllegalArgumentException("Null: " + "random");
        else if (immutableSystem == null)
            throw new IllegalArgumentException("Null: " + "immutableSystem");
        else if (assessment == null)
            throw new IllegalArgumentException("Null: " + "assessment");
        else if (interpreter == null)
            throw new IllegalArgumentException("Null: " + "interpreter");

        this.random = random;
        this.immutableSystem = immutableSystem;
        this.assessment = assessment;
        this.interpreter = interpreter;
    }

    @Override
    protected final Integer peekSelectionNumber() {
        return this.delegate.getSelectionNumber(getCheckedSelectionNumber());
    }

    @Override
    protected final boolean getSelectionSetFlag() {
        return this.delegate.isSelectionSet(getCheckedSelectionSet());
    }

    @Override
    public final String getStrategyName() {
        return "scr";
    }

    @Override
    protected final SelectionResult selectNext(SelectionResult current) {
        ImmutableNode result = this.delegate.next();

        // A null from the script means either that no nodes remain or that none is ready yet;
        // wasExhausted decides which result is reported.
        if (result == null) {
            current = this.delegate.wasExhausted() ? SelectionResult.makeExhausted() : SelectionResult.makeUnready();
        } else {
            current = SelectionResult.makeSelection(this.contentByNode.get(result));
        }

        return current;
    }

    @Override
    protected final void onNodeConsumed(SelectionResult current) {
        this.delegate.consume();
    }

    @Override
    protected final void initialize(ContentNode source, List<ContentNode> members) {
        ContentNode selection = (ContentNode) source.getAttribute(SELECTION);
        ContentNode parameters = (ContentNode) selection.getAttribute(ORDER_PARAMETERS);
        String script = (String) parameters.getAttribute(SCRIPT);

        // Any failure while parsing or wrapping is rethrown as IllegalStateException with the
        // cause attached.
        try {
            Object scriptingContract = this.interpreter.parseClass(script);
            this.delegate = ScriptedOrderingAdapter.wrap(scriptingContract);
        } catch (Exception ex) {
            throw new IllegalStateException("Failed to instantiate ordering script.", ex);
        }

        // LinkedHashMap keeps member order for the script; a repeated content name replaces the
        // earlier entry here, though both stay in contentByNode.
        LinkedHashMap<String, ImmutableNode> byName = new LinkedHashMap<String, ImmutableNode>(members.size());

        for (ContentNode contentNode: members) {
            ContentNode member = contentNode;
            ImmutableNode immutable = new ImmutableNode(member);
            this.contentByNode.put(immutable, member);
            byName.put(member.getContentName(), immutable);
        }

        ImmutableSectionImpl immutableSection = new ImmutableSectionImpl(getOwner2(), this.assessment);
        this.delegate.configure(byName, this.immutableSystem, immutableSection, this.random);
    }
}
