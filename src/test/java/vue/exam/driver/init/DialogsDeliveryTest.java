package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitFocus;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.config.BeanDefinitionHolder;

import com.dorlera.mediaplayer.MediaPlayerJNICanvas;
import com.dorlera.webbrowser.NavigationListener;
import com.dorlera.webbrowser.NavigationPanel;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserPopup;
import com.dorlera.webbrowser.WebBrowserPopupFactory;

import pearson.navigation2.BrowserListener;
import pearson.repository.RepositoryFactory;
import pearson.swing2.FocusLabel;
import pearson.window.ManagedWindow;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.driver.ui.frame.component.FrameComponent;
import vue.exam.driver.ui.frame.component.proto.ToggleBar;

/**
 * The delivery's dialogs, each opened by its button in the frame or on the page on a store that switches it on, behind
 * the media bridge's licence call (see DeliveryTry).
 */
class DialogsDeliveryTest {

    /**
     * Abandons a delivery a failed test left running, so the next test's lookups, which search all
     * windows, do not find its windows.
     */
    @AfterEach
    void abandonLeftDelivery() throws Exception {
        DeliveryTry.abandonLast();
    }

    /**
     * JUnit makes a new instance per test, so every test gets its own folder, and delivery and
     * driverScript start out null.
     */
    @TempDir
    Path dir;
    private DeliveryTry delivery;
    /**
     * Must be set before start() to reach the delivery. Null means no script.
     */
    private String driverScript;

    @Test
    void helpShowsTheRubricAndCloses() throws Exception {
        press("helpButton_button");
        awaitText("Read each question.");
        click(AbstractButton.class, "CLOSE");
        end();
    }

    @Test
    void theScratchPadKeepsItsTextWhenReopenedAndOnTheNextItem() throws Exception {
        press("scratchPadButton");
        final JTextComponent pad = find(JTextComponent.class, "scratchPadTextArea");
        // Each character is typed as its own edit on the event thread.
        for (final char key : "1+1=2".toCharArray()) {
            SwingUtilities.invokeAndWait(() -> pad.replaceSelection(String.valueOf(key)));
        }
        click(AbstractButton.class, "WINDOW_CLOSE");
        press("scratchPadButton");
        awaitText("1+1=2");
        click(AbstractButton.class, "nextButton_button");
        // Item 2 is shown before the pad reopens, so the text must outlive the item change.
        awaitText("Question two.");
        press("scratchPadButton");
        awaitText("1+1=2");
        end();
    }

    @Test
    void theWindowManagerListsTheOpenWindows() throws Exception {
        press("scratchPadButton");
        find(JTextComponent.class, "scratchPadTextArea");
        press("showWindowManagerButton");
        // The first shown table is the window manager's list. Row 0, column 0 holds the managed
        // window.
        final JTable tools = find(JTable.class, 0);
        assertEquals("Scratch Pad", ((ManagedWindow) tools.getValueAt(0, 0)).getTitle());
        click(AbstractButton.class, "WINDOW_CLOSE");
        end();
    }

    /**
     * The window manager, opened by its tool and closed by its Close button with the mouse, is closed after every
     * Close (the focus that the close gives back never brings it back).
     */
    @Test
    void theWindowManagerClosesOnEveryCloseByMouse() throws Exception {
        // 60 rounds, each opened by the tool and closed with the mouse. The first round that
        // leaves the window shown fails with its number.
        for (int i = 0; i < 60; i++) {
            press("showWindowManagerButton", true);
            final AbstractButton close = find(AbstractButton.class, "WINDOW_CLOSE");
            // The pauses let the window finish opening before the click, and let the focus go back
            // before the check.
            Thread.sleep(200);
            mouse(close);
            Thread.sleep(200);
            assertFalse(close.isShowing(), "shown after Close " + (i + 1));
        }
        end();
    }

