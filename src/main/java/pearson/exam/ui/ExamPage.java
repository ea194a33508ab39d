/*
 * Represents one exam page built from a content node. The constructor checks the node type and
 * reads the page's name, title and markup flags. A later layout call builds the page's item
 * components, restores their saved state and arranges them into one block component. Every apply
 * and revert call passes a display descriptor on to that block, but only once it exists, so it
 * does nothing before layout or after release. getComponents hands out copies of the lock-guarded
 * component array. release frees the components, releases the markup and search controllers,
 * removes the page from its host and makes later layout calls return early.
 */
package pearson.exam.ui;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import javax.swing.JComponent;

import pearson.accommodation.ColorDescriptor;
import pearson.block.BlockComponent;
import pearson.block.BlockLayout;
import pearson.find.SearchRegistry;
import pearson.state.PersisterStateListener;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.controller.MarkupRegionController;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.core.factory.ContentBeanFactory;
import vue.exam.core.module.services.ComponentStateStore;

public final class ExamPage implements PageView {
    /**
     * Shared empty array used before layout, when a page lists no components, and after release,
     * so loops over components never meet a null array.
     */
    private static final ExamItemComponent[] EMPTY_COMPONENTS = new ExamItemComponent[0];

    private final String name;
    private final ResponseResourceManager pageComponentFactory;
    private final PageHost pageComponentLocator;
    private final ContentBeanFactory pageLayoutFactory;
    /**
     * Guards the components array and the released flag across layout, release and the queries
     * that walk the components.
     */
    private final Object lock = new Object();
    private final String title;
    private final MarkupRegionController uiMarkupController;
    private ExamItemComponent[] components = EMPTY_COMPONENTS;
    private SearchRegistry documentSearchController;
    private boolean textHighlightingEnabled;
    private BlockLayout pageLayout;
    private ContentNode node;
    /**
     * Set only by release; layout checks it so a released page is never laid out again.
     */
    private boolean released;
    private boolean strikethroughEnabled;
    private BlockComponent layoutResult;
    private ComponentStateStore pageComponentPersister;

    public ExamPage(ContentNode node, ResponseResourceManager pageComponentFactory,
                    ContentBeanFactory pageLayoutFactory, PageHost pageComponentLocator,
                    MarkupRegionController uiMarkupController, SearchRegistry documentSearchController,
                    ComponentStateStore pageComponentPersister) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("pageComponentFactory", pageComponentFactory);
        Validator.requireNonNull("pageLayoutFactory", pageLayoutFactory);
        Validator.requireNonNull("pageComponentLocator", pageComponentLocator);
        Validator.requireNonNull("uiMarkupController", uiMarkupController);
        Validator.requireNonNull("documentSearchController", documentSearchController);
        Validator.requireNonNull("pageComponentPersister", pageComponentPersister);

        // ITEM and RUBRIC pages must have a non-empty name, FEEDBACK_MATERIAL and
        // PRINT_HEADER_FOOTER pages turn a missing name into an empty string, and any other node
        // type is rejected.
        if (!node.getType().equals(NodeType.ITEM) && !node.getType().equals(NodeType.RUBRIC)) {
            if (node.getType().equals(NodeType.FEEDBACK_MATERIAL) || node.getType().equals(NodeType.PRINT_HEADER_FOOTER)) {
                this.name = StringUtils2.nullToEmpty((Object) node.getName());
            } else {
                throw new IllegalArgumentException("Invalid Node Type: " + node.getType());
            }
        } else {
            Validator.requireNotEmpty("name", node.getName());
            this.name = node.getName();
        }

