package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.util.Anchor;
import vue.exam.driver.ui.util.ComponentAligner;

/**
 * This dialog factory creates dialogs that are aligned to the edge, corner, or center of a
 * selected container component. The alignment and padding are read from the
 * "System.Accommodation.Video" property resources.
 */
public final class AlignedDialogFactory implements DialogFactory {
    private final Anchor alignment;
    private final int horizontalPadding;
    private final DialogFactory delegate;
    private final int verticalPadding;
    private final boolean cascaded;

    public AlignedDialogFactory(ResourceContainer resourceContainer, DialogFactory delegate, boolean cascaded) {
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("delegate", delegate);

        this.delegate = delegate;
        // get alignment and padding from the video accommodation properties
        alignment = Anchor.fromString(resourceContainer.getPropertyResource("System.Accommodation.Video", "Alignment"));
        // A missing or non-numeric padding resource throws at construction time, so a bad
        // configuration fails before any dialog is made.
        horizontalPadding = Integer.valueOf(resourceContainer.getPropertyResource("System.Accommodation.Video", "HorizontalPadding"));
        // The key for vertical padding starts with a lowercase letter, unlike Alignment and
        // HorizontalPadding, and it must match the resource exactly.
        verticalPadding = Integer.valueOf(resourceContainer.getPropertyResource("System.Accommodation.Video", "verticalPadding"));
        this.cascaded = cascaded;
    }

    /**
     * Have the delegate dialog factory creates a dialog and then determines its
     * location to use this as a basis for aligning it to any edge, corner or
     * the center of a specified container component.
     *
     * @param frame
     *            The frame from which the video can be obtained.
     *
     * @param anchor
     *            The actual component to be aligned to.
     */
    @Override
    public final RestorableDialog2 make(JFrame frame, Container anchor, DialogManager manager) {
        // The dialog is packed before aligning because the aligner needs the dialog's real size to
        // place an edge, corner or centre correctly.
        RestorableDialog2 dialog = delegate.make(frame, anchor, manager);
        // pack the dialog so we can get an accurate picture of its
        // required dimensions.
        dialog.pack();
        // The frame is passed here, not the anchor parameter, so alignment is always relative to
        // the frame.
        ComponentAligner.alignComponent(alignment, frame, dialog, horizontalPadding, verticalPadding, this.cascaded);
        return dialog;
    }
}
