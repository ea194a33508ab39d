package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.ui.options.OptionSelectionListener;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.FocusScrollPane;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.generation.templating.model.dialog.CharacterSelectorDialogStrategy;

/**
 * Dialog that shows a grid of configured symbols and inserts the chosen one into the text
 * component that last had focus, with Insert and Close buttons below the grid.
 */
public class SymbolPickerDialog extends DecoratedDialog {
	
	
	
	static final Category logger = Logger.getLogger(SymbolPickerDialog.class);

	
	private void updateFont() {
		Font font = lookAndFeelController.getZoomedFont(FontCategory.MESSAGE, 96);
		setFont(font.deriveFont(Font.BOLD));
	}

	

	final Color getTextColor() {
		return lookAndFeelController.getDefaultContentTextColor();
	}

	

	final Font getTextEntryFont() {
		return lookAndFeelController.getZoomedFont(FontCategory.TEXT_ENTRY, 96);
	}

	final Collection<OptionSelectionListener> optionListeners = new ArrayList<OptionSelectionListener>(1);

	

	public void addOptionListener(OptionSelectionListener listener) {
		Validator.requireNonNull("listener", listener);
		synchronized (optionListeners) {
			optionListeners.add(listener);
		}
	}

	

	final void addCharacterKeyListener(JButton button) {
		button.addKeyListener(characterKeyListener);
	}

	

	/**
	 * Creates a <tt>JPanel</tt> containing buttons laid out in a grid with one
	 * row.
	 * 
	 * @param optionButtons
	 *            the <tt>JButton</tt>s to add to the button panel
	 * @return a <tt>JPanel</tt> with a grid layout containing the provided
	 *         buttons in a single row
	 */
	private Component createButtonBar(Component[] optionButtons) {
		BorderLayout panelLayout = new BorderLayout();

		JPanel buttonHolder = new JPanel(new GridLayout(1, optionButtons.length));
		for (Component button : optionButtons) {
			buttonHolder.add(button);
		}

		JPanel optionButtonPanel = new JPanel(panelLayout);
		optionButtonPanel.add(buttonHolder, BorderLayout.LINE_END);
		optionButtonPanel.setFocusable(false);
		optionButtonPanel.setBackground(lookAndFeelController.getPrimaryColor(UIColorRole.BACKGROUND));
		
		return optionButtonPanel;
	}

	

	/**
	 * Returns the set of symbols that the dialog displays.
	 * 
	 * @return a <tt>List</tt> of the <tt>Character</tt> instances representing
	 *         the symbols
	 */
	private List<Character> loadSymbols() {
		// The property is a comma-separated list of codes, each a single code or an inclusive
		// range "start-end". Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal,
		// so "0x41-0x43" adds 'A', 'B' and 'C'.
		String symbolCodes = resourceContainer.getPropertyResource("System.UserInterface.SymbolPicker", "Symbols")
				.trim();
		List<Character> characters = new ArrayList<Character>();

		// An empty or blank property yields an empty list; the constructor then throws, since the
		// dialog needs at least one symbol.
		if (!symbolCodes.isEmpty()) {
			String[] splitCodes = symbolCodes.split(",");

			for (String code : splitCodes) {
				try {
					int Hyphen;
					// Only the first hyphen splits the token, so a leading minus sign in the start
					// value is read as the separator and the decode of the empty start part fails.
					if ((Hyphen = code.indexOf('-')) >= 0) {
						int charRangeStart = Integer.decode(code.substring(0, Hyphen));
						int charRangeEnd = Integer.decode(code.substring(Hyphen + 1));

						// A range whose end is below its start adds nothing and throws nothing.
						// Each code is cast to char, so values above 0xFFFF wrap to their low 16
						// bits.
						for (int charCode = charRangeStart; charCode <= charRangeEnd; charCode++) {
							characters.add(Character.valueOf((char) charCode));
						}
					}
					else {
						int charCode = Integer.decode(code);
						Character c = Character.valueOf((char) charCode);
						characters.add(c);
					}
				}
				catch (RuntimeException e) {
					String errorMessage = "\"" + code + "\" is not a properly formatted value for the "
							+ "Character Selector Symbols.";
					throw new RuntimeException(errorMessage);
				}
			}
		}

		return characters;
	}

	

	/**
	 * Gets the dialog button for closing it.
	 * 
	 * @return close button
	 */
	private synchronized JButton getCloseButton() {
		return closeButton;
	}

	

	private ButtonKeyListener characterKeyListener;

	

	private JButton insertButton;

	

	private int buttonKind;

	

	/**
	 * The button which closes the dialog.
	 */
	JButton closeButton;

	

