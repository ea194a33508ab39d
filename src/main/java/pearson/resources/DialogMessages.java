/*
 * Holds dialog text as string constants, each read once from the "System.UserInterface.Dialogs"
 * bundle through ResourceManager.fetchMessage when the class is first initialized. Every field
 * pairs that fixed bundle name with its own key, so callers use the constant instead of repeating
 * the lookup. The class has no instances and no methods of its own, and all of its work happens in
 * the static initializers, which run in declaration order. The values come from a method call, so
 * they are not compile-time constants: they are not inlined into callers and cannot be used as
 * case labels or annotation values.
 */
package pearson.resources;

/**
 * Text for dialogs.
 *
 */
public final class DialogMessages {
  /**
   * The private constructor means no code outside the class can create an instance; the class only
   * holds static text.
   */
  private DialogMessages() {}

  /**
   * Each initializer runs once, during class initialization. If any fetchMessage call throws,
   * initialization of the whole class fails, and every later access to any field here fails as
   * well, not only the field whose key caused it.
   */
  public static final String ADD_SEARCH_REPOSITORY_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "add_search_repository_error");
  public static final String ADD_SOURCE_FILE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "add_source_file_error");
  /**
   * The key is just "and" and does not follow the field name, so a search of the bundle must use
   * that exact string.
   */
  public static final String AND_MESSAGE =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "and");
  public static final String CPF_ISSUES =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "cpf_issues");
  public static final String DEFAULT_WORKING_DIR_REQUIRED =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "default_working_dir_required");
  public static final String DELIVERY_INTERRUPTED =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "delivery_interrupted");
  public static final String ERROR_DUPLICATE_ENTRY =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_duplicate_entry");
  public static final String ERROR_FINDING_NEXT =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_finding_next");
  public static final String ERROR_FINDING_PREV =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_finding_prev");
  public static final String ERROR_HIGHLIGHTING_ALL =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_highlighting_all");
  public static final String ERROR_READING_ASSESSMENTS =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_reading_assessments");
  public static final String ERROR_READING_ITEMS =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_reading_items");
  public static final String ERROR_READING_OUTPUT =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "error_reading_output");
  public static final String EXIT_EXAM_BEFORE_QUIT =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "exit_exam_before_quit");
  public static final String FILE_NOT_FOUND_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "file_not_found_error");
  public static final String FILE_READ_ONLY_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "file_read_only_error");
  public static final String HELP_FILE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "help_file_error");
  public static final String INVALID_COMPILE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalid_compile_error");
  public static final String INVALID_METADATA =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalid_metadata");
  public static final String INVALID_VIEW_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalid_view_error");
  /**
   * The key "invalid_entry" drops the MESSAGE part of the field name; the lookup matches the key
   * string only.
   */
  public static final String INVALID_ENTRY_MESSAGE =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalid_entry");
  public static final String INVALID_WORKING_DIR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalid_working_dir");
  /**
   * This key is written in camelCase, while the keys around it use underscores. The lookup uses
   * the exact string, so the bundle entry must be spelled the same way.
   */
  public static final String INVALID_ZOOM_LEVEL =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "invalidZoomLevel");
  /**
   * The message and the title are two separate keys, so a dialog that shows both needs both fields
   * and each text can be changed on its own.
   */
  public static final String NO_ASSESSMENTS_CHOSEN_MSG =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "no_assessments_chosen_msg");
  public static final String NO_ASSESSMENTS_CHOSEN_TITLE =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "no_assessments_chosen_title");
  public static final String PROJECT_FILE_ALREADY_OPEN =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "project_file_already_open");
  public static final String PROJECT_FILE_CLOSE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "project_file_close_error");
  public static final String PROJECT_FILE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "project_file_error");
  public static final String PROJECT_FILE_MISSING_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "project_file_missing_error");
  public static final String SAVE_PENDING_MESSAGE =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "save_pending_message");
  public static final String SAVE_PROJECT_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "save_project_error");
  public static final String SAVE_TOUCHED_MESSAGE =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "save_touched_message");
  public static final String SELECTION_REQUIRED_MSG =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "selection_required_msg");
  public static final String SOURCE_FILE_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "source_file_error");
  public static final String VIEW_ANALYZER_ERROR =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "view_analyzer_error");
  /**
   * Because these values are static final, they are fixed once the class is initialized; if
   * fetchMessage later returns something different, these fields will not reflect it.
   */
  public static final String WORKING_DIR_DOES_NOT_EXIST =
      ResourceManager.fetchMessage("System.UserInterface.Dialogs", "working_dir_does_not_exist");
}