    /** The end's confirmation, opened with the mouse, has the focus on its default button, No. */
    @Test
    void aDialogOpensWithTheFocusOnItsDefaultButton() throws Exception {
        press("endButton_button", true);
        // The NO button is found once, then the focus owner is compared with it.
        awaitFocus(find(AbstractButton.class, "NO")::equals);
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void anExhibitButtonOpensItsExhibitWindow() throws Exception {
        start();
        click(AbstractButton.class, "Exhibit");
        awaitText("The exhibit text.");
        click(AbstractButton.class, "CLOSE");
        end();
    }

    @Test
    void theExhibitTabChosenShowsAndIsShownAgainWhenTheWindowReopens() throws Exception {
        start();
        click(AbstractButton.class, "Exhibit");
        // The tabbed pane is the one that holds the first exhibit's text.
        final JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class,
            find(JTextComponent.class, "The exhibit text."));
        // Index 1 is the second exhibit.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        awaitText("The second exhibit.");
        click(AbstractButton.class, "CLOSE");
        // On reopening, the tab chosen before the close must still show.
        click(AbstractButton.class, "Exhibit");
        awaitText("The second exhibit.");
        click(AbstractButton.class, "CLOSE");
        end();
    }

    /**
     * A web browser dialog opened as a browser opens a new window, through the popups of the driver's browser
     * builder: it shows the browser and the browser's title.
     */
    @Test
    void aWebBrowserDialogShowsItsBrowserAndItsTitle() throws Exception {
        start();
        // The popup factory is an inner bean, the fourth (index 3) constructor argument of
        // webBrowserBuilder. Registering its definition under a name of its own lets the test get
        // it from the context.
        final BeanDefinitionHolder popups = (BeanDefinitionHolder) delivery.initializer.context
            .getBeanDefinition("webBrowserBuilder").getConstructorArgumentValues().getIndexedArgumentValue(3, null)
            .getValue();
        delivery.initializer.context.registerBeanDefinition("webBrowserPopups", popups.getBeanDefinition());
        final WebBrowserPopup popup =
            ((WebBrowserPopupFactory) delivery.initializer.context.getBean("webBrowserPopups")).create();
        final Browser browser = new Browser();
        popup.configure(browser);
        popup.open();
        // The dialog is the window that holds the browser once it shows.
        final Window dialog = SwingUtilities.getWindowAncestor(find(Browser.class, 0));
        browser.listeners.forEach(listener -> listener.titleChanged("Practice page"));
        // Lets anything that the title change queued on the event thread run before the label is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Practice page", title(dialog));
        click(AbstractButton.class, "CLOSE");
        end();
    }

    @Test
    void helpIsOfferedOnlyOnAnItemWithRubrics() throws Exception {
        start();
        find(AbstractButton.class, "helpButton_button");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question two.");
        // The scratch pad button shows once item 2's frame does. Help is then checked through its
        // bean, because find fails only after a minute when nothing shows.
        find(AbstractButton.class, "scratchPadButton");
        assertFalse(((FrameComponent) delivery.initializer.context.getBean("helpButton")).getView().isShowing());
        end();
    }

    @Test
    void undoAndRedoInTheScratchPadLeaveItOpen() throws Exception {
        press("scratchPadButton");
        final JTextComponent pad = find(JTextComponent.class, "scratchPadTextArea");
        // A single replaceSelection is one edit, so one UNDO empties the pad.
        SwingUtilities.invokeAndWait(() -> pad.replaceSelection("1+1=2"));
        click(AbstractButton.class, "UNDO");
        assertEquals("", pad.getText());
        click(AbstractButton.class, "REDO");
        assertEquals("1+1=2", pad.getText());
        assertTrue(pad.isShowing());
        click(AbstractButton.class, "WINDOW_CLOSE");
        end();
    }

