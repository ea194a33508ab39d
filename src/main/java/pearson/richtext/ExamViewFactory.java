package pearson.richtext;

import com.dorlera.util.Validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import pearson.htmlmath.MathHtmlDocument;
import pearson.exam.ui.PageHost;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * View factory for the elements of exam item text.
 *
 */
final class ExamViewFactory implements ViewFactory
{

    /**
     * Convenient instance of {@link Integer}[] of length 0.
     */
    private static final Integer[] noIndices = new Integer[0];

    /**
     * Default view factory of a styled editor kit.
     */
    private final ViewFactory defaultFactory = new StyledEditorKit().getViewFactory();

    /**
     * Delegate for looking up page components by their IDs.
     */
    private final PageHost pageComponentLocator;

    /**
     * The middle alignment type read from the resources.
     */
    private final MiddleType alignment;

    /**
     * Mapping of local component indices to their root indices which should be specified in the HTML.
     */
    private Integer[] pageComponentIndices = noIndices;

    /**
     * Controller passed to the math component views.
     */
    private final DisplayStyleManager controller;

    /**
     * Create an instance of the view factory that will use the provided locator to find page components.
     *
     * @param pageComponentLocator the locator for page components
     */
    ExamViewFactory(final PageHost pageComponentLocator, final DisplayStyleManager controller, final ResourceContainer resContainer)
    {
        Validator.requireNonNull("pageComponentLocator", pageComponentLocator);
        this.pageComponentLocator = pageComponentLocator;
        this.controller = controller;

        // Retrieve the alignment key.
        String alignmentKey;

        try
        {
            // A missing MiddleAlignment resource falls back to the default key below instead of
            // failing construction.
            alignmentKey = resContainer.getPropertyResource("System.UserInterface", "MiddleAlignment");
        }
        catch (ResourceNotFoundException e)
        {
            // Fall back to the default alignment key.
            alignmentKey = "PVUE_Middle";
        }

        this.alignment = MiddleType.fromString(alignmentKey);
    }

    @Override
    public final View create(final Element elem)
    {
        // Elements with no name get no view, so create returns null for them.
        Validator.requireNonNull("elem", elem);

        View view = null;
        String kind = elem.getName();
        AttributeSet attrs = elem.getAttributes();

        if (null != kind)
        {
            if (kind.equals("paragraph"))
            {
                view = createParagraphView(elem);
            }
            else if (kind.equals("icon"))
            {
                view = new ImageView(elem, alignment);
            }
            else if (kind.equals("component") && attrs.getAttribute(MathHtmlDocument.MATH_TAG) != null)
            {
                view = new MathComponentView(elem, this.controller);
            }
            else if (kind.equals("component"))
            {
                // Uses the index array current when the view is created; later calls to
                // setPageComponentIndices do not affect existing views.
                view = new PageComponentView(elem, pageComponentLocator, pageComponentIndices, alignment);
            }
            else
            {
                view = defaultFactory.create(elem);
                // Text runs from the styled kit are swapped for views that can shrink to zero
                // width.
                if (view instanceof LabelView)
                {
                    // Replace label views with views whose minimum width is zero.
                    view = new MinimumSpanLabelView(elem);
                }
            }
        }

        return view;
    }

    /**
     * Create the view for a paragraph element given by {@code elem}.
     *
     * @param elem an element whose view should be created by this method
     * @return a paragraph view for {@code elem}
     */
    private static View createParagraphView(final Element elem)
    {
        ParagraphView result;

        try
        {
            result = new TabbedParagraphView(elem);
        }
        catch (Throwable t)
        {
            result = new MinSpanParagraphView(elem);
        }

        return result;
    }

    final void setPageComponentIndices(final Integer[] pageComponentIndices)
    {
        // Not copied; later changes to the caller's array are seen by views created afterwards.
        this.pageComponentIndices = pageComponentIndices;
    }
}