        this.node = node;
        this.pageComponentFactory = pageComponentFactory;
        this.pageLayoutFactory = pageLayoutFactory;
        this.title = StringUtils2.nullToEmpty(node.getAttribute(AttributeKey.TITLE));
        this.pageComponentLocator = pageComponentLocator;
        this.uiMarkupController = uiMarkupController;
        this.documentSearchController = documentSearchController;
        this.pageComponentPersister = pageComponentPersister;
        // Both flags are cast and unboxed, so the node must carry them as Booleans; a missing
        // value throws NullPointerException here.
        this.textHighlightingEnabled = ((Boolean) node.getAttribute(AttributeKey.TEXT_HIGHLIGHTING_ENABLED));
        this.strikethroughEnabled = ((Boolean) node.getAttribute(AttributeKey.TEXT_STRIKETHROUGH_ENABLED));
    }

    /**
     * A descriptor that arrives before layout or after release is dropped, not queued; the same
     * holds for every apply overload below and for revert.
     */
    @Override
    public final void apply(ColorEvent descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(HighlightDecoration descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(ContentDescriptor descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(ScreenMedia descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(AntiAliasEvent descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(Theme descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(ColorDescriptor descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    @Override
    public final void apply(FontDescriptor descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.apply(descriptor);
        }
    }

    /**
     * Returns a copy so callers such as interrupt and layoutComplete can loop without holding the
     * lock, and changes to the returned array never reach the page.
     */
    @Override
    public final ExamItemComponent[] getComponents() {
        synchronized (this.lock) {
            return this.components.clone();
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final ContentNode getNode() {
        return this.node;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }


	/**
	 * Valid only between layout and release, since layoutResult is null at every other time.
	 */
	@Override
	public final JComponent getView() {
		return this.layoutResult.getComponent();
	}

    @Override
    public final void interrupt() {
        for (ExamItemComponent comp2 : getComponents()) {
            comp2.interrupt();
        }
    }

    /**
     * True only if every component agrees; a page with no components yields true, and the two
     * checks below follow the same rule.
     */
    @Override
    public final boolean isAccommodationSupported() {
        synchronized (this.lock) {
            for (ExamItemComponent comp2 : this.components) {
                if (!comp2.isAccommodationSupported()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public final boolean isCompletelyViewed() {
        synchronized (this.lock) {
            for (ExamItemComponent comp2 : this.components) {
                if (!comp2.isCompletelyViewed()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public final boolean isExhibitsCompletelyViewed() {
        synchronized (this.lock) {
            for (ExamItemComponent comp2 : this.components) {
                if (!comp2.isExhibitsViewedCompletely()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Builds the components and the block view at most once: a second call throws, and a call
     * after release returns without doing anything.
     */
    private void layout(RenderTarget target) {
        if (this.layoutResult != null) {
            throw new IllegalStateException("Already Layed Out: " + this.name);
        }
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            // The PAGE attribute is a nested node that holds the component list and the layout
            // strategy; without it the page can't be built.
            ContentNode page = (ContentNode) this.node.getAttribute(AttributeKey.PAGE);
            if (page == null) {
                throw new IllegalArgumentException("Page '" + this.name + "' defines no page attribute");
            }
            ContentNode[] comps = (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS);
            // A page with no component list keeps the empty array and is laid out with no
            // components.
            if (comps != null) {
                this.components = new ExamItemComponent[comps.length];
                for (int i = 0; i < this.components.length; i++) {
                    this.components[i] = this.pageComponentFactory.make(comps[i]);
                    if (components[i] instanceof SpreadsheetComponent){
                    	SpreadsheetComponent s = (SpreadsheetComponent)components[i];
                    	// Spreadsheet components also receive the page name before their saved
                    	// state is applied.
                    	s.configureSpreadsheetComponent(name);
                    }
                    // persisted state is keyed by page name plus component index
                    components[i].apply(this.pageComponentPersister.retrieveLastState(this.name + i));
                    // The listener saves later changes under the same key that was just read, so
                    // page "Q1", component 2 reads and writes "Q12".
                    components[i].addPageComponentListener(new PersisterStateListener(this.pageComponentPersister, this.name + i));
                    // Screen layout passes a null target, so ScreenMedia is applied only when
                    // laying out for a printer.
                    if (target != null) {
                        this.components[i].apply(new ScreenMedia(target));
                    }
                }
            }
            ContentNode pageLayouter = (ContentNode) page.getAttribute(AttributeKey.PAGE_LAYOUT);
            if (pageLayouter == null) {
                throw new IllegalArgumentException("Page '" + this.name + "' defines no page layout strategy");
            }
            // The strategy is created from the layout node and configured with that same node
            // before it arranges the components.
            this.pageLayout = (BlockLayout) this.pageLayoutFactory.create(pageLayouter);
            this.pageLayout.configure(pageLayouter);
            this.layoutResult = this.pageLayout.layout(this.components, target);

            
            // Markup registration happens only when highlighting or strikethrough is on; release
            // checks the same condition before releasing the markup controller.
            if (this.textHighlightingEnabled || this.strikethroughEnabled) {
                this.uiMarkupController.registerView(this.layoutResult);
                for (int i = 0; i < this.components.length; i++) {
                    ExamItemComponent comp = this.components[i];
                    
                    // Each component is registered under the page name and its index, the same
                    // index that forms its persistence key.
                    this.uiMarkupController.register(this.name, i, comp, this.textHighlightingEnabled, 
                            this.strikethroughEnabled);
                }
            }
            // Clears whatever is registered under this page name before each component is
            // registered again under it.
            documentSearchController.UnRegister(this.name);
			for (ExamItemComponent comp : this.components) {
				documentSearchController.Register(comp, this.name);
			}
        }
    }

    /**
     * Must follow layoutForScreen or layoutForPrinter, because pageLayout is only created there;
     * the strategy is told first and then each component, in array order.
     */
    @Override
    public final void layoutComplete() {
        this.pageLayout.layoutComplete();
        for (ExamItemComponent comp2 : getComponents()) {
            comp2.layoutComplete();
        }
    }

    @Override
    public final void layoutForPrinter(RenderTarget target) {
        layout(target);
    }

    @Override
    public final void layoutForScreen() {
        layout(null);
    }

    /**
     * A second call does nothing; the first returns each component to its factory, clears the
     * slot, then swaps in the empty array so later queries see no components.
     */
    @Override
    public final void release() {
        synchronized (this.lock) {
            if (!this.released) {
                if (this.textHighlightingEnabled || this.strikethroughEnabled) {
                    this.uiMarkupController.release();
                }
                this.documentSearchController.release();                
                for (int i = 0; i < this.components.length; i++) {
                    this.pageComponentFactory.release(this.components[i]);
                    this.components[i] = null;
                }
                // The page removes itself from its host while still holding the lock, before node
                // and layoutResult are cleared.
                this.pageComponentLocator.removePage(this);
                this.components = EMPTY_COMPONENTS;
                this.node = null;
                this.layoutResult = null;
                this.released = true;
            }
        }
    }

    /**
     * Like the apply overloads, reverting before layout or after release has no effect.
     */
    @Override
    public final void revert(ColorDescriptor descriptor) {
        Validator.requireNonNull("descriptor", descriptor);
        if (this.layoutResult != null) {
            this.layoutResult.revert(descriptor);
        }
    }
}
