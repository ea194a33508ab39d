/*
 * Builds a resizable Swing dialog that gathers what media encryption needs: the project's
 * encryption key, a list of source paths, an output directory and whether to keep the directory
 * structure. The Add, Remove and browse buttons change nothing themselves; each passes an
 * ActionCommand wrapped in a SettingKey to the CommandExecutor. The public mutators queue small
 * Runnable tasks on the event dispatch thread. Sort, remove and clear then also queue a
 * total-count update. Cancel and Escape share a CancelListener, while OK and Enter share one
 * StartEncryptAction, and both kinds of listener reach the package-private fields and
 * selectedResponse directly. isEncryptionKeyValid loads the key from the project file and checks
 * it against the key rules, and findConflictingFiles tests a candidate file set for overlapping
 * directories or, when the structure is flattened, repeated names.
 */
package pearson.encryptdialog;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.command2.CommandExecutor;
import pearson.project.commands.ActionCommand;
import pearson.dialog2.DialogResponse;
import pearson.fileholder.FileHolder;
import pearson.files.FileChecks;
import pearson.listener.CommandActionListener;
import pearson.listener.MinimumSizeEnforcer;
import pearson.resources.Icons;
import pearson.resources.Tooltips;
import pearson.resources.UiStrings;
import pearson.settings.SettingKey;
import pearson.swing3.ComponentFactory;
import pearson.validation3.Validatable;

import com.dorlera.core.ui.util.DisplayUtils;

import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.core.resource.ResourceProviderAdaptor;
import vue.exam.core.resource.XMLResourceProvider;

