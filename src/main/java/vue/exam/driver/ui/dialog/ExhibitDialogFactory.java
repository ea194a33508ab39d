/*
 * Builds a new ExhibitDialogStrategy on each makeStrategy call, wiring in the dialog manager,
 * tabbing configuration, transactional system, resources and exhibit state held since
 * construction, then applying the per-call id, title, items, alignment and optional size before
 * the page factory.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.util.Collection;

import pearson.exam.ui.ComponentFactory;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.generation.templating.model.dialog.ExhibitDialogStrategy;

public final class ExhibitDialogFactory {
    private final DialogManager dialogManager;
    private final pearson.exhibit.ExhibitStateManager exhibitStateController;
    private final ComponentFactory pageFactory;
    private final ResourceContainer resourceContainer;
    private final pearson.componenttags.DialogConfiguration tabbingFactory;
    private final pearson.transaction.TransactionalSystem transactionalSystem;

    /**
     * Every collaborator is checked for null here, so makeStrategy passes them on without further
     * checks.
     */
    public ExhibitDialogFactory(DialogManager dialogManager, pearson.componenttags.DialogConfiguration tabbingFactory, pearson.transaction.TransactionalSystem transactionalSystem, ResourceContainer resourceContainer, ComponentFactory pageFactory, pearson.exhibit.ExhibitStateManager exhibitStateController) {
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("tabbingFactory", tabbingFactory);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("pageFactory", pageFactory);
        Validator.requireNonNull("exhibitStateController", exhibitStateController);

        this.dialogManager = dialogManager;
        this.tabbingFactory = tabbingFactory;
        this.transactionalSystem = transactionalSystem;
        this.resourceContainer = resourceContainer;
        this.pageFactory = pageFactory;
        this.exhibitStateController = exhibitStateController;
    }

    /**
     * hAlign and vAlign are handed to the strategy unchanged, null included.
     */
    @SuppressWarnings("boxing")
    public final DialogStrategy makeStrategy(String id, String title, String height, String width, Integer hAlign, Integer vAlign, Collection<ContentNode> itemRefs) {
        ExhibitDialogStrategy dialog = new ExhibitDialogStrategy(dialogManager, tabbingFactory, transactionalSystem, resourceContainer, exhibitStateController);
        dialog.setId(id);
        dialog.setTitle(title);
        dialog.setItemRefs(itemRefs);
        dialog.sethAlign(hAlign);
        dialog.setvAlign(vAlign);
        // Size is touched only when at least one dimension is given; each non-null value is set on
        // its own, and updateWindowSize is called once after both setters.
        if (width != null || height != null) {
            if (height != null) {
                dialog.setInitialHeight(height);
            }
            if (width != null) {
                dialog.setInitialWidth(width);
            }
            dialog.updateWindowSize();
        }
        dialog.setPageFactory(pageFactory);
        return dialog;
    }
}
