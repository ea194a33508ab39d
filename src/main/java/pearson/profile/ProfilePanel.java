/*
 * Swing panel that edits a profile, with a file selector on top and, below it in a scroll pane,
 * one property table per profile section. The tables are set up from resource bundles and filled
 * from the profile manager's current profile. They are kept in step through notifyUpdateProfile,
 * which the manager calls as a registered observer. Selector buttons become action commands run by
 * the command executor, and table edits flag the manager and selector as modified through
 * ProfileModificationListener. Validation gathers messages from every table, and saving copies the
 * table data back into the current profile before asking the manager to save it.
 */
package pearson.profile;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pearson.project.commands.ActionCommand;
import pearson.profile2.DateDefaultValue;
import pearson.profile2.DateFormatValidator;
import pearson.profile2.ProfileFilePanel;
import pearson.profile2.ProfileListener;
import pearson.profile2.ProfileManager;
import pearson.profile2.PropertyTablePanel;
import pearson.profile2.RegexValidator;
import pearson.command2.CommandExecutor;
import pearson.listener.CommandActionListener;
import pearson.settings.SettingKey;

import vue.exam.core.resource.ResourceContainer;

public final class ProfilePanel extends JPanel implements ProfileListener {

    /**
     * Holds one table per section; the constructor adds an entry for every ProfileSection value,
     * so later get calls always find one.
     */
    private Map<ProfileSection, PropertyTablePanel<Enum<?>, String>> sectionFields = new EnumMap<>(ProfileSection.class);

    /**
     * Package-visible so ProfileModificationListener can mark the profile as modified.
     */
    final ProfileManager profileController;

    /**
     * Also read by ProfileModificationListener to switch on the selector's modified indicator.
     */
    final ProfileFilePanel profileSelector;

    /**
     * Added by performValidations when unsaved changes remain and the caller asks for that check.
     */
    private final String profileNotSavedMessage;

    /**
     * Kept so notifyUpdateProfile can rebuild the selection listener after clearing it.
     */
    private final CommandExecutor eventExecutor;

    /**
     * These action fields hold the commands that the selector's buttons dispatch.
     */
    private ActionCommand saveAction;

    private ActionCommand loadAction;

    private ActionCommand newAction;

    private ActionCommand selectAction;

    private ActionCommand renameAction;

    private ActionCommand removeAction;

    public ProfilePanel(CommandExecutor theEventExecutor, ProfileManager theProfileController, ResourceContainer container) {
        // Uses the standard profile commands for every selector button.
        this(theEventExecutor, theProfileController, container, ActionCommand.SAVE_PROFILE, ActionCommand.LOAD_PROFILE, ActionCommand.NEW_PROFILE, ActionCommand.SELECT_PROFILE,
                ActionCommand.RENAME_PROFILE, ActionCommand.REMOVE_PROFILE);
    }

    public ProfilePanel(CommandExecutor theEventExecutor, ProfileManager theProfileController, ResourceContainer container, ActionCommand theSaveAction, ActionCommand theLoadAction,
            ActionCommand theNewAction, ActionCommand theSelectAction, ActionCommand theRenameAction, ActionCommand theRemoveAction) {
        super();

        Validator.requireNonNull("eventExecutor", theEventExecutor);
        Validator.requireNonNull("profileController", theProfileController);
        Validator.requireNonNull("resourceContainer", container);

        this.profileController = theProfileController;
        this.eventExecutor = theEventExecutor;

        profileNotSavedMessage = container.getPropertyResource("System.UserInterface.Dialogs", "profile_not_saved");

        // The tables must exist before buildLayout adds them, and each takes the default profile's
        // data as its defaults.
        for (ProfileSection section : ProfileSection.values()) {
            sectionFields.put(section, buildSectionField(section, container, theProfileController.getDefaultProfile()));
        }

        final String title = container.getPropertyResource("System.UserInterface.Properties", "profile_template_file_label");
        final String currentLabel = container.getPropertyResource("System.UserInterface.Properties", "profile_current_label");

        this.profileSelector = new ProfileFilePanel(container, title, currentLabel, true);

        // Assigned before buildLayout, which reads these fields to create the selector listeners.
        saveAction = theSaveAction;
        loadAction = theLoadAction;
        newAction = theNewAction;
        selectAction = theSelectAction;
        renameAction = theRenameAction;
        removeAction = theRemoveAction;

        buildLayout(theEventExecutor);

        // Loads the current profile's values once the layout holds the tables.
        for (ProfileSection section : ProfileSection.values()) {
            sectionFields.get(section).setData(theProfileController.getCurrentProfile().getData(section));
        }

        // Registered after the tables and the selector exist, so every update finds a complete
        // panel.
        theProfileController.addObserver(this);
    }

