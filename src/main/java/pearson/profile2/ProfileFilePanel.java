/*
 * Builds a two-row panel for choosing a profile file and a profile within it: the first row shows
 * the current file's name and folder with a load button, the second a profile combo box plus new,
 * rename, remove and save buttons in manage mode only. The panel holds no file logic itself;
 * callers attach listeners to the buttons and combo, then push results back through
 * setCurrentFile, setProfileNameList, setCurrentProfileName and modified. Outside manage mode the
 * four extra buttons stay null, and modified and release check for that before touching them.
 */
package pearson.profile2;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import pearson.swing3.ComponentFactory;
import vue.exam.core.resource.ResourceContainer;

public class ProfileFilePanel
extends JPanel
{
    /**
     * Label of the placeholder combo entry meaning no profile is chosen; setProfileNameList always
     * inserts it as item 0.
     */
    public static final String NONE = "<USE DEFAULT VALUES>";
    private File currentFile;
    private final JTextComponent folderField = ComponentFactory.createTextField(null, false);
    private final JTextComponent fileNameField = ComponentFactory.createTextField(null, false);
    private AbstractButton loadButton;
    private AbstractButton newButton;
    /**
     * Package-private so ProfileSelectionHandler can read the selected index.
     */
    final JComboBox profileCombo = new JComboBox();
    /**
     * These three, with newButton, are created only in manage mode and are null otherwise;
     * ProfileSelectionHandler reads them directly.
     */
    AbstractButton removeButton;
    AbstractButton renameButton;
    AbstractButton saveButton;

    public ProfileFilePanel(ResourceContainer resourceContainer, String fileFieldName, String profileFieldName, boolean isManageMode)
    {
        Validator.requireNonNull("fileFieldName", (Object) fileFieldName);
        Validator.requireNonNull("profileFieldName", (Object) profileFieldName);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        // Two equal-height rows: the file row built here and the profile row built by initCombo.
        setLayout(new GridLayout(2, 1));

        // create first row
        JComponent fileFields = new JPanel();
        fileFields.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridheight = 20;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // file folder label
        fileFields.add(ComponentFactory.createLabel(fileFieldName, null, null), constraints);

        // file name
        this.fileNameField.setEditable(false);
        // Both file fields are read-only and filled only by setCurrentFile; weight 1.0 lets them
        // share spare width while the label and button keep their size.
        constraints.weightx = 1.0;
        constraints.gridx += 1;
        fileFields.add(this.fileNameField, constraints);

        // file folder
        this.folderField.setEditable(false);
        constraints.weightx = 1.0;
        constraints.gridx += 1;
        fileFields.add(this.folderField, constraints);

        // load button
        vue.exam.core.resource.Button ab =
                resourceContainer.getButtonResource("System.UserInterface.Buttons",
                        "open");
        this.loadButton = ab.createJButtonExtended();
        // The button is sized to its icon plus 6 pixels, so a 24x24 icon gives a 30x30 button.
        this.loadButton.setPreferredSize(new Dimension(ab.getImage()
                .getIconWidth() + 6, ab.getImage().getIconHeight() + 6));
        constraints.weightx = 0.0;
        constraints.gridx += 1;
        fileFields.add(this.loadButton, constraints);
        add(fileFields);

        // create second row
        initCombo(resourceContainer, profileFieldName, isManageMode);
    }

    public void addLoadListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.loadButton.addActionListener(listener);
    }

    /**
     * This and the rename, remove and save hooks below need manage mode, the only case in which
     * those buttons are created.
     */
    public void addNewListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.newButton.addActionListener(listener);
    }

    public void addProfileSelectionListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.profileCombo.addActionListener(listener);
    }

    /**
     * Drops every combo listener, including the EnableToggleListener added by initCombo and any
     * added by callers, and installs a single ProfileSelectionHandler in their place.
     */
    public void clearProfileSelectionListeners()
    {
        for (ActionListener al : this.profileCombo.getActionListeners())
        {
            this.profileCombo.removeActionListener(al);
        }
        this.profileCombo.addActionListener(new ProfileSelectionHandler(this));
    }

    public void addRemoveListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.removeButton.addActionListener(listener);
    }

    public void addRenameListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.renameButton.addActionListener(listener);
    }

    public void addSaveListener(ActionListener listener)
    {
        Validator.requireNonNull("listener", listener);
        this.saveButton.addActionListener(listener);
    }

    public File getCurrentFile()
    {
        return this.currentFile;
    }

    /**
     * True when nothing is selected or the placeholder is; the placeholder is matched by reference
     * against the same string literal that setProfileNameList inserts.
     */
    public boolean isDefaultProfile()
    {
        return (this.profileCombo.getSelectedItem() == null) || (this.profileCombo.getSelectedItem() == "<USE DEFAULT VALUES>");
    }

    /**
     * Null stands for the default placeholder; any other selection is returned as its text.
     */
    public String getCurrentProfileName()
    {
        return isDefaultProfile() ? null : this.profileCombo.getSelectedItem().toString();
    }

    /**
     * Lists every combo entry in display order, so the NONE placeholder comes first, followed by
     * the sorted names.
     */
    public Collection<String> getProfileNameList()
    {
        Collection<String> profiles = new ArrayList<>(this.profileCombo.getItemCount());
        for (int i = 0; i < this.profileCombo.getItemCount(); i++)
        {
            profiles.add(this.profileCombo.getItemAt(i).toString());
        }
        return profiles;
    }

    /**
     * Builds the second row and finally seeds the combo with only the placeholder by passing an
     * empty name list.
     */
    private void initCombo(ResourceContainer resourceContainer, String profileFieldName, boolean isManageMode)
    {
        JComponent profileFields = new JPanel();
        profileFields.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridheight = 20;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // profile combo box label
        profileFields.add(ComponentFactory.createLabel(profileFieldName, null, null), constraints);
        this.profileCombo.setEnabled(true);
        constraints.weightx = 1.0;
        constraints.gridx += 1;
        profileFields.add(this.profileCombo, constraints);
        // Registered before setProfileNameList runs at the end of this method, so it is already
        // listening when the initial selection is made.
        this.profileCombo.addActionListener(new EnableToggleListener(this, isManageMode));
        if (isManageMode)
        {
            // new button
            vue.exam.core.resource.Button ab =
                    resourceContainer.getButtonResource("System.UserInterface.Buttons",
                            "new");
            this.newButton = ab.createJButtonExtended();
            this.newButton.setPreferredSize(new Dimension(ab.getImage()
                    .getIconWidth() + 6, ab.getImage()
                    .getIconHeight() + 6));
            // New stays disabled until setCurrentFile supplies a file, and save stays disabled
            // until modified(true) is called.
            this.newButton.setEnabled(false);
            constraints.weightx = 0.0;
            constraints.gridx += 1;
            profileFields.add(this.newButton, constraints);

            // rename button
            ab =
                    resourceContainer.getButtonResource("System.UserInterface.Buttons",
                            "rename");
            this.renameButton = ab.createJButtonExtended();
            this.renameButton.setPreferredSize(new Dimension(ab.getImage()
                    .getIconWidth() + 6, ab.getImage()
                    .getIconHeight() + 6));
            constraints.gridx += 1;
            profileFields.add(this.renameButton, constraints);

            // remove button
            ab =
                    resourceContainer.getButtonResource("System.UserInterface.Buttons",
                            "remove");
            this.removeButton = ab.createJButtonExtended();
            this.removeButton.setPreferredSize(new Dimension(ab.getImage()
                    .getIconWidth() + 6, ab.getImage()
                    .getIconHeight() + 6));
            constraints.gridx += 1;
            profileFields.add(this.removeButton, constraints);

            // save button
            ab =
                    resourceContainer.getButtonResource("System.UserInterface.Buttons",
                            "save");
            this.saveButton = ab.createJButtonExtended();
            this.saveButton.setPreferredSize(new Dimension(ab.getImage()
                    .getIconWidth() + 6, ab.getImage()
                    .getIconHeight() + 6));
            this.saveButton.setEnabled(false);
            constraints.gridx += 1;
            profileFields.add(this.saveButton, constraints);
        }
        add(profileFields);
        setProfileNameList(Collections.<String> emptyList());
    }

    /**
     * Enables save only while there are unsaved changes; outside manage mode there is no save
     * button and the call has no effect.
     */
    public void modified(boolean isModifed)
    {
        if (this.saveButton != null)
        {
            this.saveButton.setEnabled(isModifed);
        }
    }

    /**
     * Removes all listeners, including those on manage-mode buttons when they exist, so it is safe
     * to call outside manage mode.
     */
    public void release()
    {
        for (ActionListener al : this.loadButton.getActionListeners())
        {
            this.loadButton.removeActionListener(al);
        }
        if (this.saveButton != null)
        for (ActionListener al : this.saveButton.getActionListeners())
        {
            this.saveButton.removeActionListener(al);
        }
        if (this.removeButton != null)
        for (ActionListener al : this.removeButton.getActionListeners())
        {
            this.removeButton.removeActionListener(al);
        }
        if (this.renameButton != null)
        for (ActionListener al : this.renameButton.getActionListeners())
        {
            this.renameButton.removeActionListener(al);
        }
        if (this.newButton != null)
        for (ActionListener al : this.newButton.getActionListeners())
        {
            this.newButton.removeActionListener(al);
        }
        // The combo loses its listeners as well, including whichever selection listener initCombo
        // or clearProfileSelectionListeners installed.
        for (ActionListener al : this.profileCombo.getActionListeners())
        {
            this.profileCombo.removeActionListener(al);
        }
    }

    /**
     * The file must have a parent directory, since that folder's absolute path fills the folder
     * field; setting a file also marks the state unmodified and enables new.
     */
    public void setCurrentFile(File file)
    {
        Validator.requireNonNull("currentFile", file);
        this.currentFile = file;
        this.folderField.setText(file.getParentFile().getAbsolutePath());
        this.fileNameField.setText(file.getName());
        modified(false);
        if (this.newButton != null)
        {
            this.newButton.setEnabled(true);
        }
    }

    public void setCurrentProfileName(String profileName)
    {
        // The combo is not made editable here, so a name absent from the list is not added and the
        // current selection stays as it was.
        Validator.requireNonNull("name", (Object) profileName);
        this.profileCombo.setSelectedItem(profileName);
    }

    public final void setProfileNameList(Collection<String> names)
    {
        Validator.requireNonNull("names", (Object) names);
        // Removing all items clears the selection before the placeholder is re-added as item 0.
        this.profileCombo.removeAllItems();
        this.profileCombo.addItem("<USE DEFAULT VALUES>");
        // Names are sorted in a copy, leaving the caller's collection untouched, and duplicates
        // are kept: names b and a display as placeholder, a, b.
        List<String> sortedNames = new ArrayList<>(names);
        Collections.sort(sortedNames);
        for (String name : sortedNames)
        {
            this.profileCombo.addItem(name);
        }
        // Always ends with the placeholder selected, so replacing the list resets the chosen
        // profile to defaults.
        this.profileCombo.setSelectedIndex(0);
    }
}
