/*
 * Builds the find bar for an exam item: a label, a pattern field, next and previous buttons and
 * two status labels, all styled from the display style manager and the resource container. Button
 * clicks, Enter and Shift+Enter set a direction in the shared SearchOptions and call
 * performSearch. performSearch asks the SearchRegistry to search the item's targets, then shows
 * the result by toggling the status labels and recoloring the field. The panel keeps the last
 * result, so a search made after the end of the document first resets everything and starts over.
 * Leaving the component tree, or the exam entering its idle state, clears the search.
 */
package pearson.find;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalButtonUI;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery2.ExamStates;
import pearson.swing2.AntiAliasTextField;
import pearson.swing2.MnemonicButton;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.frame.component.FrameComponentMediator;
import vue.exam.driver.ui.frame.component.FrameComponentTag;
import vue.exam.driver.ui.frame.component.MediatedFrameComponent;

public final class DocumentSearchPanel
extends JPanel
implements MouseListener,
LookAndFeelListener,
MediatedFrameComponent {
    private static final FrameComponentTag tag = FrameComponentTag.DOCUMENT_SEARCH_PANEL;
    /**
     * Shared with the listener classes, which log each find action through it.
     */
    static final Category LOG = Logger.getLogger(DocumentSearchPanel.class);
    private static final Insets buttonMargin = new Insets(0, 2, 0, 2);
    private String tagName;
    private DisplayStyleManager lookAndFeel;
    private SearchRegistry searchRegistry;
    private ResourceContainer resources;
    private Sequencer sequencer;
    private FrameComponentMediator mediator;
    /**
     * Read once in the constructor; mouseEntered paints hovered buttons with it.
     */
    private Color rolloverColor;
    private final MnemonicButton findNextButton = new MnemonicButton("FindNext");
    private final MnemonicButton findPreviousButton = new MnemonicButton("FindPrevious");
    /**
     * Package-visible so the listeners can set the direction. Its index and last-hit fields carry
     * the search position from one call to the next, so the same instance must be used for a whole
     * search.
     */
    final SearchOptions searchOptions = new SearchOptions();
    final AntiAliasTextField patternField = new AntiAliasTextField();
    private final JLabel findLabel = new JLabel();
    private final JLabel reachedEndLabel = new JLabel();
    private final JLabel noHitsLabel = new JLabel();
    /**
     * Names whose targets are searched, in this order. While the list is empty, the registry falls
     * back to the names it was given through registerCurrentItemName. Entries are only ever added,
     * never removed.
     */
    private List<String> searchItemNames = new ArrayList<String>();
    /**
     * Null until the first reset or search. A value of END_OF_DOCUMENT makes the next
     * performSearch reset first.
     */
    private SearchResult lastResult;

    /**
     * Only the style manager and the resource container are checked for null. The sequencer,
     * registry and mediator are stored as given, so isEnabled needs a sequencer and every search
     * call needs a registry.
     */
    public DocumentSearchPanel(DisplayStyleManager lookAndFeel, ResourceContainer resources, Sequencer sequencer, SearchRegistry searchRegistry, FrameComponentMediator mediator) {
        Validator.requireNonNull("lookAndFeelController", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resources);
        this.lookAndFeel = lookAndFeel;
        this.resources = resources;
        this.sequencer = sequencer;
        this.searchRegistry = searchRegistry;
        this.mediator = mediator;
        this.findNextButton.setUI(new MetalButtonUI());
        this.findPreviousButton.setUI(new MetalButtonUI());
        this.findNextButton.setName("FindNext");
        this.findPreviousButton.setName("FindPrevious");
        this.patternField.setName("SearchPatternField");
        this.findLabel.setName("findLabel");
        this.reachedEndLabel.setName("reachedEndLabel");
        this.noHitsLabel.setName("noHitsLabel");
        this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, this.lookAndFeel.getPrimaryColor(UIColorRole.BORDER)));
        this.tagName = FrameComponentTag.DOCUMENT_SEARCH_PANEL.getTagName();
        this.styleButton(this.findNextButton, "FindNext", true);
        this.styleButton(this.findPreviousButton, "FindPrevious", true);
        // The listener fields are declared at the end of the class, but they are instance
        // initializers and run before this constructor body, so they are already set here.
        this.findNextButton.addActionListener(this.findNextListener);
        this.findPreviousButton.addActionListener(this.findPreviousListener);
        this.patternField.addActionListener(this.findNextListener);
        this.patternField.addMouseListener(new FocusOnClickListener(this));
        this.findLabel.setText(this.resources.getPropertyResource("System.UserInterface.DocumentSearch", "find_in_document"));
        this.noHitsLabel.setText(this.resources.getPropertyResource("System.UserInterface.DocumentSearch", "phrase_not_found_label"));
        this.reachedEndLabel.setText(this.resources.getPropertyResource("System.UserInterface.DocumentSearch", "reached_end_of_document_label"));
        this.noHitsLabel.setIcon(this.resources.getImageResource("System.UserInterface.Images", "Exclamation16"));
        this.reachedEndLabel.setIcon(this.resources.getImageResource("System.UserInterface.Images", "Exclamation16"));
        // Ctrl+F anywhere in the window (condition 2 is WHEN_IN_FOCUSED_WINDOW) triggers the focus
        // action through the find label.
        KeyStroke findKeyStroke = KeyStroke.getKeyStroke(70, 2);
        this.findLabel.registerKeyboardAction(this.focusListener, findKeyStroke, 2);
        // Enter in the pattern field searches forward, and Shift+Enter, bound just below, searches
        // backward.
        KeyStroke findAKeyStroke = KeyStroke.getKeyStroke(10, 0);
        this.patternField.registerKeyboardAction(this.findNextListener, findAKeyStroke, 0);
        KeyStroke findShiftKeyStroke = KeyStroke.getKeyStroke(10, 64);
        this.patternField.registerKeyboardAction(this.findPreviousListener, findShiftKeyStroke, 0);
        this.findLabel.setFont(this.smallFont());
        // Style 1 is Font.BOLD, so both status labels are bold. Both start hidden until showResult
        // picks one.
        this.reachedEndLabel.setFont(this.fontWithStyle(1));
        this.noHitsLabel.setFont(this.fontWithStyle(1));
        this.reachedEndLabel.setVisible(false);
        this.noHitsLabel.setVisible(false);
        this.patternField.setColumns(8);
        this.patternField.setAntiAliasingEnabled(this.lookAndFeel.isTextAntiAliasingEnabled());
        // The field's font comes from the short-response font reference. An unknown category name
        // aborts construction with IllegalArgumentException.
        String fontTag = this.resources.getPropertyResource("System.UserInterface.Responses.ShortResponse", "FontReference");
        FontCategory fontCategory = FontCategory.forName(fontTag);
        if (fontCategory == null) {
            throw new IllegalArgumentException(new StringBuilder().append("No such font category: ").append(fontTag).toString());
        }
        Font defaultFont = this.lookAndFeel.getDefaultFont(fontCategory, 96);
        this.patternField.setFont(this.lookAndFeel.zoomFont(defaultFont));
        Color contentBg = this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND);
        Color contentFg = this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND);
        this.rolloverColor = this.lookAndFeel.getPrimaryColor(UIColorRole.ROLLOVER_FOREGROUND);
        this.findLabel.setForeground(contentFg);
        this.reachedEndLabel.setForeground(contentFg);
        this.noHitsLabel.setForeground(contentFg);
        this.setBackground(contentBg);
        this.patternField.setBackground(contentBg);
        this.patternField.setCaretColor(contentFg);
        this.patternField.setForeground(contentFg);
        this.patternField.setSelectedTextColor(contentFg);
        this.patternField.setSelectionColor(this.lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_BACKGROUND));
        this.patternField.setSelectedTextColor(this.lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_FOREGROUND));
        // The padding border is built from a clone of the field's current insets, so it does not
        // hold the Insets object the field returned.
        this.patternField.setBorder(new PaddingBorder((Insets)this.patternField.getInsets().clone(), this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND), 1));
        this.add(this.findLabel);
        this.add(this.patternField);
        this.add(this.findNextButton);
        this.add(this.findPreviousButton);
        this.add(this.reachedEndLabel);
        this.add(this.noHitsLabel);
        // Only the two buttons get the rollover handling in mouseEntered and mouseExited.
        this.findNextButton.addMouseListener(this);
        this.findPreviousButton.addMouseListener(this);
        this.patternField.addFocusListener(new SelectAllOnFocusListener(this));
        this.patternField.getDocument().addDocumentListener(new PatternUpdateListener(this));
    }

    /**
     * Duplicates are kept, so a name added twice puts its targets into the registry's scan set
     * twice.
     */
    public final void addSearchItemName(String itemName) {
        this.searchItemNames.add(itemName);
    }

    /**
     * Clears highlights and the stored position whenever the panel leaves the component tree. This
     * needs the registry to be set, or checkAssigned throws.
     */
    @Override
    public final void removeNotify() {
        super.removeNotify();
        this.clear();
    }

    /**
     * Only true has an effect: the panel then follows style changes and joins the mediator. False
     * leaves both untouched.
     */
    public final void setIsItem(boolean isItem) {
        if (isItem) {
            this.lookAndFeel.addLookAndFeelListener(this);
            this.mediator.connect(this);
        }
    }

    public final void clear() {
        this.resetSearch();
    }

    /**
     * Shrinks the zoomed small font by the whole part of the zoom factor. For example, a zoomed
     * size of 14 at factor 1.5 becomes 13 points. The style is kept from the base font.
     */
    private Font smallFont() {
        int zoomChange = (int)Math.floor(this.lookAndFeel.getSelectedZoomFactor().getFactor());
        Font baseFont = this.lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);
        return new Font(baseFont.getName(), baseFont.getStyle(), baseFont.getSize() - zoomChange);
    }

    /**
     * Uses the same size rule as smallFont, with the style given by the caller.
     */
    private Font fontWithStyle(int style) {
        int zoomChange = (int)Math.floor(this.lookAndFeel.getSelectedZoomFactor().getFactor());
        Font baseFont = this.lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);
        return new Font(baseFont.getName(), style, baseFont.getSize() - zoomChange);
    }

    /**
     * Guards every registry call; no other collaborator is checked this way.
     */
    private void checkAssigned() {
        if (this.searchRegistry == null) {
            throw new IllegalStateException("Document Searches have not been assigned");
        }
    }

    /**
     * Takes the icon, rollover icon and text from the named button resource; with hasText false
     * the button shows icons only. The foreground set here is the same color that mouseExited
     * restores.
     */
    private void styleButton(MnemonicButton button, String resourceName, boolean hasText) {
        Button btnResources = this.resources.getButtonResource("System.UserInterface.Buttons", resourceName);
        button.setIcon(this.lookAndFeel.zoomImage(btnResources.getImage()));
        button.setRolloverIcon(this.lookAndFeel.zoomImage(btnResources.getRolloverImage()));
        button.setMargin(buttonMargin);
        button.setText(hasText ? btnResources.getText() : null);
        button.setFont(this.smallFont());
        Color bg = this.lookAndFeel.getSecondaryColor(UIColorRole.BACKGROUND);
        button.setBackground(bg);
        button.setForeground(this.lookAndFeel.getPrimaryColor(UIColorRole.FOREGROUND));
        button.setBorder(new PaddingBorder((Insets)button.getInsets().clone(), this.lookAndFeel.getSecondaryColor(UIColorRole.BORDER), 1));
        button.setBorderPainted(true);
        button.setContentAreaFilled(true);
    }

    /**
     * A style change only refreshes visibility, which follows whether the current item allows text
     * find.
     */
    @Override
    public final void lookAndFeelChanged(DisplayStyleManager source) {
        this.setVisible(this.isEnabled());
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    /**
     * Hovering paints the button text in the rollover color.
     */
    @Override
    public final void mouseEntered(MouseEvent e) {
        Component c = e.getComponent();
        c.setForeground(this.rolloverColor);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        Component c = e.getComponent();
        c.setForeground(this.lookAndFeel.getPrimaryColor(UIColorRole.FOREGROUND));
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    /**
     * Clears every target's highlight and match list and rewinds the index and last-hit document
     * to -1, so the next forward search starts at the first target. It also hides both status
     * labels.
     */
    final void resetSearch() {
        this.checkAssigned();
        this.searchRegistry.clearSearch();
        this.searchOptions.setIndex(-1);
        this.searchOptions.setLastHitDocument(-1);
        this.lastResult = SearchResult.OK;
        this.showResult(this.lastResult);
    }

    /**
     * Example: with two targets whose matches are used up, a forward search returns
     * END_OF_DOCUMENT. The next call resets first, and because the registry left newSearch true,
     * the search begins again at target 0 with fresh match lists.
     */
    final void performSearch() {
        this.checkAssigned();
        if (this.lastResult == SearchResult.END_OF_DOCUMENT) {
            this.resetSearch();
        }
        this.lastResult = this.searchRegistry.search(this.searchOptions, this.searchItemNames);
        this.showResult(this.lastResult);
    }

    /**
     * NO_HITS shows its label and puts warning colors on the field. END_OF_DOCUMENT shows its
     * label with normal colors. Any other result, including null, hides both labels.
     */
    private void showResult(SearchResult result) {
        if (SearchResult.NO_HITS.equals(result)) {
            LOG.info(String.format("%s for search pattern \"%s\"", SearchResult.NO_HITS.description, this.patternField.getText()));
            this.noHitsLabel.setVisible(true);
            this.reachedEndLabel.setVisible(false);
            this.patternField.setBackground(this.resources.getColorResource("System.UserInterface.Colors.Primary", "WarningBackground", false));
            this.patternField.setForeground(this.resources.getColorResource("System.UserInterface.Colors.Primary", "WarningForeground", false));
        } else if (SearchResult.END_OF_DOCUMENT.equals(result)) {
            LOG.info(String.format("%s for search pattern \"%s\"", SearchResult.END_OF_DOCUMENT.description, this.patternField.getText()));
            this.reachedEndLabel.setVisible(true);
            this.noHitsLabel.setVisible(false);
            this.patternField.setBackground(this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
            this.patternField.setForeground(this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        } else {
            this.reachedEndLabel.setVisible(false);
            this.noHitsLabel.setVisible(false);
            this.patternField.setBackground(this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
            this.patternField.setForeground(this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        }
    }

    /**
     * Focusing is queued on the event dispatch thread, so it runs after the event being handled
     * now.
     */
    public final void takeFocus() {
        LOG.info("Candidate set focus on Find bar");
        SwingUtilities.invokeLater(new FocusAndSelectTask(this));
    }

    /**
     * Returns the same tag name as getTagName, cached in the constructor.
     */
    @Override
    public final String getComponentName() {
        return this.tagName;
    }

    @Override
    public final boolean isAccommodationComponent() {
        return false;
    }

    /**
     * Text find is on only when the sequencer has a current item whose flag allows it; with no
     * current item it is off.
     */
    @Override
    public final boolean isEnabled() {
        if (this.sequencer.getCurrentItem() != null) {
            return this.sequencer.getCurrentItem().isTextFindEnabled();
        }
        return false;
    }

    @Override
    public final void perform() {
        this.performSearch();
    }

    /**
     * Only a change into the idle state does anything. Visibility is recomputed, the search is
     * cleared and the pattern emptied, then the layout is revalidated because visibility may have
     * changed.
     */
    @Override
    public final void updateAvailability(DeliveryStateMachine previousState, DeliveryStateMachine newState) {
        if (ExamStates.IDLE_STATE.equals(newState.getCurrentState())) {
            this.setVisible(this.isEnabled());
            this.clear();
            this.patternField.setText("");
            this.revalidate();
        }
    }

    @Override
    public final String getTagName() {
        return tag.getTagName();
    }

    @Override
    public final JComponent getView() {
        return this;
    }

    /**
     * Shared by the next button, the field's action and its Enter binding, so every path to a
     * forward search runs the same code.
     */
    private final ActionListener findNextListener = new FindNextListener(this);
    private final ActionListener findPreviousListener = new FindPreviousListener(this);
    private final ActionListener focusListener = new FocusOnActionListener(this);
}
