/*
 * Wraps a FlashItem as a fixed-size exam input component. initialize reads the item ID, support
 * file, init string and Flash resource file names from the content node, then registers this
 * object as the item's init listener. When the item reports it is initialized, onInitialized opens
 * it with those values, applies any saved state and queues a ShowComponentTask on the Swing event
 * thread. viewMode and itemState are read only at that point, so applyViewMode and setItemState
 * take effect only if called before the callback.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import pearson.input.InputDescriptor;
import pearson.input.TextChangeInput;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItem;

public final class FlashItemComponent extends AbstractInputComponent implements FlashItem.FlashItemInitListener {

    /**
     * Attribute key, supplied by the caller, under which the content node stores the unique ID.
     */
    private final AttributeKey uniqueIdAttribute;

    private String uniqueId;

    private String supportFileReference;

    private String initString;

    private String flashFileName;

    private String flashSupportFile;

    private String itemState;

    private AccessMode viewMode = AccessMode.CANDIDATE;

    public final FlashItem getExternalItem() {
        return flashItem;
    }

    @Override
    protected final JComponent getComponentImpl() {
        return flashItem.getJComponent();
    }

    @Override
    protected final InputDescriptor currentInput() {
        // No input descriptor is produced here, and applyInput ignores any input it is given.
        return null;
    }

    @Override
    public final Class<TextChangeInput> getInputDescriptorClass() {
        return TextChangeInput.class;
    }

    @Override
    public final boolean isAccommodationSupported() {
        return flashItem.isAccommodationSupported();
    }

    @Override
    public final boolean isCompletelyViewed() {
        return flashItem.getExternalDisplayStatus()
                .isCompletelyViewed();
    }

    @Override
    public final boolean isFixedHeight() {
        return true;
    }

    @Override
    public final boolean isFixedWidth() {
        return true;
    }

    @Override
    public final void onInitialized() {

        // The last argument is true for any mode other than CANDIDATE.
        flashItem.open(supportFileReference, uniqueId, initString,
                flashSupportFile, flashFileName, !AccessMode.CANDIDATE
                .equals(viewMode));

        flashItem.isSelfNavigating();
        // A null state leaves the item as it was opened.
        if (itemState != null) flashItem.setState(itemState);

        // The task is queued on the Swing event thread rather than run during the callback.
        SwingUtilities.invokeLater(new ShowComponentTask(this));
    }

    @Override
    protected final void initialize(ContentNode contentNode) {

        Validator.requireNonNull("node", contentNode);

        uniqueId = (String) contentNode.getAttribute(uniqueIdAttribute);
        supportFileReference = (String) contentNode
                .getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE);
        initString = (String) contentNode.getAttribute(AttributeKey.INIT_STRING);

        ContentNode flashResourceNode = (ContentNode) contentNode
                .getAttribute(AttributeKey.FLASH_RESOURCE);

        // Without a Flash resource node, the file name and support file keep their earlier values,
        // which start as null.
        if (flashResourceNode != null) {
            flashFileName = (String) flashResourceNode
                    .getAttribute(AttributeKey.FILE_NAME);
            flashSupportFile = (String) flashResourceNode
                    .getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE);
        }
        flashItem.setInitListener(this);
    }

    @Override
    protected final void performRelease() {
        // The base-class release runs before the item is hidden and released.
        super.performRelease();
        flashItem.hide();
        flashItem.release();
    }

    @Override
    protected final void applyInput(InputDescriptor inputDescriptor, boolean s) { }

    @Override
    protected final void applyInputEnabled(boolean inputEnabled) {
        // Only disabling is rejected; enabling does nothing.
        if (!inputEnabled)
            throw new UnsupportedOperationException(
                    "Input cannot be disabled for external items");
    }

    @Override
    protected final void applyViewDescriptor(ViewDescriptor viewDescriptor) { }

    @Override
    protected final void applyViewMode(AccessMode accessMode) {
        // A null mode is rejected before the stored value changes, so CANDIDATE stays the
        // fallback.
        Validator.requireNonNull("viewMode", accessMode);
        viewMode = accessMode;
    }

    public FlashItemComponent(FlashItem flashItem,
                              AttributeKey uniqueIDAttribute) {

        super(false);

        Validator.requireNonNull("item", flashItem);
        Validator.requireNonNull("uniqueIDAttribute", uniqueIDAttribute);

        this.flashItem = flashItem;
        this.uniqueIdAttribute = uniqueIDAttribute;
    }

    public final void setItemState(String itemState) {
        this.itemState = itemState;
    }

    final FlashItem flashItem;

    public final void showCorrectResponse() {
        flashItem.showCorrectResponse();
    }
}