    private static PropertyTablePanel<Enum<?>, String> buildSectionField(ProfileSection section, ResourceContainer container, Profile profile) {
        // Builds the title key from the section name, so DELIVERY gives
        // "profile_delivery_property_label".
        final StringBuilder titleKey = new StringBuilder();
        titleKey.append("profile_");
        titleKey.append(section.toString().toLowerCase());
        titleKey.append("_property_label");

        final String title = container.getPropertyResource("System.UserInterface.Properties", titleKey.toString());

        // Description resources are keyed by field text and re-keyed here to the section's enum
        // constants.
        final Map<String, String> descriptions = container.getResources("System.UserInterface.Profiles.FieldDescriptions." + section.toString(), String.class);
        final Map<Enum<?>, String> fieldDescriptions = new HashMap<>(descriptions.size());

        for (Map.Entry<String, String> entry : descriptions.entrySet()) {
            fieldDescriptions.put(section.getFieldFromString(entry.getKey()), entry.getValue());
        }

        final PropertyTablePanel<Enum<?>, String> table = new PropertyTablePanel<>(container, title, fieldDescriptions, true);
        table.setDefaults(profile.getData(section));

        // Build all couple field/validation for date
        String errorMessage = container.getPropertyResource("System.UserInterface.Dialogs", "profile_field_not_number");
        String dateErrorMessage = container.getPropertyResource("System.UserInterface.Dialogs", "profile_field_not_date");

        // Each date entry maps a field name to a date format, which is used both to validate input
        // and to supply a default date value.
        for (Map.Entry<String, String> entry : container.getResources("System.UserInterface.Profiles.Validations.Date." + section.toString(), String.class).entrySet()) {
            final Enum<?> field = section.getFieldFromString(entry.getKey());
            if (field == null) {
                throw new IllegalStateException("Could not find field " + entry.getKey() + " for section " + section.toString());
            }
            table.addValidation(field, new DateFormatValidator(entry.getValue(), dateErrorMessage));
            table.addDefaultValueProvider(field, new DateDefaultValue(entry.getValue(), true));
        }

        // Each number entry maps a field name to a regular expression that the field's value must
        // match.
        for (Map.Entry<String, String> entry : container.getResources("System.UserInterface.Profiles.Validations.Number." + section.toString(), String.class).entrySet()) {
            final Enum<?> field = section.getFieldFromString(entry.getKey());
            if (field == null) {
                throw new IllegalStateException("Could not find field " + entry.getKey() + " for section " + section.toString());
            }

            table.addValidation(field, new RegexValidator(entry.getValue(), errorMessage));
        }

        // Tables start disabled; notifyUpdateProfile and setSelectedProfile enable them only for a
        // non-default profile.
        table.setEnabled(false);

        return table;
    }