	/**
	 * The focus traversal policy of this dialog.
	 */
	private ButtonFocusTraversalPolicy focusPolicy;

	

	/**
	 * Gets the focus traversal policy of this dialog.
	 * 
	 * @return the <tt>ButtonFocusTraversalPolicy</tt> for this dialog
	 */
	final ButtonFocusTraversalPolicy getFocusPolicy() {
		return focusPolicy;
	}

	

	/**
	 * The object which tracks the most recently focused character insertion
	 * text field.
	 */
	TextInsertionFocusTracker focusController;

	

	private JScrollPane symbolScrollPane;

	

	CharacterSelectorPanel symbolList;

	

	/**
	 * Inserts a character in the text component most recently focused. Shows a
	 * warning if input is disabled or no such text component is available.
	 * 
	 * @param appendedText
	 *            the text supplied by the user
	 * @param makeLogEntry
	 *            a flag indicating whether or not to make a log entry about the
	 *            insertion
	 */
	final void insertCharacter(String appendedText, boolean makeLogEntry) {
		String character = appendedText;
		// The tracker decides where the text goes; the switch only reacts to the status it
		// reports.
		InputMethodStatus status = focusController.notifyLastFocusedListener(character);

		switch (status) {
		case SUCCESS:
			if (makeLogEntry) {
				String displayTrue = null;

				if (character == null) {
					displayTrue = null;
				}
				else {
					StringBuilder displayName = new StringBuilder(character.length());

					for (int indexInStringContents = 0; indexInStringContents < character.length(); 
							indexInStringContents++) {
						int codePoint;
						// The index advances by one char, not by code point, so a surrogate pair
						// is logged as its full code point followed by the escape of its low
						// surrogate.
						if ((codePoint = character.codePointAt(indexInStringContents)) >= 127) {
							String hexadecimalVal = Integer.toHexString(codePoint);
							int numCharsInHexCode = hexadecimalVal.length();
							for (int padding = 0; padding < 4 - numCharsInHexCode; padding++) {
								hexadecimalVal = "0" + hexadecimalVal;
							}
							String hexCodePrefix;
							hexCodePrefix = "\\u";
							displayName.append(hexCodePrefix).append(hexadecimalVal);
						}
						else {
							displayName.append(character.charAt(indexInStringContents));
						}
					}

					displayTrue = displayName.toString();
				}

				logger.info("The character " + displayTrue + " was inserted by the Character Selector.");
			}

			break;
		case ERROR_INPUT_DISABLED:
			showInsertError("The user tried to insert a character when input is disabled.",
					resourceContainer.getMessageResource("System.UserInterface.Messages",
							"InputIsDisabledForCharacterInsertionError"));

			break;

		// Every status other than SUCCESS and ERROR_INPUT_DISABLED is reported as having no target
		// text component.
		default:
			showInsertError("The user tried to insert a character when no text component to insert it into was "
					+ "available.",
					resourceContainer.getMessageResource("System.UserInterface.Messages", "NoTextComponentAvailableError"));

			break;
		}
	}

	

	DialogManager frameSizeProvider;

	

	ResourceContainer resourceContainer;

	

	private DisplayStyleManager lookAndFeelController;

	

	private CharacterSelectorDialogStrategy strategy;

	

	/**
	 * Alerts the user of a problem that occurred after a character was
	 * selected, and logs the error.
	 * 
	 * @param logEntry
	 *            the exact string to be logged
	 * @param warningMessage
	 *            an warning message about the cause of the failure, to be
	 *            displayed to the user
	 */
	private void showInsertError(String logEntry, Message warningMessage) {
		logger.warn(logEntry);
		Runnable warningRunnable = new ShowWarningTask(this, warningMessage);
		
		// The warning is shown on the event dispatch thread. Off that thread the caller blocks
		// until the warning has run, and interruption or a failure inside the task is swallowed.
		if (SwingUtilities.isEventDispatchThread()) {
			warningRunnable.run();
		}
		else {
			try {
				SwingUtilities.invokeAndWait(warningRunnable);
			}
			catch (InterruptedException e) {
				;
			}
			catch (InvocationTargetException e) {
				;
			}
		}
	}

	

	/**
	 * Modifies the image and fonts for the dialog when the look and feel has
	 * changed.
	 * 
	 * @param lookAndFeel
	 *            the newly selected user interface look and feel
	 */
	@Override
	public void lookAndFeelChanged(DisplayStyleManager lookAndFeel) {
		// The symbol panel and scroll viewport must be restyled here too, because the superclass
		// does not reach them.
		super.lookAndFeelChanged(lookAndFeel);
		
		symbolList.lookAndFeelChanged(lookAndFeel);
		
		ImageIcon icon = resourceContainer.getImageResource("System.UserInterface.Images", "SymbolPicker");
		icon = lookAndFeelController.zoomImage(icon);
		
		setIcon(icon);
		
		updateFont();
		
		symbolScrollPane.getViewport().setBackground(lookAndFeelController.getDefaultContentBackgroundColor());
		symbolList.setBackground(lookAndFeelController.getDefaultContentBackgroundColor());
	}

	

