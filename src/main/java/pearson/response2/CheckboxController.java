/*
 * Controls the checkbox of one flag item. The constructor accepts only a FLAG_ITEM node and reads
 * its required input component index and optional page component indexes. onBind takes the
 * checkbox from the component array, seeds it from the model's checked flag and adds this as a
 * mouse listener on each page component. A left click on one of those components toggles the
 * checkbox and raises an InputEvent through inputChanged. processInput commits an event's input at
 * the checkbox index, and updateResponse writes a BooleanInput into the model. release detaches
 * both listeners, and methods that touch the checkbox need onBind to have run first.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import pearson.exam.FailureHandler;
import pearson.exam.ui.ChoiceButtonComponent;
import pearson.exam.ui.ExamItemComponent;
import pearson.input.BooleanInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.response.FlagItem;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.AccessMode;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

public final class CheckboxController extends ResponseController<FlagItem> implements MouseListener
{
    /**
     * Indexes of page components in the bound array whose clicks also toggle the checkbox; null
     * when the node has no such attribute, and then no mouse listeners are added.
     */
    private final Integer[] pageIndexes;

    private final int componentIndex4;

    /**
     * Page components resolved at bind time, kept so release can remove this mouse listener from
     * each one.
     */
    private ExamItemComponent[] extraComponents;

    private ChoiceButtonComponent checkbox;

    private final FailureHandler errorHandler;

    public CheckboxController(final int sequenceNumber, final ContentNode src, final FlagItem model, final TransactionalSystem transactionalSystem, final FailureHandler errorHandler)
    {
        super(sequenceNumber, model, transactionalSystem);
        // Argument check
        Validator.requireNonNull("errorHandler", errorHandler);
        Validator.requireNonNull("src", src);
        // Any node type other than FLAG_ITEM is rejected with IllegalArgumentException before any
        // attribute is read.
        if (!src.getType().equals(NodeType.FLAG_ITEM))
        {
            throw new IllegalArgumentException("Invalid node type: " + src.getType() + ".");
        }
        this.errorHandler = errorHandler;
        // Read the expected attributes
        final Integer componentIndex1;
        // The input component index is required; when it is absent the constructor throws
        // IllegalStateException instead of failing later on unboxing.
        if ((componentIndex1 = (Integer) src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX)) == null)
        {
            throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ")");
        }
        this.componentIndex4 = componentIndex1;
        this.pageIndexes = (Integer[]) src.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
    } // <cons>()

    @Override
    protected final boolean processInput(final InputEvent event)
    {
        // Commit the input event
        this.commitResponse(this.componentIndex4, event.getInput());
        return true;
    }

    @Override
    protected final void onMutableChanged(final boolean isMutable)
    {
        this.checkbox.setInputEnabled(isMutable);
    }

    @Override
    public final void mouseClicked(final MouseEvent event)
    {
        // Only left-button clicks while the controller is mutable can toggle the box.
        if (event.getButton() != MouseEvent.BUTTON1 || !this.isMutable())
        {
            return;
        }
        try
        {
            final Object source = event.getSource();
            // The labelled block lets the loop skip the return once the source is one of the page
            // components; a click from any other component returns without toggling.
            outer:
            {
                for (final ExamItemComponent extra : this.extraComponents)
                {
                    if (extra.getComponent().equals(source))
                    {
                        break outer;
                    }
                }
                return;
            }
            // Set the checkbox
            this.checkbox.getComponent().requestFocus();
            // Inverts the checkbox's current BooleanInput, so an unchecked box (false) becomes
            // checked (true).
            this.checkbox.setInput(new BooleanInput(!((BooleanInput) this.checkbox.getInput()).getValue()));
            // Trigger onInput
            this.inputChanged(new InputEvent(this.checkbox, this.checkbox.getInput()));
        }
        catch (final Throwable error)
        {
            // Any failure while toggling goes to the error handler instead of escaping the mouse
            // listener.
            this.errorHandler.escalateCriticalFailure(error);
        }
    } // mouseClicked()

    @Override
    public final void mouseEntered(final MouseEvent event)
    {
    }

    @Override
    public final void mouseExited(final MouseEvent event)
    {
    }

    @Override
    public final void mousePressed(final MouseEvent event)
    {
    }

    @Override
    public final void mouseReleased(final MouseEvent event)
    {
    }

    // -------- ResponseController<FlagItem> --------
    @Override
    protected final void onBind(final ExamItemComponent[] componentArray)
    {
        // Bind the expected components
        this.checkbox = (ChoiceButtonComponent) componentArray[this.componentIndex4];
        this.checkbox.addInputListener(this);
        // The checkbox starts from the model's checked flag and the controller's current
        // mutability.
        this.checkbox.setInput(new BooleanInput(this.getModel().isChecked()));
        this.checkbox.setInputEnabled(this.isMutable());
        // Check for page indexes
        if (this.pageIndexes != null)
        {
            // Register this as a mouse listener
            this.extraComponents = new ExamItemComponent[this.pageIndexes.length];
            // The extra components get this mouse listener, and release removes it.
            for (int i = 0; i < this.pageIndexes.length; ++i)
            {
                (this.extraComponents[i] = componentArray[this.pageIndexes[i]]).getComponent().addMouseListener(this);
            }
        }
    } // onBind()

    @Override
    protected final void focusComponent()
    {
        this.checkbox.getComponent().requestFocus();
    } // focusComponent()

    @Override
    public final void release()
    {
        // The null check lets release run before onBind, or a second time, without failing.
        if (this.checkbox != null)
        {
            this.checkbox.removeInputListener(this);
            this.checkbox = null;
        }
        if (this.extraComponents != null)
        {
            for (final ExamItemComponent extra : this.extraComponents)
            {
                extra.getComponent().removeMouseListener(this);
            }
        }
    }

    @Override
    public final void setCorrect(final ConditionalResponseSet ifCondition, final boolean conditionFailureFound)
    {
    }

    @Override
    public final void setIncorrect(final ConditionalResponseSet ifCondition, final boolean conditionFailureFound)
    {
    }

    @Override
    public final void setViewMode(final AccessMode viewMode, final ConditionalResponseSet ifCondition)
    {
    }

    @Override
    public final void showCorrectResponse(final ConditionalResponseSet ifCondition)
    {
    }

    @Override
    public final void updateResponse(final int componentIndex, final InputDescriptor input)
    {
        // Validate the source and data
        if (componentIndex != this.componentIndex4)
        {
            throw new IllegalArgumentException("Invalid component index");
        }
        Validator.requireNonNull("input", input);
        // Subclasses of BooleanInput pass this check; any other descriptor type is rejected before
        // the model is touched.
        if (!BooleanInput.class.isAssignableFrom(input.getClass()))
        {
            throw new IllegalArgumentException("Invalid input descriptor.  Expected: " + BooleanInput.class + " Found: " + input.getClass());
        }
        this.getModel().setChecked(((BooleanInput) input).getValue());
    } // updateResponse()

    @Override
    public final boolean isFocusedController()
    {
        // Needs a bound checkbox; before onBind or after release the field is null.
        return this.checkbox.getComponent().hasFocus();
    }

	@Override
	public final String validateResponse() {
		// A checkbox has no validation message, so null is returned.
		return null;
	}

	@Override
	public final void forceInput(String randomResponse)
	{
	}
} // class CheckboxController
