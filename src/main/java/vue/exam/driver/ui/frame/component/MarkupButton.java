/*
 * Toolbar button that serves as its own command: running it builds a HighlightMenu on first use
 * and opens it just below the button. Its availability follows whether the sequencer's current
 * item allows text highlighting, and that result is also sent as a visibility update on the event
 * thread. The package-visible fields (logger, resource container, look and feel) are read by
 * HighlightMenu while it builds its items. The static block sets logger and tag before any
 * constructor runs, and the constructor depends on tag.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import javax.swing.JPopupMenu;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.State;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * A Highlight Text Colors Button.
 *
 */
public class MarkupButton extends ToolBarButton implements FrameComponentCommand {
    /**
     * Shared with HighlightMenu for reporting errors in the highlight configuration.
     */
    static final Category logger;
    private static final FrameComponentTag tag;
    final boolean leftToRight;
    final vue.exam.driver.ui.controller.DisplayStyleManager lookAndFeel;
    final ResourceContainer resourceContainer;
    final vue.exam.driver.ui.controller.MarkupRegionController markupController;

    /**
     * Created on the first execute and reused after that, so resource errors in the highlight
     * configuration surface on the first click rather than at construction.
     */
    private JPopupMenu highlightMenu;

    public MarkupButton(final CommandExecutor commandExecutor, final vue.exam.driver.control.sequencing.Sequencer sequencer,
                        final ResourceContainer resourceContainer,
                        final vue.exam.driver.ui.controller.MarkupRegionController markupController,
                        final vue.exam.driver.ui.controller.DisplayStyleManager lookAndFeel,
                        final LanguageCodeFactory languageCodeFactory) {
        // tag is already set by the static initializer, which runs before any instance is created.
        super(commandExecutor, sequencer, tag.getTagName(), "Markup");

        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("uiMarkupController", markupController);

        this.resourceContainer = resourceContainer;
        this.markupController = markupController;
        this.lookAndFeel = lookAndFeel;
        // The text direction is read once here and is not refreshed later.
        this.leftToRight = languageCodeFactory.getValue().isLeftToRight();
    }

    @Override
    public void execute() {
        // The button's on-screen position is used, not the mouse position; adding the height puts
        // the popup's top edge at the button's bottom edge. For example, a button at (100, 40)
        // that is 30 high puts the menu at (100, 70).
        final double mousex = getComponent().getLocationOnScreen().getX();
        final double mousey = getComponent().getLocationOnScreen().getY();
        final int itemHeight = getComponent().getHeight();

        if (highlightMenu == null) {
            highlightMenu = new HighlightMenu(this);
        }

        highlightMenu.setLocation((int) mousex, (int) mousey + itemHeight);
        // Setting the invoker ties the popup to the button component.
        highlightMenu.setInvoker(getComponent());
        highlightMenu.setVisible(true);
    }

    @Override
    protected final FrameComponentCommand getCommand() {
        return this;
    }

    @Override
    public String getComponentName() {
        return getComponent().getName();
    }

    @Override
    public String getTagName() {
        return tag.getTagName();
    }

    @Override
    public boolean isComponentAvailable(final State state) {
        Validator.requireNonNull("state", state);
        // The result stays false when there is no sequencer or no current item.
        boolean isAvailable = false;
        pearson.response.Item activeItem = null;

        if (getSequencer() != null) {
            activeItem = getSequencer().getCurrentItem();
        }

        if (activeItem != null) {
            isAvailable = activeItem.isTextHighlightingAllowed();
        }

        // The computed flag is handed to an UpdateVisibility task through
        // DisplayUtils.runOnEventThread, and the same flag is returned to the caller.
        DisplayUtils.runOnEventThread(new UpdateVisibility(getComponent(), isAvailable));

        return isAvailable;
    }

    @Override
    public void perform() {
        // Both entry points, perform and execute, open the same menu.
        execute();
    }

    static {
        logger = Logger.getLogger(MarkupButton.class);
        tag = FrameComponentTag.MARKUP_BUTTON;
    }
} // end class MarkupButton
