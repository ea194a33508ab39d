/*
 * Holds the application's user-interface text as public constants, each read once from the
 * "System.UserInterface.Properties" property set of the shared resource container when the class
 * initializes. The first reference to any constant initializes this class, which initializes
 * ResourceLoader and loads the container, then runs every lookup below in textual order.
 * ResourceLoader.getString throws instead of returning null, so a single key absent from the
 * container makes class initialization fail and none of the constants becomes available. After
 * that, any further use of the class fails with NoClassDefFoundError. The fields are final, so the
 * values are fixed once the class has loaded.
 */
package pearson.resources;

/** User interface strings loaded from the resource container.
 *
 */
public final class UiStrings {

    /**
     * Every member is static and set during class initialization, so an instance would add
     * nothing, and the private constructor prevents one from being made.
     */
    private UiStrings() {
        // not instantiable
    }

    /**
     * Each call passes the property set id first and the entry key second. The key, not the
     * constant's name, selects the text, so renaming a constant leaves the shown text unchanged,
     * while editing the key string changes which entry is read.
     */
    public static final String ABANDON_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "abandon_button");
    /**
     * Lookups run top to bottom. If several keys are missing, the exception names the first one in
     * this list, and supplying it may only expose the next one further down.
     */
    public static final String ABOUT_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "about_title");
    /**
     * The key is matched exactly as written here, so any edit to this string has to be mirrored in
     * the container's entry, or initialization of the whole class fails.
     */
    public static final String ACCESSIBILITY_CHECK_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "accessiblity_check_label");
    public static final String ADD_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "add_button");
    public static final String ADD_TIME_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "add_time_button");
    public static final String ADJUST_TIME_DIALOG_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "adjust_time_dialog_title");
    public static final String APPLY_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "apply_button");
    /**
     * Not only labels come from the container: directory names such as this one and MEDIA_DIR are
     * read from the same property set, so changing them means changing the container, not the
     * code.
     */
    public static final String APP_DIR = ResourceLoader.getString("System.UserInterface.Properties", "app_dir");
    public static final String ASSESSMENT_SELECTION = ResourceLoader.getString("System.UserInterface.Properties", "assessment_selection");
    public static final String CANCEL_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "cancel_button");
    public static final String COMPILE_AND_VIEW_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "compile_and_view_button");
    public static final String COMPILE_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "compile_button");
    public static final String COMPILE_OUTPUT_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "compile_output_label");
    public static final String COPYRIGHT_MESSAGE = ResourceLoader.getString("System.UserInterface.Properties", "copyright_message");
    public static final String COPY_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "copy_button");
    public static final String CPF_ISSUES = ResourceLoader.getString("System.UserInterface.Properties", "cpf_issues");
    public static final String COLOR_ACCOMMODATION_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "color_accommodation_label");
    public static final String DEBUG_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "debug_label");
    public static final String DEDUCT_TIME_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "deduct_time_button");
    public static final String DECRYPT_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "decrypt_title");
    public static final String DELIVERY_FRAME_SIZE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "delivery_frame_size_label");
    public static final String DELIVERY_OPTIONS = ResourceLoader.getString("System.UserInterface.Properties", "delivery_options");
    /**
     * These constants read keys with an error_ prefix that their names leave out, so searching the
     * container for the constant name will not find the entry. The key is the second argument.
     */
    public static final String DEST_DIR_NOT_DIRECTORY = ResourceLoader.getString("System.UserInterface.Properties", "error_destination_dir_not_directory");
    public static final String DEST_DIR_NOT_EXIST = ResourceLoader.getString("System.UserInterface.Properties", "error_destination_dir_not_exist");
    public static final String DESTINATION_DIR_NULL = ResourceLoader.getString("System.UserInterface.Properties", "error_destination_dir_null");
    public static final String DEST_EQUALS_SOURCE_ERROR = ResourceLoader.getString("System.UserInterface.Properties", "error_destination_equals_source");
    public static final String DISPLAY_ADAPTOR_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "display_adaptor_label");
    public static final String DISPLAY_OPTIONS = ResourceLoader.getString("System.UserInterface.Properties", "display_options");
    public static final String DISABLE_SHUFFLE = ResourceLoader.getString("System.UserInterface.Properties", "disable_shuffle");
    public static final String DISABLE_TIMING = ResourceLoader.getString("System.UserInterface.Properties", "disable_timing");
    public static final String DOWN_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "down_button");
    /**
     * The singular and plural forms are separate entries, and each must exist for the class to
     * initialize.
     */
    public static final String DUPLICATE_FILE_NAME = ResourceLoader.getString("System.UserInterface.Properties", "duplicate_file_name");
    public static final String DUPLICATE_FILE_NAMES = ResourceLoader.getString("System.UserInterface.Properties", "duplicate_file_names");
    public static final String EDIT_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "edit_button");
    /**
     * Each encryption text has its own key. A container that lacks any one of them still stops
     * every constant from loading, even if the dialog that would show it is never opened, because
     * all lookups run together at initialization.
     */
    public static final String ENCRYPT_CONFIRM_MESSAGE = ResourceLoader.getString("System.UserInterface.Properties", "encrypt_confirm_message");
    public static final String ENCRYPT_CONFIRM_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "encrypt_confirm_title");
    public static final String ENCRYPT_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "encrypt_title");
    public static final String ENCRYPTION_KEY = ResourceLoader.getString("System.UserInterface.Properties", "encryption_key");
    public static final String ENCRYPTION_KEY_INVALID = ResourceLoader.getString("System.UserInterface.Properties", "encryption_key_invalid");
    public static final String ENCRYPTION_KEY_NOT_SET = ResourceLoader.getString("System.UserInterface.Properties", "encryption_key_not_set");
    /**
     * This text is itself read from the container, so it can exist only after the container has
     * loaded. If the zip is missing, ResourceLoader's initializer fails first and this constant is
     * never set.
     */
    public static final String NO_RESOURCE_CONTAINER = ResourceLoader.getString("System.UserInterface.Properties", "no_resource_container");
    public static final String ERROR_LIMIT = ResourceLoader.getString("System.UserInterface.Properties", "error_limit");
    public static final String EXAM_DESTINATION = ResourceLoader.getString("System.UserInterface.Properties", "exam_destination");
    public static final String FIND_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "find_label");
    public static final String FIND_NEXT_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "find_next_button");
    public static final String FIND_PREVIOUS_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "find_previous_button");
    /**
     * The help location is a container value like any label, so pointing it somewhere else needs a
     * different container entry rather than a code change.
     */
    public static final String HELP_FILE_URL = ResourceLoader.getString("System.UserInterface.Properties", "help_file_url");
    public static final String INSPECTION_OPTIONS_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "inspection_options_title");
    public static final String INSPECTION_ITEM_DETAIL_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "inspection_item_detail_label");
    public static final String HIGHLIGHT_ALL_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "highlight_all_button");
    public static final String MEDIA_FILES = ResourceLoader.getString("System.UserInterface.Properties", "media_files");
    public static final String LANGUAGE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "language_label");
    public static final String OUTPUT_DIRECTORY = ResourceLoader.getString("System.UserInterface.Properties", "output_directory");
    public static final String VERSION_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "version_label");
    public static final String TITLE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "title_label");
    public static final String NAME_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "name_label");
    public static final String MATCH_CASE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "match_case_label");
    public static final String MEDIA_DIR = ResourceLoader.getString("System.UserInterface.Properties", "media_dir");
    public static final String METADATA = ResourceLoader.getString("System.UserInterface.Properties", "metadata");
    public static final String METADATA_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "metadata_title");
    public static final String METADATA_KEY_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "metadata_key_label");
    public static final String METADATA_VALUE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "metadata_value_label");
    public static final String NO_FILES_ADDED = ResourceLoader.getString("System.UserInterface.Properties", "no_files_added");
    public static final String NONE = ResourceLoader.getString("System.UserInterface.Properties", "none");
    public static final String OBJECT_BANK = ResourceLoader.getString("System.UserInterface.Properties", "object_bank");
    public static final String OK_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "ok_button");
    public static final String OPTIONS_TITLE = ResourceLoader.getString("System.UserInterface.Properties", "options_title");
    public static final String OUTPUT_FILE = ResourceLoader.getString("System.UserInterface.Properties", "output_file");
    public static final String OUTPUT_OPTIONS = ResourceLoader.getString("System.UserInterface.Properties", "output_options");
    public static final String OVERWRITE_OUTPUT = ResourceLoader.getString("System.UserInterface.Properties", "overwrite_output");
    public static final String PAUSE_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "pause_button");
    public static final String PREVUE_DEFAULTS = ResourceLoader.getString("System.UserInterface.Properties", "prevue_defaults");
    public static final String PREVUE_VIEW_MODE = ResourceLoader.getString("System.UserInterface.Properties", "prevue_view_mode");
    public static final String PREVUE_VIEW_SIZE = ResourceLoader.getString("System.UserInterface.Properties", "prevue_view_size");
    public static final String PUBLISHED_TYPE = ResourceLoader.getString("System.UserInterface.Properties", "published_type");
    public static final String PRESERVE_DIRECTORY_STRUCTURE = ResourceLoader.getString("System.UserInterface.Properties", "preserve_directory_structure");
    public static final String PHRASE_NOT_FOUND_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "phrase_not_found_label");
    /**
     * The project status keys follow no single rule: four use a project_status_ prefix, while the
     * search and repository ones use bare keys such as search_not_found. A key therefore cannot be
     * derived mechanically from the constant name.
     */
    public static final String PROJECT_STATUS_INVALID = ResourceLoader.getString("System.UserInterface.Properties", "project_status_invalid");
    public static final String PROJECT_STATUS_MISSING_SOURCE = ResourceLoader.getString("System.UserInterface.Properties", "project_status_missing_source");
    public static final String PROJECT_STATUS_NO_SOURCE = ResourceLoader.getString("System.UserInterface.Properties", "project_status_no_source");
    public static final String PROJECT_STATUS_SEARCH_NOT_FOUND = ResourceLoader.getString("System.UserInterface.Properties", "search_not_found");
    public static final String PROJECT_STATUS_REPOSITORY_NOT_FOUND = ResourceLoader.getString("System.UserInterface.Properties", "repository_not_found");
    public static final String PROJECT_STATUS_REPOSITORY_READ_ONLY = ResourceLoader.getString("System.UserInterface.Properties", "repository_read_only");
    public static final String PROJECT_STATUS_OK = ResourceLoader.getString("System.UserInterface.Properties", "project_status_ok");
    /**
     * Reads the plain guid_label entry; the PUBLISHED_ part of the name has no counterpart in the
     * key.
     */
    public static final String PUBLISHED_GUID_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "guid_label");
    public static final String REMOVE_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "remove_button");
    public static final String REPRINT_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "reprint_button");
    public static final String RESCORE_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "rescore_button");
    public static final String RESOURCE_CONTAINER_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "resource_container_label");
    public static final String RESUME_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "resume_button");
    public static final String SCORING_INFO_FILE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "scoring_info_file_label");
    /**
     * The key includes a _file_ part that the constant name omits.
     */
    public static final String EXTERNAL_SEQUENCE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "external_sequence_file_label");
    public static final String SCORE_REPORT_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "score_report_label");
    public static final String SELECT_ALL_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "select_all_button");
    /**
     * Here too the key differs from the name: select_working_directory spells out the last word,
     * and the next line's key adds an enable_ prefix.
     */
    public static final String SELECT_WORKING_DIR = ResourceLoader.getString("System.UserInterface.Properties", "select_working_directory");
    public static final String SHOW_CORRECT_ANSWER = ResourceLoader.getString("System.UserInterface.Properties", "enable_show_correct_answer");
    public static final String SOURCE_FILES = ResourceLoader.getString("System.UserInterface.Properties", "source_files");
    public static final String SOURCE_FILES_AND_DIRS = ResourceLoader.getString("System.UserInterface.Properties", "source_files_and_dirs");
    public static final String SOURCE_LIST_NAME_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "source_list_name_label");
    public static final String SOURCE_LIST_PATH_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "source_list_path_label");
    public static final String STOP_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "stop_button");
    public static final String TAB_TITLE_COMPILE = ResourceLoader.getString("System.UserInterface.Properties", "tab_title_compile");
    public static final String TAB_TITLE_PROJECT = ResourceLoader.getString("System.UserInterface.Properties", "tab_title_project");
    public static final String TAB_TITLE_VIEW = ResourceLoader.getString("System.UserInterface.Properties", "tab_title_view");
    /**
     * The application title is stored under app_title, separate from the title_label entry read by
     * TITLE_LABEL above.
     */
    public static final String TITLE = ResourceLoader.getString("System.UserInterface.Properties", "app_title");
    public static final String TIME_ADJUSTMENT = ResourceLoader.getString("System.UserInterface.Properties", "time_adjustment");
    public static final String TIME_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "time_button");
    public static final String TIME_LIMIT_ADJUSTMENT = ResourceLoader.getString("System.UserInterface.Properties", "time_limit_adjustment");
    public static final String TOTAL_FILES = ResourceLoader.getString("System.UserInterface.Properties", "total_files");
    /**
     * Select all and unselect all are independent entries, and neither text is built from the
     * other.
     */
    public static final String UNSELECT_ALL_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "unselect_all_button");
    public static final String UP_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "up_button");
    public static final String VERIFY_SCORE_REPORT_LOG = ResourceLoader.getString("System.UserInterface.Properties", "verify_score_report_log");
    public static final String VALIDATE_MEDIA_LOG = ResourceLoader.getString("System.UserInterface.Properties", "validate_media_log");
    public static final String VIEW_BUTTON = ResourceLoader.getString("System.UserInterface.Properties", "view_button");
    public static final String VIEW_MODE_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "view_mode_label");
    public static final String VIEW_OPTIONS = ResourceLoader.getString("System.UserInterface.Properties", "view_options");
    public static final String VIEW_OUTPUT_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "view_output_label");
    public static final String WEB_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "web_label");
    public static final String WRAP_WARNING_NEXT = ResourceLoader.getString("System.UserInterface.Properties", "wrap_warning_next");
    public static final String WRAP_WARNING_PREVIOUS = ResourceLoader.getString("System.UserInterface.Properties", "wrap_warning_previous");
    public static final String QA_REVIEW_FORM = ResourceLoader.getString("System.UserInterface.Properties", "qa_review_form");
    public static final String ZOOM_LABEL = ResourceLoader.getString("System.UserInterface.Properties", "zoom_label");
    /**
     * These are marked deprecated but are still looked up eagerly like every other constant. While
     * these fields exist, both exam_destination_center and exam_destination_external must be
     * present in the container, or the whole class fails to initialize.
     */
    @Deprecated public static final String EXAM_DESTINATION_CENTER = ResourceLoader.getString("System.UserInterface.Properties", "exam_destination_center");
    @Deprecated public static final String EXAM_DESTINATION_EXTERNAL = ResourceLoader.getString("System.UserInterface.Properties", "exam_destination_external");
}
