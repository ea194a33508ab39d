package pearson.richtext;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.View;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.PageHost;

/**
 * Embeds a page component into the HTML document under the <COMPONENT> tag. This component renders the embedded page component.
 *
 */
public class PageComponentView extends ComponentView
{

    /**
     * Name of the attribute in a <COMPONENT> for the page ID.
     */
    public static final String PAGE_COMPONENT_ID = "page";

    /**
     * Name of the attribute in a <COMPONENT> for the component index.
     */
    public static final String COMPONENT_INDEX = "component_index";

    /**
     * Locator for components on a specified page. Should be provided to create a {@link PageComponentView} to find the component to render inside this view.
     */
    private final PageHost pageComponentLocator;

    /**
     * The component within the page whose index within that page is {@link #componentIndex}.
     */
    private final Integer componentIndex;

    /**
     * The ID of the page in which the item component rendered by this view is currently located.
     */
    private final String pageId;

    /**
     * The label that is created to stand in for the page component if it cannot be retrieved.
     */
    private final JLabel fallbackLabel;

    /**
     * Vertical alignment of the component.
     */
    private final float verticalAlignment;

    /**
     * Create a new component view using the provided locator to find the page component which should be rendered into this view.
     *
     * @param elem the element for this view
     * @param locator the component locator used to find the page component which should be rendered into the view
     * @param pageComponentIndices maps local component indices in the document to indices in the root container
     * @param midType the middle alignment type
     * @throws IllegalArgumentException if the local index lookup fails
     */
    public PageComponentView(final Element elem, final PageHost locator, final Integer[] pageComponentIndices, final MiddleType midType)
    {
        super(elem);

        Validator.requireNonNull("locator", locator);
        Validator.requireNonNull("pageComponentIndices", (Object)pageComponentIndices);

        this.pageComponentLocator = locator;
        AttributeSet attrs = elem.getAttributes();

        /*
         * Does the component_index indicate a valid lookup in pageComponentIndices? If so, then we store the root index in this.componentIndex. Otherwise, we
         * throw an exception.
         */
        Short localComponentIndex = (Short)attrs.getAttribute(COMPONENT_INDEX);
        // The index must already be present as a Short; a missing attribute fails on unboxing, and
        // a negative one fails on the array access below.
        if (localComponentIndex >= pageComponentIndices.length)
        {
            throw new IllegalArgumentException(String.format("%s attribute was [%d] but was given pageComponentIndices %s with length of %d",
                    COMPONENT_INDEX, localComponentIndex, Arrays.asList(pageComponentIndices), pageComponentIndices.length));
        }
        // Maps the index local to this document to the index in the root container.
        this.componentIndex = pageComponentIndices[localComponentIndex];

        this.pageId = attrs.getAttribute(PAGE_COMPONENT_ID).toString();
        // Built up front so createComponent can return it whenever the locator finds nothing.
        this.fallbackLabel = new MissingViewLabel(this.componentIndex, this.pageId);

        // Calculate vertical alignment
        Short controlWord = (Short)attrs.getAttribute("align");
        // No align attribute leaves the control word null, which is still passed on to the
        // alignment lookup.
        ControlWord cw = controlWord == null ? null : ControlWord.fromShort(controlWord);
        verticalAlignment = ViewAlignment.valignValueFromControlWord(cw, midType);
    }

    @Override
    protected Component createComponent()
    {
        // Looked up on every call, so alignment and span queries see the page's current component.
        ExamItemComponent comp = pageComponentLocator.getPageComponent(pageId, componentIndex);

        return comp == null ? fallbackLabel : comp.getComponent();
    }

    @Override
    public float getAlignment(final int axis)
    {
        float result;

        if (View.Y_AXIS == axis)
        {
            // Vertical alignment depends on the current component's height.
            result = ViewAlignment.computeVerticalAlignment(verticalAlignment, this, createComponent().getHeight());
        }
        else
        {
            result = super.getAlignment(axis);
        }

        return result;
    }

    @Override
    public float getMaximumSpan(final int axis)
    {
        float maximumSpan = super.getMaximumSpan(axis);
        Component prefSizeComp = createComponent();
        Dimension preferredSize = prefSizeComp.getPreferredSize();

        if (axis == View.X_AXIS)
        {
            // Caps the span at the component's preferred size on each axis.
            return Math.min(maximumSpan, preferredSize.width);
        }
        else
        {
            return Math.min(maximumSpan, preferredSize.height);
        }
    }
}