	/**
	 * Creates a dialog for the character selector.
	 * 
	 * @param owner
	 *            the parent of the dialog
	 * @param lookAndFeelController
	 *            the <tt>DisplayStyleManager</tt> used by the exam
	 * @param container
	 *            the resource container of the dialog
	 * @param autoClose
	 *            passed on to the <tt>DecoratedDialog</tt> constructor
	 * @param focusController
	 *            the instance of {@code TextInsertionFocusTracker} that
	 *            this dialog uses to keep track of which text field receives
	 *            input from the dialog
	 * @param strategy
	 *            the strategy passed on to the symbol panel
	 * @param dialogManager
	 *            provides the delivery frame dimension used for sizing
	 */
	public SymbolPickerDialog(Frame owner, DisplayStyleManager lookAndFeelController,
			ResourceContainer container, boolean autoClose, TextInsertionFocusTracker focusController, 
			CharacterSelectorDialogStrategy strategy, DialogManager dialogManager) {
		super(owner, lookAndFeelController, container, autoClose);

		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		this.focusController = focusController;
		this.lookAndFeelController = lookAndFeelController;
		resourceContainer = container;
		this.strategy = strategy;
		frameSizeProvider = dialogManager;

		/*
		 * Sizing
		 */
		final Window sizer = resourceContainer.getWindowResource("System.UserInterface.Windows", "SymbolPicker");
		Dimension size;
		size = sizer.getMinimumSize().getDimension(frameSizeProvider.getDeliveryFrameDimension());
		setMinimumSize(size);
		size = sizer.getMaximumSize().getDimension(frameSizeProvider.getDeliveryFrameDimension());
		setMaximumSize(size);
		size = sizer.getSize().getDimension(frameSizeProvider.getDeliveryFrameDimension());
		setPreferredSize(size);
		// setSize is needed as well as setPreferredSize, so that the window opens at the
		// configured size before any pack.
		setSize(size);
		setResizable(sizer.isSizeAdjustable());

		/*
		 * Title
		 */
		String dialogTitle;
		dialogTitle = resourceContainer.getPropertyResource("System.UserInterface",
				"SymbolPickerDialogTitle");
		ImageIcon dialogIcon = resourceContainer.getImageResource("System.UserInterface.Images",
				"SymbolPicker");
		setTitle(dialogTitle);
		dialogIcon = this.lookAndFeelController.zoomImage(dialogIcon);
		setIcon(dialogIcon);

		updateFont();
		setSubTitleFont(this.lookAndFeelController.getZoomedFont(FontCategory.MESSAGE, 96));
		setForeground(this.lookAndFeelController.getPrimaryColor(UIColorRole.FOREGROUND));
		setBackground(this.lookAndFeelController.getPrimaryColor(UIColorRole.BACKGROUND));

		/*
		 * buttons
		 */

		OptionSelectionRelay windowCloseListener = new OptionSelectionRelay(this);
		JButton windowCloseButton = getWindowCloseButton();
		windowCloseButton.addActionListener(windowCloseListener);
		buttonKind = 1;
		closeButton = createButton(lookAndFeelController, container, "System.UserInterface.Buttons", "Close", 
				windowCloseListener, FontCategory.MESSAGE, buttonKind);
		Insets forButtons = new Insets(1, 2, 1, 2);
		getCloseButton().setMargin(forButtons);

		characterKeyListener = new ButtonKeyListener(this);

		buttonKind = 1;
		insertButton = createButton(this.lookAndFeelController, resourceContainer, "System.UserInterface.Buttons", 
				"Insert", new TextSubmitListener(this), FontCategory.MESSAGE, buttonKind);
		insertButton.setMargin(forButtons);
		insertButton.addKeyListener(characterKeyListener);

		JButton[] paneButtons = new JButton[] { insertButton, getCloseButton() };
		Component buttonBar = createButtonBar(paneButtons);

		/*
		 * Load the symbols that this character selector displays. If the set of
		 * symbols is empty, the resource is improperly formatted, so throws a
		 * run-time exception.
		 */
		List<Character> symbols = loadSymbols();

		if (symbols.isEmpty()) {
			Message runExceptNoSymbols;
			runExceptNoSymbols = resourceContainer.getMessageResource("System.UserInterface.Messages",
					"NoSymbolsDefinedError");
			String messageNoSymbols = runExceptNoSymbols.getText();
			throw new RuntimeException(messageNoSymbols);
		}

		symbolList = new CharacterSelectorPanel(symbols, lookAndFeelController, strategy, this);

		symbolScrollPane = new FocusScrollPane(symbolList);
		// When a screen reader is active the scroll pane is kept out of the focus cycle, so focus
		// goes straight to the symbol buttons.
		symbolScrollPane.setFocusable(!ScreenReaderFocusSetup.isScreenReaderEnabled());
		symbolScrollPane.setAutoscrolls(true);
		// Horizontal scrolling is disabled, so the symbol grid has to wrap to the viewport width.
		symbolScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		symbolScrollPane.getViewport().setBackground(lookAndFeelController.getDefaultContentBackgroundColor());

		/*
		 * dialog layout: 1st row has the symbol scroll pane; 2nd row has the
		 * button bar
		 */
		Container upperPanelLayoutHolder = getContentPane();
		GridBagLayout thisLayout = new GridBagLayout();
		upperPanelLayoutHolder.setLayout(thisLayout);

		Component upper = symbolScrollPane;
		Insets forUpper = new Insets(8, 0, 0, 0);
		int weightX = 1, weightY = 1;
		int anchor = GridBagConstraints.CENTER;
		GridBagConstraints constraintsForUpper = new GridBagConstraints(0, 0, 1, 1, weightX, weightY,
				anchor, GridBagConstraints.BOTH, forUpper, 0, 0);

		Component lower = buttonBar;
		Insets forLower = new Insets(0, 0, 0, 0);
		weightX = 1;
		weightY = 0;
		anchor = GridBagConstraints.LINE_END;
		GridBagConstraints constraintsForLower = new GridBagConstraints(0, 1, 1, 1, weightX, weightY,
				anchor, GridBagConstraints.HORIZONTAL, forLower, 0, 0);

		// The scroll pane and button bar share an inner panel. The scroll pane takes all extra
		// height; the button bar keeps its preferred height and hugs the trailing edge.
		GridBagLayout forAnnotPanel = new GridBagLayout();
		forAnnotPanel.setConstraints(upper, constraintsForUpper);
		forAnnotPanel.setConstraints(lower, constraintsForLower);
		JPanel annotationPanel = new JPanel(forAnnotPanel);
		annotationPanel.add(upper);
		annotationPanel.add(lower);

		Insets layoutContent = new Insets(0, 0, 0, 0);
		weightX = 1;
		weightY = 1;
		anchor = GridBagConstraints.CENTER;
		GridBagConstraints constraintsForAnny = new GridBagConstraints(1, 1, 1, 1, weightX, weightY,
				anchor, GridBagConstraints.BOTH, layoutContent, 0, 0);
		thisLayout.setConstraints(annotationPanel, constraintsForAnny);

		upperPanelLayoutHolder.add(annotationPanel);

		/*
		 * Focus tracking
		 */
		addWindowFocusListener(focusController);

		/*
		 * focus
		 */
		Vector<Component> provider = new Vector<Component>(3);
		// The traversal order is the button selected at construction time, then Insert, then
		// Close; it is not refreshed when the selection changes later.
		provider.add(symbolList.getSelectedButton());
		provider.add(insertButton);
		provider.add(getCloseButton());

		focusPolicy = new ButtonFocusTraversalPolicy(provider);
		setFocusTraversalPolicy(focusPolicy);
	}

	

	/**
	 * Creates a symbol button with the given text.
	 */
	final JButton createSymbolButton(String label) {
		return createButton(lookAndFeelController, label, false);
	}

	

	/**
	 * Requests removal of a listener which reponds when a button in the dialog
	 * is pressed.
	 * 
	 * @param listener
	 *            the listener to be unregistered; may not be null.
	 */
	public void removeOptionListener(OptionSelectionListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}

		synchronized (optionListeners) {
			optionListeners.remove(listener);
		}
	}

	

	/**
	 * Inserts the typed character unless Alt or Ctrl is held down or the key
	 * has no character.
	 * 
	 * @param event
	 *            the key event
	 */
	final void insertTypedCharacter(KeyEvent event) {
		char keyChar = event.getKeyChar();
		boolean altDown = (event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
		boolean ctrlDown = (event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
		// Alt or Ctrl chords are left for shortcuts and mnemonics, and keys with no character are
		// ignored. Typed characters are not logged.
		if (keyChar != KeyEvent.CHAR_UNDEFINED && !altDown && !ctrlDown) {
			insertCharacter(String.valueOf(keyChar), false);
		}
	}

}
