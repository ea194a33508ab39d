package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;

/**
 * Provides additional content validation for mat button elements, checking that the label, image
 * and button action settings are consistent.
 */
public final class MatButtonValidator extends BaseValidator
{
    public MatButtonValidator()
    {
        // Initialize the base class with the button image keys.
        super(AttributeKey.IMAGE_URI, AttributeKey.IMAGE_ROLLOVER_URI);
    }


    /**
     * Validates the consistency of the label, image and action settings of a mat button.
     *
     * @param matbutton
     *    the mat button node to inspect.
     * @param dict
     *    the content dictionary; not used for the checks.
     *
     * @return
     *    a non-null array that may be populated with <code>ValidationResult</code> instances.
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode matbutton, final ContentDictionary dict)
    {
        Validator.requireNonNull("node", matbutton);
        Validator.requireNonNull("dictionary", dict);

        // errors is always returned; with no faults, toArray gives the shared empty array.
        final ArrayList<ValidationResult> errors = new ArrayList<>();

        // If 'content~show_label' == 'false' and 'content~show_image' == 'false' report a fault.

        Boolean showImage = (Boolean) matbutton.getAttribute(AttributeKey.SHOW_IMAGE);
        Boolean showLabel = (Boolean) matbutton.getAttribute(AttributeKey.SHOW_LABEL);
        // Each flag must be present and false; an attribute that is missing never causes a fault.
        if ((null != showImage) && (false == showImage) && (null != showLabel) && (false == showLabel))
        {
           errors.add(new ValidationResult(true, "The 'show_label' and 'show_button' attributes on the 'examkit:matbutton' element can not both be 'false'."));
        }

        // If 'content~show_image' == 'false' and a normal or rollover button image is specified report a fault.

        showImage = (Boolean) matbutton.getAttribute(AttributeKey.SHOW_IMAGE);
        // Image URIs and the label are read as local attributes only, while the show flags may be
        // inherited, so an inherited image does not trigger these checks.
        String buttonimageNormal = (String) matbutton.getLocalAttribute(AttributeKey.IMAGE_URI);
        String buttonimageRollover = (String) matbutton.getLocalAttribute(AttributeKey.IMAGE_ROLLOVER_URI);

        // An empty URI string counts as not specified.
        if ((null != showImage) && (null != buttonimageNormal) && (false == showImage) && (buttonimageNormal.length() > 0))
        {
           errors.add(new ValidationResult(true, "The 'examkit:buttonimage' child element on the 'examkit:matbutton' element can not be specified if the 'show_image' attribute is false."));
        }
        // The normal and rollover URIs are checked separately, so a button with both images and
        // show_image false gets two identical faults.
        if ((null != showImage) && (null != buttonimageRollover) && (false == showImage) && (buttonimageRollover.length() > 0))
        {
           errors.add(new ValidationResult(true, "The 'examkit:buttonimage' child element on the 'examkit:matbutton' element can not be specified if the 'show_image' attribute is false."));
        }

        // At least one image state has to be 'normal'.

        showImage = (Boolean) matbutton.getAttribute(AttributeKey.SHOW_IMAGE);
        buttonimageNormal = (String) matbutton.getLocalAttribute(AttributeKey.IMAGE_URI);
        buttonimageRollover = (String) matbutton.getLocalAttribute(AttributeKey.IMAGE_ROLLOVER_URI);

        // A rollover image alone is rejected only when show_image is explicitly true; a missing
        // show_image skips this check.
        if ( (null != showImage) && (null != buttonimageRollover) && ((null == buttonimageNormal) || (buttonimageNormal.length() == 0)) && (true == showImage) && (buttonimageRollover.length() > 0) )
        {
           errors.add(new ValidationResult(true, "The 'examkit:buttonimage' child elements on the 'examkit:matbutton' must have at least one attribute state of 'normal'."));
        }

        // If 'content~show_label' == 'false' and 'content~label' specified report a fault.

        Boolean showLabel2 = (Boolean) matbutton.getAttribute(AttributeKey.SHOW_LABEL);
        String label = (String) matbutton.getLocalAttribute(AttributeKey.LABEL);
        if ((null != showLabel2) && (false == showLabel2) && (null != label) && (label.length() > 0))
        {
           errors.add(new ValidationResult(true, "The 'label' attribute on the 'examkit:matbutton' element can not be specified if the 'show_label' attribute is false."));
        }

        // There must be at least one showwindow element.
        ContentNode[] matbuttons = (ContentNode[]) matbutton.getLocalAttribute(AttributeKey.BUTTON_ACTIONS);
        // A missing button actions attribute passes; only an empty array is reported.
        if ( (null != matbuttons) && (matbuttons.length == 0) )
        {
           errors.add(new ValidationResult(true, "The 'examkit:matbutton' element must have at least 1 child element 'examkit:showwindow'."));
        }

        return errors.toArray(BaseValidator.EMPTY_FAULT_LIST);
    }


    /**
     * Overridden to perform no verification.
     *
     * @param node
     *    the node; not inspected.
     *
     * @return
     *    the {@code EMPTY_FAULT_LIST} value provided by the parent class.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        // This method performs no null check, unlike the other validators.
        return BaseValidator.EMPTY_FAULT_LIST;
    }
}
