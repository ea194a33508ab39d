/*
 * Shows or hides a display component when performed. configure reads the target, visible flag and
 * component id from a content node once and ignores later calls; getImmutableResponseAction and
 * perform throw until it has run. perform builds a VisibilityRunnable, which calls the feedback
 * publisher's setVisible with the component id, the flag and whether the children are targeted.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.driver.ui.controller.MaterialFeedbackPublisher;
import pearson.response.ResponseModel;

public final class VisibilityAction implements ResponseAction {
    /**
     * These fields are package-private so that VisibilityRunnable can read them directly.
     */
    final MaterialFeedbackPublisher feedbackController;
	String displayComponentId;
	/**
	 * True only when the target attribute is "children" in any letter case.
	 */
	boolean childrenTarget;
	boolean visible;
	private boolean configured;

	public VisibilityAction(final MaterialFeedbackPublisher feedbackController) {
    	if (feedbackController == null) {
    		throw new IllegalArgumentException("Null: materialFeedbackController");
    	}
    	this.feedbackController = feedbackController;
    }
	
	protected final void checkConfigured() {
		if (configured == false) {
			throw new IllegalStateException("Action has not been configured.");
		}
	}

	@Override
	public final void configure(final ContentNode node, final ResponseModel[] responses, final IwsControl control, final List<Variable2> variables) {
		Validator.requireNonNull("node", node);
		// Only the first call takes effect; the responses, control and variables arguments are not
		// used.
		if (configured == false) {
			final String target = (String)node.getAttribute(AttributeKey.TARGET);
			final Boolean visible = (Boolean)node.getAttribute(AttributeKey.VISIBLE);
			final String displayComponentId = (String)node.getAttribute(AttributeKey.DISPLAY_COMPONENT_IDENTIFIER);

			if (target == null) {
				throw new IllegalArgumentException("Null: target");
			} else if (visible == null) {
				throw new IllegalArgumentException("Null: visible");
			} else if (displayComponentId == null) {
				throw new IllegalArgumentException("Null: display_component_identifier");
			}

			// Lowercasing with Locale.US keeps the match independent of the default locale's case
			// rules.
			childrenTarget = "children".equals(target.toLowerCase(Locale.US));
			this.visible = visible.booleanValue();
			this.displayComponentId = displayComponentId;
			configured = true;
		}
	}

    @Override
	public final ImmutableResponseAction getImmutableResponseAction() {
    	checkConfigured();
	    final List<String> variables = new ArrayList<String>(1);
	    variables.add(displayComponentId);
    	// The action value is the visible flag as "true" or "false", and the component id is its
    	// single variable name.
    	return new ImmutableResponseActionImpl(String.valueOf(visible), ResponseActionType.SET_VISIBLE, variables);
    }

	@Override
	public final List<String> getVariableNames() {
	    // Returns null rather than a list, so callers must handle null.
	    return null;
    }

	@Override
	public final void perform(final List<Variable2> variables) {
		checkConfigured();
    	final Runnable runnable = new VisibilityRunnable(this);
        // On the event dispatch thread the update is queued with invokeLater and runs after the
        // current event; on any other thread it runs immediately on the calling thread.
        if (SwingUtilities.isEventDispatchThread()) {
	        SwingUtilities.invokeLater(runnable);
        } else {
        	runnable.run();
        }
    }
}
