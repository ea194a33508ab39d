/*
 * Shows live word and character counts for an essay response in a strip of focusable labels. A
 * counter appears only when the mediator enables it. Callers must call setMediator first, then
 * configure, which creates, lays out and fills the labels. After that, apply and configureColor
 * restyle the labels and updateLabels refreshes their text. Every method after setMediator reads
 * the mediator's two flags, and each label field exists only if its flag was on when configure
 * ran.
 */
package pearson.counter;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pearson.exam.ui.Theme;
import pearson.swing2.FocusLabel;
import pearson.validation2.WordCounter;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

public final class CounterPanel extends JPanel {
    private final DisplayStyleManager lookAndFeel;
    private final ResourceContainer resourceContainer;
    private final ControllerApi uiController;
    private final WordCounter wordCountProvider;
    private FocusLabel characterCountField;
    private String characterCountLabel;
    private EssayMediator mediator;
    private FocusLabel wordCountField;
    private String wordCountLabel;
    /**
     * Counter labels in creation order, word count first. configure appends to this list, and
     * getCounterComponents hands out the same list.
     */
    private List<Component> counterComponents = new ArrayList<>();

    public CounterPanel(DisplayStyleManager lookAndFeel, ResourceContainer resourceContainer, ControllerApi uiController, WordCounter wordCountProvider) {
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("uiController", uiController);
        Validator.requireNonNull("wordCountProvider", wordCountProvider);
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.uiController = uiController;
        this.wordCountProvider = wordCountProvider;
    }

    public final void apply(Theme theme) {
        Font font = createZoomedFont();
        if (mediator.isShowWordCount()) {
            wordCountField.setFont(font);
        }
        if (mediator.isShowCharacterCount()) {
            characterCountField.setFont(font);
        }
    }

    /**
     * Both label templates are read once here, from the essay response resource group, and every
     * updateLabels call reuses them.
     */
    public final void configure() {
        Font font = createZoomedFont();
        if (mediator.isShowWordCount()) {
            wordCountLabel = resourceContainer.getPropertyResource("System.UserInterface.Responses.EssayResponse", "WordCountLabel");
            wordCountField = new FocusLabel();
            wordCountField.setFont(font);
            wordCountField.setFocusable(true);
            counterComponents.add(wordCountField);
        }
        if (mediator.isShowCharacterCount()) {
            characterCountLabel = resourceContainer.getPropertyResource("System.UserInterface.Responses.EssayResponse", "CharacterCountLabel");
            characterCountField = new FocusLabel();
            characterCountField.setFont(font);
            characterCountField.setFocusable(true);
            counterComponents.add(characterCountField);
        }
        // With both counters, the grid columns are: word field at 0, an empty spacer label at 1,
        // character field at 2 and a filler at 3. With only the character counter, it sits at
        // column 1 and the filler at 2. The left inset of 10 applies to every cell, the spacer
        // included, which widens the gap between the two counters.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 10, 2, 2);
        constraints.weightx = 0.0;
        constraints.gridx = 0;
        if (mediator.isShowWordCount()) {
            add(wordCountField, constraints);
            constraints.weightx = 0.0;
            ++constraints.gridx;
            add(new JLabel(), constraints);
        }
        if (mediator.isShowCharacterCount()) {
            constraints.weightx = 0.0;
            ++constraints.gridx;
            add(characterCountField, constraints);
        }
        // Only this last empty label gets horizontal weight, so it takes all spare width and keeps
        // the counters packed at the left edge.
        constraints.weightx = 1.0;
        ++constraints.gridx;
        add(new JLabel(), constraints);
        // Fills the labels with the counts for empty text, so they show text from the start.
        updateLabels("");
    }

    public final void configureColor() {
        setBackground(lookAndFeel.getSecondaryBackgroundColor());
        // Draws a matte border two pixels thick on the top edge only.
        setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, lookAndFeel.getSecondaryColor(UIColorRole.TWOCOLORBORDER)));
        if (mediator.isShowWordCount()) {
            wordCountField.setForeground(lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
        }
        if (mediator.isShowCharacterCount()) {
            characterCountField.setForeground(lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
        }
    }

    /**
     * apply and configure both use this, so the counters get the same font in both places.
     */
    private Font createZoomedFont() {
        return lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);
    }

    public final void setMediator(EssayMediator mediator) {
        Validator.requireNonNull("mediator", mediator);
        this.mediator = mediator;
    }

    /**
     * True when at least one counter is enabled. With both off, the panel has nothing to show.
     */
    public final boolean shouldDisplay() {
        if (!mediator.isShowWordCount() && !mediator.isShowCharacterCount()) {
            return false;
        }
        return true;
    }

    /**
     * The character count is the Java string length, so "Hello world" gives 11, space included,
     * and null text counts as 0. The word count comes from the WordCounter given at construction.
     * Each count is passed to expandSubstitutions together with its label template and placeholder
     * token.
     */
    public final void updateLabels(String responseText) {
        if (mediator.isShowCharacterCount()) {
            int charCount = responseText == null ? 0 : responseText.length();
            String message = uiController.expandSubstitutions(characterCountLabel, "${charCount}", charCount);
            characterCountField.setText(message);
        }
        if (mediator.isShowWordCount()) {
            int wordCount = wordCountProvider.getWordCount(responseText);
            String message = uiController.expandSubstitutions(wordCountLabel, "${wordCount}", wordCount);
            wordCountField.setText(message);
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public final List<Component> getCounterComponents() {
        return counterComponents;
    }
}