    /**
     * The comment review after the section: item 1 flagged there by its flag's image, chosen to review, its comment
     * written, saved and shown again.
     */
    @Test
    void aCommentWrittenInTheCommentReviewIsKept() throws Exception {
        start();
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question two.");
        // Next past the last item leaves the section for its comment review, which shows a
        // ToggleBar.
        click(AbstractButton.class, "nextButton_button");
        find(ToggleBar.class, 0);
        // The first toggle button is item 1's flag, which must be at least as wide as its image.
        final JToggleButton flag = find(JToggleButton.class, 0);
        assertTrue(flag.getIcon() != null && flag.getWidth() >= flag.getIcon().getIconWidth());
        click(JToggleButton.class, 0);
        assertTrue(flag.isSelected() && flag.getSelectedIcon() != null);
        // Only flagged items are reviewed, so item 1 shows.
        click(AbstractButton.class, "reviewFlaggedButton_button");
        awaitText("Question one.");
        press("commentButton");
        final JTextComponent comment = find(JTextComponent.class, "commentTextArea");
        SwingUtilities.invokeAndWait(() -> comment.replaceSelection("Two answers fit."));
        click(AbstractButton.class, "SAVE");
        // Reopening must show the saved comment. CANCEL then closes it unchanged.
        press("commentButton");
        awaitText("Two answers fit.");
        click(AbstractButton.class, "CANCEL");
        click(AbstractButton.class, "nextButton_button");
        // The review ends with its own button, and YES ends the delivery.
        click(AbstractButton.class, "endReviewButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * The accommodation that the driver script enables plays the audio of the first item's stem when it shows: the
     * file is found in the accommodation's search folder and played in the accommodation dialog, which closes at the
     * audio's end.
     */
    @Test
    void anEnabledAccommodationPlaysItsAudioInItsDialogWhenTheStemShows() throws Exception {
        // stem.wav goes into the store's folder, which readAloud names as its search folder.
        Files.write(dir.resolve("stem.wav"), OutsidePartItemsTest.wav(2));
        // Set before start() so the initializer receives it.
        driverScript = "<DriverScript><EnableAccommodation ident=\"ReadAloud\"/></DriverScript>";
        start();
        final MediaPlayerJNICanvas player = find(MediaPlayerJNICanvas.class, 0);
        assertTrue(SwingUtilities.getWindowAncestor(player) instanceof JDialog);
        // Waits up to 100 × 100 ms for the dialog to close at the audio's end.
        for (int i = 0; i < 100 && player.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertFalse(player.isShowing());
        end();
    }

    /** Starts the delivery of the store at its first item, with the driver script if one is set. */
    private void start() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // The delivery starts once per test. Later calls reuse it.
        if (delivery == null) {
            final File store = dir.resolve("dialogs.exam").toFile();
            makeStore(store);
            delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(),
                initializer -> initializer.setDriverScript(driverScript));
            // The first item's text showing means the delivery is ready.
            awaitText("Question one.");
        }
    }

    /** Starts the delivery if it has not started and clicks the frame's button once it is shown and enabled. */
    private void press(final String name) throws Exception {
        press(name, false);
    }

    /** As press(name), with the mouse when byMouse is true. */
    private void press(final String name, final boolean byMouse) throws Exception {
        start();
        final AbstractButton button = find(AbstractButton.class, name);
        // Waits up to a minute for the button to be enabled, as clicking a disabled button does
        // nothing.
        for (int i = 0; i < 600 && !button.isEnabled(); i++) {
            Thread.sleep(100);
        }
        if (byMouse) {
            mouse(button);
        } else {
            SwingUtilities.invokeAndWait(button::doClick);
        }
    }

    /** Clicks the middle of the shown component with the mouse. */
    private static void mouse(final Component c) throws Exception {
        // The middle in component coordinates, e.g. (40, 12) for an 80×24 button. It is converted
        // to screen coordinates on the event thread for the robot.
        final Point at = new Point(c.getWidth() / 2, c.getHeight() / 2);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointToScreen(at, c));
        final Robot robot = new Robot();
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /**
     * Ends from the frame's End button, confirms with YES and waits for the delivery to stop.
     */
    private void end() throws Exception {
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * One section of two items that allows the scratch pad, the window manager and comments, and ends in a comment
     * review; the first item has a rubric and a button that opens a window of two exhibits. The exam's accommodation ReadAloud
     * plays the audio stem.wav of the store's folder when the first item's stem shows.
     */
    private static void makeStore(final File file) {
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        final ContentNode section = new ContentNode(NodeType.SECTION, "Section 1");
        section.setAttribute(AttributeKey.TITLE, "Section 1");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        section.setAttribute(AttributeKey.SCRATCH_PAD_ALLOWED, true);
        section.setAttribute(AttributeKey.WINDOW_MANAGER_ALLOWED, true);
        section.setAttribute(AttributeKey.ALLOW_COMMENTS, true);
        final ContentNode review = new ContentNode(NodeType.REVIEW_POINT, "Comment review");
        review.setAttribute(AttributeKey.REVIEW_TYPE, ReviewType.COMMENT);
        section.setAttribute(AttributeKey.REVIEW_POINTS, new ContentNode[] {review});
        final ContentNode rubric = new ContentNode(NodeType.RUBRIC, "Rubric");
        rubric.setAttribute(AttributeKey.PAGE, page("Rubric page", "Read each question."));
        final ContentNode exhibit = new ContentNode(NodeType.ITEM_REFERENCE, "Exhibit reference");
        exhibit.setAttribute(AttributeKey.ITEM, item(store, "Exhibit 1", page("Exhibit page", "The exhibit text.")));
        final ContentNode second = new ContentNode(NodeType.ITEM_REFERENCE, "Exhibit reference 2");
        second.setAttribute(AttributeKey.ITEM, item(store, "Exhibit 2", page("Exhibit page 2", "The second exhibit.")));
        final ContentNode window = new ContentNode(NodeType.TABBED_WINDOW, "Exhibit window");
        window.setAttribute(AttributeKey.TITLE, "Exhibit 1");
        window.setAttribute(AttributeKey.ITEM_REFERENCES, new ContentNode[] {exhibit, second});
        final ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "Exhibit button");
        button.setAttribute(AttributeKey.SHOW_IMAGE, false);
        button.setAttribute(AttributeKey.BUTTON_ACTIONS, new ContentNode[] {window});
        // The first page's layout gets the ident "stem", which readAloud's filter names, so only
        // item 1's stem plays.
        final ContentNode first = page("Item 1 page", "Question one.", button);
        ((ContentNode) first.getAttribute(AttributeKey.PAGE_LAYOUT)).setAttribute(AttributeKey.BLOCK_IDENT, "stem");
        section.addChild(item(store, "Item 1", first, rubric));
        section.addChild(item(store, "Item 2", page("Item 2 page", "Question two.")));
        // Items are written in item(), then the section, then the exam, each before its parent.
        store.writeContent(section);
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Dialogs");
        exam.setAttribute(AttributeKey.REVIEWABLE, true);
        exam.setAttribute(AttributeKey.TITLE, "Dialogs");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        // The accommodation searches the folder that holds the store.
        exam.setAttribute(AttributeKey.ACCOMMODATIONS, new ContentNode[] {readAloud(file.getParent())});
        exam.addChild(section);
        store.writeContent(exam);
        store.close();
    }

    /** An accommodation that plays the audio stem.wav of the folder when the block "stem" shows. */
    private static ContentNode readAloud(final String folder) {
        final ContentNode play = new ContentNode(NodeType.PLAY_AUDIO, "play");
        // stem.wav is looked for through the accommodation's search strategies.
        play.setAttribute(AttributeKey.URI, "${media}/stem.wav");
        final ContentNode filter = new ContentNode(NodeType.IDENT_FILTER, "filter");
        filter.setAttribute(AttributeKey.LINKED_REFERENCE_IDS, new String[] {"stem"});
        final ContentNode action = new ContentNode(NodeType.ACCOMMODATION_ACTION, "action");
        // Acts when a block whose ident is in the filter shows.
        action.setAttribute(AttributeKey.TRIGGERS, new String[] {"display"});
        action.setAttribute(AttributeKey.FILTER, filter);
        action.setAttribute(AttributeKey.ACTIONS, new ContentNode[] {play});
        final ContentNode media = new ContentNode(NodeType.ACCOMODATION_SEARCH_STRATEGY, "media");
        media.setAttribute(AttributeKey.URIS, new String[] {folder});
        final ContentNode accommodation = new ContentNode(NodeType.ACCOMMODATION, "ReadAloud");
        accommodation.setAttribute(AttributeKey.SEARCH_STRATEGIES, new ContentNode[] {media});
        accommodation.setAttribute(AttributeKey.ACTIONS, new ContentNode[] {action});
        return accommodation;
    }

    /** The text of the first label of a browser's title in the component. */
    private static String title(final Component c) {
        // Depth-first, the first FocusLabel with text gives the title. A label without text is
        // passed over.
        String title = c instanceof FocusLabel ? ((FocusLabel) c).getText() : null;
        for (int i = 0; title == null && c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            title = title(((Container) c).getComponent(i));
        }
        return title;
    }

    /** A browser that shows nothing; the test tells its listeners of its page's title. */
    static final class Browser extends JPanel implements WebBrowser {
        /**
         * Collects the listeners the dialog adds, so the test can tell them of a title.
         */
        final List<BrowserListener> listeners = new ArrayList<BrowserListener>();

        @Override
        public void addListener(final BrowserListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setJavaEnabled(final boolean enabled) {
        }

        @Override
        public NavigationPanel getNavigationPanel() {
            return null;
        }

        @Override
        public void goHome() {
        }

        @Override
        public void goForward() {
        }

        @Override
        public void goBack() {
        }

        @Override
        public boolean isNavigating() {
            return false;
        }

        @Override
        public void navigate(final String url) {
        }

        @Override
        public void loadHtml(final String html, final String baseUrl) {
        }

        @Override
        public void stop() {
        }

        @Override
        public void setAddressBarVisible(final boolean addressBarVisible) {
        }

        @Override
        public void setNavigationListener(final NavigationListener navigationListener) {
        }

        @Override
        public void setToolbarVisible(final boolean toolbarVisible) {
        }
    }

    /** A page of the components, laid out one below the other. */
    static ContentNode page(final String name, final Object... texts) {
        // Strings become TEXT nodes, and content nodes are kept as they are. The layout lists
        // every index in order, e.g. page("p", "a", button) puts the text at 0 and the button at
        // 1.
        final ContentNode[] components = new ContentNode[texts.length];
        final Integer[] indexes = new Integer[texts.length];
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] instanceof ContentNode) {
                components[i] = (ContentNode) texts[i];
            } else {
                components[i] = new ContentNode(NodeType.TEXT, "text");
                components[i].setAttribute(AttributeKey.TEXT, texts[i]);
            }
            indexes[i] = i;
        }
        final ContentNode page = new ContentNode(NodeType.PAGE, name);
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        return page;
    }

    /** An item without a response that shows its page, with its rubrics. */
    static ContentNode item(final ContentRepository store, final String name, final ContentNode page,
            final ContentNode... rubrics) {
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.TITLE, name);
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.COMMENT_REVIEWABLE, true);
        // Without rubrics, the attribute is left unset, and help is not offered on that item.
        if (rubrics.length > 0) {
            item.setAttribute(AttributeKey.RUBRICS, rubrics);
        }
        // Each item is written on its own before a section or exhibit refers to it.
        store.writeContent(item);
        return item;
    }
}