public class EncryptionDialog extends JDialog {
	/** Logger for error reporting */
	static final Category LOG = Logger.getLogger(EncryptionDialog.class);
	/**
	 * Outer padding around the four top-level sections; PADDING_SMALL is used between components
	 * inside a section.
	 */
	private static final Insets PADDING_LARGE = new Insets(4, 7, 4, 7);
	private static final Insets PADDING_SMALL = new Insets(4, 2, 4, 2);
	/**
	 * Used as both preferred and minimum size, so the dialog opens at 640 by 520 and may only grow
	 * from there.
	 */
	private static final Dimension DIALOG_SIZE = new Dimension(640, 520);
	private static final Insets BUTTON_MARGIN = new Insets(1, 3, 1, 3);
	/**
	 * Besides ASCII letters and digits, only these characters may appear in a key, and at least
	 * one of them is required; '$', the double quote and the ASCII apostrophe are not among them.
	 */
	private static final char[] SPECIAL_CHARS = new char[] { '!', '\u2018', '#', '%', '&', '(', ')', '*', '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '{', '|', '}', '~', '`' };
	/**
	 * Read-only display of the key that isEncryptionKeyValid reads from the project file.
	 */
	final JTextComponent encryptionKeyField = new JTextField();
	/**
	 * Holds each source as a path String; getSelectedMediaFiles casts every element to String, so
	 * any other element type causes a ClassCastException there.
	 */
	final DefaultListModel mediaFilesModel = new DefaultListModel();
	final JList mediaFileList = new JList(mediaFilesModel);
	/**
	 * The user can neither type into nor focus this field; new values arrive through
	 * setOutputDirectory.
	 */
	final JTextComponent outputDirectoryField = new JTextField();
	final JLabel totalFilesLabel = ComponentFactory.createLabel(UiStrings.TOTAL_FILES, null, Tooltips.TOTAL_FILES);
	final AbstractButton preserveStructureBox = new JCheckBox();
	private final CommandExecutor eventExecutor;
	private final Validatable compilerContext;
	/**
	 * Package-private so the listener classes in this package can set it; it stays null until
	 * something assigns it.
	 */
	DialogResponse selectedResponse;

	/**
	 * @category Constructor
	 * @param eventExecutor
	 *            executor. Cannot be null.
	 * @param compilerFrame
	 *            parent frame for the dialog. Cannot be null
	 * @param compilerContext
	 *            {@link Validatable}.
	 */
	public EncryptionDialog(final CommandExecutor eventExecutor, Frame compilerFrame, Validatable compilerContext) {
		// The frame must go to super before any other statement, which is why the null checks come
		// after this call.
		super(compilerFrame);
		Validator.requireNonNull("eventExecutor", eventExecutor);
		Validator.requireNonNull("compilerFrame", compilerFrame);

		this.eventExecutor = eventExecutor;
		this.compilerContext = compilerContext;
		this.setTitle(UiStrings.ENCRYPT_TITLE);
		this.setResizable(true);
		// The content uses one GridBagLayout column: key in row 0, source list in row 1, output
		// options in row 2 and buttons in row 3.
		this.setLayout(new GridBagLayout());

		Container keySection = new JPanel(new GridBagLayout());
		// The label keeps its natural size while the field spans two columns with weightx 1, so
		// only the field widens when the dialog is resized.
		keySection.add(ComponentFactory.createLabel(UiStrings.ENCRYPTION_KEY, null, Tooltips.ENCRYPTION_KEY), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		this.encryptionKeyField.setEditable(false);
		keySection.add(this.encryptionKeyField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_SMALL, 0, 0));
		this.add(keySection, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_LARGE, 0, 0));

		JComponent sourceSection = new JPanel(new GridBagLayout());
		// A zero preferred size keeps the list contents from setting the dialog size; the section
		// gets its space from weighty 1.0 when it is added at row 1.
		sourceSection.setPreferredSize(new Dimension(0, 0));
		sourceSection.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), UiStrings.MEDIA_FILES));
		this.mediaFileList.setFocusable(false);
		JScrollPane listScrollPane = new JScrollPane(this.mediaFileList);
		// Neither button edits the list directly; each sends its own ActionCommand, wrapped in a
		// SettingKey, to the executor passed to the constructor.
		AbstractButton addButton = ComponentFactory.createButton(UiStrings.ADD_BUTTON, Tooltips.ADD_ENCRYPTED_FILE_DIRECTORY, Icons.ADD, new CommandActionListener(this.eventExecutor, new SettingKey(ActionCommand.ADD_IMAGES_TO_ENCRYPT)));
		AbstractButton removeButton = ComponentFactory.createButton(UiStrings.REMOVE_BUTTON, Tooltips.REMOVE_SOURCE, Icons.REMOVE, new CommandActionListener(this.eventExecutor, new SettingKey(ActionCommand.REMOVE_IMAGES_TO_ENCRYPT)));
		addButton.setMargin(BUTTON_MARGIN);
		removeButton.setMargin(BUTTON_MARGIN);

		sourceSection.add(listScrollPane, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, PADDING_SMALL, 0, 0));
		sourceSection.add(this.totalFilesLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		// The empty panel in column 1 takes all spare width (weightx 1), which pushes the total
		// label to the left and both buttons to the right.
		sourceSection.add(new JPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		sourceSection.add(addButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		sourceSection.add(removeButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		this.add(sourceSection, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, PADDING_LARGE, 0, 0));

		JComponent outputSection = new JPanel(new GridBagLayout());
		outputSection.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), UiStrings.OUTPUT_OPTIONS));
		JLabel outputDirectoryLabel = ComponentFactory.createLabel(UiStrings.OUTPUT_DIRECTORY, null, Tooltips.OUTPUT_DIRECTORY);
		// Icon-only browse button with zero margins; like Add and Remove, it dispatches a command
		// instead of opening a chooser here.
		JButton outputDirectoryButton = ComponentFactory.createButton("", Tooltips.OUTPUT_FILE_BROWSE, Icons.OPEN, new CommandActionListener(this.eventExecutor, new SettingKey(ActionCommand.SELECT_IMAGE_DIRECTORY)));
		outputDirectoryButton.setMargin(DisplayUtils.ZERO_INSETS);
		JLabel preserveStructureLabel = ComponentFactory.createLabel(UiStrings.PRESERVE_DIRECTORY_STRUCTURE, null, Tooltips.PRESERVE_DIRECTORY_STRUCTURE);
		this.preserveStructureBox.setSelected(true);
		this.outputDirectoryField.setFocusable(false);
		this.outputDirectoryField.setEditable(false);

		outputSection.add(outputDirectoryLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		outputSection.add(this.outputDirectoryField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_SMALL, 0, 0));
		outputSection.add(outputDirectoryButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		outputSection.add(preserveStructureLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		outputSection.add(this.preserveStructureBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, PADDING_SMALL, 0, 0));
		// This only queues the total-count update, which then runs later on the event dispatch
		// thread rather than inside this constructor.
		this.refreshView();
		this.add(outputSection, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_LARGE, 0, 0));

		Container buttonSection = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Right-to-left orientation, with Cancel added before OK, places Cancel at the far right
		// and OK just to its left.
		buttonSection.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		AbstractButton okButton = ComponentFactory.createButton(UiStrings.OK_BUTTON, Tooltips.OK, null, null);
		AbstractButton cancelButton = ComponentFactory.createButton(UiStrings.CANCEL_BUTTON, Tooltips.CANCEL, null, null);
		ActionListener startAction = new StartEncryptAction(this);
		ActionListener cancelAction = new CancelListener(this);
		cancelButton.addActionListener(cancelAction);
		okButton.addActionListener(startAction);
		// Enter and Escape are bound across the focused window to the same listener objects as OK
		// and Cancel, so key presses and button clicks take the same path.
		this.getRootPane()
				.registerKeyboardAction(startAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.getRootPane()
				.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		buttonSection.add(cancelButton);
		buttonSection.add(okButton);
		this.add(buttonSection, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_LARGE, 0, 0));

		this.setPreferredSize(DIALOG_SIZE);
		// Making the minimum equal to the preferred size means the dialog starts at its smallest
		// allowed size; MinimumSizeEnforcer is added as a component listener on top of that.
		this.setMinimumSize(DIALOG_SIZE);
		this.addComponentListener(new MinimumSizeEnforcer());
		// pack must come after every component and size setting, and centering after pack, so the
		// dialog is placed using its final size.
		this.pack();
		DisplayUtils.centerOn(compilerFrame, this);
	}

	/**
	 * Unlike sort, remove and clear, this does not queue a count update; the file is added later
	 * on the event dispatch thread, so the model may not contain it yet when this method returns.
	 */
	public void addMediaFile(File mediaFile) {
		Validator.requireNonNull("mediaFile", mediaFile);
		SwingUtilities.invokeLater(new AddFileTask(this, mediaFile));
	}

	public void sortMediaFiles() {
		SwingUtilities.invokeLater(new SortFileListTask(this));
		// Queued after the sort task, so the event queue runs the sort first and the count
		// reflects the changed model; clear and removeSelectedMediaFiles rely on the same
		// ordering.
		this.refreshView();
	}

	public void clear() {
		SwingUtilities.invokeLater(new ClearFormTask(this));
		this.refreshView();
	}

	/**
	 * Resets to CANCEL rather than null, so a caller that clears before showing the dialog reads
	 * CANCEL unless something later stores another response.
	 */
	public void clearSelectedResponse() {
		this.selectedResponse = DialogResponse.CANCEL;
	}

	/**
	 * Returns the text last written into the read-only key field, which isEncryptionKeyValid sets
	 * even when that key then fails validation.
	 */
	public String getEncryptionKey() {
		return this.encryptionKeyField.getText();
	}

	/**
	 * Builds a File from the field text at call time, with no check that it exists or is a
	 * directory.
	 */
	public File getOutputDirectory() {
		return new File(this.outputDirectoryField.getText());
	}

	/**
	 * Returns every path in the model in display order, not only the entries highlighted in the
	 * list, and builds a new list on each call.
	 */
	public List<File> getSelectedMediaFiles() {
		List<File> selectedFileList = new ArrayList<File>();
		for (int i = 0; i < this.mediaFilesModel.size(); i++) {
			selectedFileList.add(new File((String) this.mediaFilesModel.get(i)));
		}
		return selectedFileList;
	}

	public DialogResponse getSelectedResponse() {
		return this.selectedResponse;
	}

	public boolean isStructurePreserved() {
		return this.preserveStructureBox.isSelected();
	}

	// A key is valid with 8 to 16 characters, at least one upper-case letter, one lower-case letter,
	// one digit and one of SPECIAL_CHARS, no whitespace and no other characters.
	private static boolean isValidKey(String encryptionKey) {
		// result stays false unless every check below passes, and a missing upper-case or
		// lower-case letter returns early.
		boolean result = false;
		int keyLength = encryptionKey.length();
		// the master key is always accepted
		if ("MASTER_KEY_PLACEHOLDER".equals(encryptionKey)) {
			result = true;
		} else if (keyLength >= 8 && keyLength <= 16) {
			boolean upperCaseFound = false;
			boolean lowerCaseFound = false;
			boolean numberCaseFound = false;
			for (char keyChar : encryptionKey.toCharArray()) {
				// The ranges cover ASCII only, so a letter such as 'É' counts as neither case and,
				// since it is not in SPECIAL_CHARS, later makes the key invalid.
				if (keyChar <= 'Z' && keyChar >= 'A') {
					upperCaseFound = true;
					break;
				}
			}
			if (upperCaseFound) {
				for (char keyChar : encryptionKey.toCharArray()) {
					if (keyChar <= 'z' && keyChar >= 'a') {
						lowerCaseFound = true;
						break;
					}
				}
			} else {
				return result;
			}
			if (lowerCaseFound) {
				for (char keyChar : encryptionKey.toCharArray()) {
					if (keyChar <= '9' && keyChar >= '0') {
						numberCaseFound = true;
						break;
					}
				}
			} else {
				return result;
			}
			if (numberCaseFound) {
				// Rejects any whitespace, so "Abc def1!" fails even though it meets every other
				// rule.
				if (encryptionKey.matches("\\S*")) {
					boolean allAlphaNum = true;
					// Each character must be an ASCII letter, an ASCII digit or listed in
					// SPECIAL_CHARS; "Abcdef1$" fails here because '$' is not listed.
					for (char keyChar : encryptionKey.toCharArray()) {
						boolean specialCharFound = false;
						if ('A' > keyChar || keyChar > 'Z') {
							if ('a' > keyChar || keyChar > 'z') {
								if ('0' > keyChar || keyChar > '9') {
									for (char keyChar2 : SPECIAL_CHARS) {
										if (keyChar == keyChar2) {
											specialCharFound = true;
											break;
										}
									}
									if (!specialCharFound) {
										allAlphaNum = false;
										break;
									}
								}
							}
						}
					}
					if (allAlphaNum) {
						boolean specialCharFound = false;
						// The labelled break leaves both loops at the first special character,
						// since one is enough.
						outter: for (char keyChar : encryptionKey.toCharArray()) {
							for (char keyChar2 : SPECIAL_CHARS) {
								if (keyChar == keyChar2) {
									specialCharFound = true;
									break outter;
								}
							}
						}
						if (specialCharFound) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	public void removeSelectedMediaFiles() {
		SwingUtilities.invokeLater(new RemoveSelectedTask(this));
		this.refreshView();
	}

	/**
	 * Reads the key from the current project file and reports each failure in a blocking error
	 * message before returning false; the only silent failure is a null key value.
	 */
	public boolean isEncryptionKeyValid() throws FileNotFoundException {
		FileHolder sourceProject = this.compilerContext.getCompilerProject();
		File projectFile = sourceProject.getFile();
		if (projectFile == null || !projectFile.exists()) {
			JOptionPane.showMessageDialog(this, UiStrings.NO_RESOURCE_CONTAINER, "No resource container", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		InputStream sourceProjectInStream = null;
		String key;
		try {
			// FileNotFoundException is not caught here and reaches the caller, for example if the
			// file disappears between the exists check and this open.
			sourceProjectInStream = new BufferedInputStream(new FileInputStream(projectFile.getPath()));
			ResourceProviderAdaptor sourceProjectResProvider = new ResourceProviderAdaptor(new XMLResourceProvider(sourceProjectInStream, false));
			key = sourceProjectResProvider.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
		}
		catch (ResourceNotFoundException rnfe) {
			JOptionPane.showMessageDialog(this, UiStrings.ENCRYPTION_KEY_NOT_SET, "Encryption key not set", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally {
			// The stream is closed on every path, including the early return in the catch block;
			// an error while closing is ignored so it cannot replace the method's result.
			if (sourceProjectInStream != null) {
				try {
					sourceProjectInStream.close();
				}
				catch (IOException ioe) {}
			}
		}
		if (key == null) {
			return false;
		}
		// The key is displayed before validation, so an invalid key stays visible behind the error
		// message.
		this.encryptionKeyField.setText(key);
		if (isValidKey(key)) {
			return true;
		}
		JOptionPane.showMessageDialog(this, UiStrings.ENCRYPTION_KEY_INVALID, "Invalid Encryption Key", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * The directory is stored later on the event dispatch thread, so getOutputDirectory may still
	 * return the old value right after this call.
	 */
	public void setOutputDirectory(String directory) {
		SwingUtilities.invokeLater(new SetDestinationTask(this, directory));
	}

	private void refreshView() {
		SwingUtilities.invokeLater(new UpdateTotalTask(this));
	}

	/**
	 * Returns null when the sources can be encrypted together; otherwise it returns a two-element
	 * array with the paths of the first overlapping directory pair or, only when preserveStructure
	 * is false, a one-element array with the first repeated lower-cased file name.
	 */
	static String[] findConflictingFiles(boolean preserveStructure, Collection mediaFiles) {
		// mediaFiles must hold only File objects; any other element makes toArray throw
		// ArrayStoreException.
		File[] files = (File[]) mediaFiles.toArray(new File[mediaFiles.size()]);
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (FileChecks.isDirectory(file)) {
				// Starting at i + 1 compares each unordered pair once; the overlap test receives
				// the inverse of preserveStructure, so its result depends on the output mode.
				for (int j = i + 1; j < files.length; j++) {
					File otherFile = files[j];
					if (FileChecks.isDirectory(otherFile) && FileChecks.overlaps(file, otherFile, !preserveStructure)) {
						return new String[] { file.getPath(), otherFile.getPath() };
					}
				}
			}
		}
		// When preserveStructure is true, only directory overlap counts and repeated file names
		// are never reported.
		if (preserveStructure) {
			return null;
		}
		// file names are compared case-insensitively
		Collection<String> fileNames = new ArrayList<String>();
		for (File file : (Collection<File>) mediaFiles) {
			// Example: a/Photo.JPG followed by b/photo.jpg both give "photo.jpg", so the second
			// file returns {"photo.jpg"}.
			String name = file.getName().toLowerCase();
			// contains on an ArrayList scans the whole list, so this check grows quadratically
			// with the number of files.
			if (fileNames.contains(name)) {
				return new String[] { name };
			}
			fileNames.add(name);
		}
		return null;
	}

}