    private void buildLayout(CommandExecutor theEventExecutor) {
        // Sections
        JPanel sections = new JPanel();
        sections.setLayout(new GridBagLayout());

        // Starts at -1 so the pre-increment puts the first section in row 0 and each following
        // section one row lower.
        int line = -1;
        for (ProfileSection section : ProfileSection.values()) {
            sections.add(sectionFields.get(section), new GridBagConstraints(0, ++line, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Every edit in a table marks both the manager and the selector as modified.
            sectionFields.get(section).addModificationListener(new ProfileModificationListener(this));
        }

        JPanel spacer = new JPanel();
        // The spacer takes all the extra height (weighty 1), which keeps the tables packed at the
        // top of the scroll pane.
        sections.add(spacer, new GridBagConstraints(0, ++line, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Main Profile Panel
        setLayout(new GridBagLayout());

        // The selector keeps its natural height, and the scroll pane below it gets the remaining
        // space.
        add(profileSelector, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        add(new JScrollPane(sections), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 2, 10), 0, 0));

        // Listeners
        profileSelector.addSaveListener(new CommandActionListener<>(theEventExecutor, new SettingKey(saveAction)));
        // Like the save listener above, each selector action sends its ActionCommand, wrapped in a
        // SettingKey, to the executor.
        profileSelector.addLoadListener(new CommandActionListener<>(theEventExecutor, new SettingKey(loadAction)));
        profileSelector.addNewListener(new CommandActionListener<>(theEventExecutor, new SettingKey(newAction)));
        profileSelector.addProfileSelectionListener(new CommandActionListener<>(theEventExecutor, new SettingKey(selectAction)));
        profileSelector.addRenameListener(new CommandActionListener<>(theEventExecutor, new SettingKey(renameAction)));
        profileSelector.addRemoveListener(new CommandActionListener<>(theEventExecutor, new SettingKey(removeAction)));
    }

    /**
     * Return a unmodifiable map with the profile associated with current section
     * @param section the section concerned by the field
     * @return the map containing all fields for this section
     */
    public final Map<Enum<?>, String> getData(ProfileSection section) {
        Validator.requireNonNull("section", section);
        // Gives callers a read-only view of the table's data, so it cannot be edited through this
        // map.
        return Collections.unmodifiableMap(sectionFields.get(section).getData());
    }

    /**
     * Returns the selected profile
     * @return the selected profile
     */
    public final ProfileReference getSelectedProfile() {
        final File currentFile = profileSelector.getCurrentFile();
        // With no file the path is empty, and the default profile gives an empty name, which
        // ProfileReference.isDefaultProfile reports as default.
        final String path = currentFile == null ? "" : currentFile.getAbsolutePath();
        final String name = profileSelector.isDefaultProfile() ? "" : profileSelector.getCurrentProfileName();
        return new ProfileReference(path, name);
    }

    @Override
    public final void notifyUpdateProfile(Profile profileToWatch, ProfileReference lastReference) {
        Validator.requireNonNull("profile", profileToWatch);
        Validator.requireNonNull("reference", lastReference);

        // Selection listeners are removed while the selector is refilled and re-added at the end,
        // so selection changes made here are not sent on as select commands.
        profileSelector.clearProfileSelectionListeners();

        // Without a path there is no profile file, so the name list is cleared instead of read
        // from the manager.
        if (lastReference.getPath().length() == 0) {
            profileSelector.setProfileNameList(Collections.<String>emptyList());
        } else {
            profileSelector.setProfileNameList(profileController.getProfileNames());
        }

        if (lastReference.getPath().length() > 0) {
            profileSelector.setCurrentFile(new File(lastReference.getPath()));
            profileSelector.setCurrentProfileName(lastReference.getProfileName());
        }

        // Brings the selector's modified indicator in line with the manager's flag for the new
        // profile.
        profileSelector.modified(profileController.isModified());

        for (ProfileSection section : ProfileSection.values()) {
            sectionFields.get(section).setData(profileToWatch.getData(section));
            // Tables are editable only when the reference names a non-default profile.
            sectionFields.get(section).setEnabled(!lastReference.isDefaultProfile());
        }
        profileSelector.addProfileSelectionListener(new CommandActionListener<>(eventExecutor, new SettingKey(selectAction)));
    }

    /**
     * Returns an empty collection when everything is valid. With withProfileSaving set, unsaved
     * changes are reported first, followed by each table's messages in section order.
     */
    public final Collection<String> performValidations(boolean withProfileSaving) {
        Collection<String> messages = new ArrayList<>();

        if (withProfileSaving) {
            if (profileController.isModified()) {
                messages.add(profileNotSavedMessage);
            }
        }

        for (ProfileSection section : ProfileSection.values()) {
            messages.addAll(sectionFields.get(section).performValidation());
        }

        return messages;
    }

    public final void setSelectedProfile(ProfileReference reference) {
        Validator.requireNonNull("reference", reference);

        // Uses the same enabling rule as notifyUpdateProfile: the tables are editable only for a
        // named profile.
        for (Component component : sectionFields.values()) {
            component.setEnabled(!reference.isDefaultProfile());
        }

        // The reference is passed on only when its path or name differs, since
        // ProfileReference.equals compares both; reselecting the current profile leaves the
        // manager untouched.
        if (!profileController.getCurrentProfileReference().equals(reference)) {
            profileController.setCurrentProfileReference(reference);
        }
    }

    public final Collection<String> performValidateAndSaveProfile() {
        Collection<String> errorMessages = new ArrayList<>();

        // Passes false because the unsaved-changes message would otherwise block every save of
        // modified data. Saving happens only with no messages and a modified profile.
        errorMessages.addAll(performValidations(false));

        if (errorMessages.isEmpty()) {
            if (profileController.isModified()) {
                Profile profile = profileController.getCurrentProfile();
                for (ProfileSection section : ProfileSection.values()) {
                    profile.setData(section, getData(section));
                }
                // Saves only after every section has been copied, so the saved profile carries the
                // edits from all tables.
                profileController.save();
            }
        }

        return errorMessages;
    }

}
