/*
 * Supplies tooltip text as string constants, each fetched once from the
 * "System.UserInterface.Tooltips" bundle through ResourceManager.fetchMessage during class
 * initialization. The fields are grouped loosely by the control they describe rather than strictly
 * by alphabet: file and directory pickers come as sets of label, path, browse and remove entries,
 * and some sets also have a name entry. Key naming is not uniform. Some keys end in "_tooltip",
 * some start with "tooltip_", and many have neither, so each key has to be read from its
 * initializer rather than derived from the field name. The values are computed, not compile-time
 * constants, so they are fixed at initialization and never read again.
 */
package pearson.resources;

/**
 * Labels for tooltips.
 */
public final class Tooltips {
  /**
   * The private constructor means no code outside the class can create an instance; all access
   * goes through the static fields.
   */
  private Tooltips() {}

  // Localized tooltips.
  public static final String ABANDON =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "abandon_tooltip");
  /**
   * The initializers run in declaration order on first use of the class. If any lookup throws,
   * initialization of the whole class fails, and later reads of any tooltip fail too.
   */
  public static final String ACCESSIBILITY_CHECK =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "accessibility_check_tooltip");
  public static final String ADD_ENCRYPTED_FILE_DIRECTORY =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "add_encrypted_file_directory_tooltip");
  /**
   * This key uses the "tooltip_" prefix form. The same form appears for APPLY, CANCEL,
   * EDIT_METADATA, OK, REMOVE_METADATA and the tab tooltips.
   */
  public static final String ADD_METADATA =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_add_metadata");
  public static final String ADD_OBJECT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "add_object_tooltip");
  public static final String ADD_SOURCE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "add_source_tooltip");
  /**
   * The key has no tooltip marker at all and matches the field name in lowercase.
   * DEDUCT_TIME_BUTTON further down follows the same pattern.
   */
  public static final String ADD_TIME_BUTTON =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "add_time_button");
  /**
   * This sits before APPLY, so the list is not strictly alphabetical here; new fields can go
   * anywhere without changing behaviour, because no initializer depends on another.
   */
  public static final String ASSESSMENT_NAME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "assessment_name");
  public static final String APPLY =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_apply");
  /**
   * This begins an interleaved group of entries for the app directory and the media directory,
   * with the version, title and name label tooltips placed in the middle of it. Each entry has its
   * own key, so moving a field does not change which text it gets.
   */
  public static final String APP_DIR_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "app_dir_browse");
  public static final String MEDIA_DIR_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "media_dir_browse");
  public static final String APP_DIR_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "app_dir_label");
  /**
   * The key matches the field name in lowercase with no suffix; entries that follow this naming
   * cannot be told apart from non-tooltip keys by name alone.
   */
  public static final String VERSION_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "version_label");
  public static final String TITLE_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "title_label");
  public static final String NAME_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "name_label");
  public static final String MEDIA_DIR_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "media_dir_label");
  public static final String APP_DIR_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "app_dir_path");
  public static final String MEDIA_DIR_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "media_dir_path");
  public static final String APP_DIR_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "app_dir_remove");
  public static final String MEDIA_DIR_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "media_dir_remove");
  public static final String ARCHIVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "archive_tooltip");
  public static final String CANCEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_cancel");
  /**
   * This is one half of a pair with OK_ADJUST_TIME further down; both use plain keys with no
   * tooltip marker.
   */
  public static final String CANCEL_ADJUST_TIME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "cancel_adjust_time");
  public static final String COLOR_ACCOMMODATION =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "color_accommodation_tooltip");
  public static final String COMPILE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "compile_tooltip");
  public static final String COMPILE_AND_VIEW =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "compile_and_view_tooltip");
  public static final String COMPILE_OUTPUT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "compile_output_tooltip");
  public static final String COMPILE_TAB =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_compile_tab");
  public static final String COPY =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "copy_tooltip");
  public static final String DEBUG_OUTPUT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "debug_output_tooltip");
  /**
   * This pairs with ADD_TIME_BUTTON above and uses the same plain key style.
   */
  public static final String DEDUCT_TIME_BUTTON =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "deduct_time_button");
  public static final String DELIVERY_FRAME_SIZE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "delivery_frame_size");
  public static final String DISPLAY_ADAPTOR =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "display_adaptor");
  public static final String DISABLE_SHUFFLE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "disable_shuffle");
  /**
   * The field name ends in TOOLTIP but the key does not: the bundle entry is "disable_timing".
   */
  public static final String DISABLE_TIMING_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "disable_timing");
  public static final String DOWN =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "down_tooltip");
  public static final String EDIT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "edit_tooltip");
  public static final String EDIT_METADATA =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_edit_metadata");
  public static final String ENCRYPTION_KEY =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "encryption_key_tooltip");
  public static final String ERROR_LIMIT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "error_limit_tooltip");
  /**
   * This is the first of five external sequence entries (browse, label, name, path, remove). Their
   * keys include "_file_", which the field names leave out.
   */
  public static final String EXTERNAL_SEQUENCE_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "external_sequence_file_browse");
  public static final String EXTERNAL_SEQUENCE_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "external_sequence_file_label");
  public static final String EXTERNAL_SEQUENCE_NAME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "external_sequence_file_name");
  public static final String EXTERNAL_SEQUENCE_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "external_sequence_file_path");
  public static final String EXTERNAL_SEQUENCE_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "external_sequence_file_remove");
  public static final String FIND_NEXT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "find_next_tooltip");
  public static final String FIND_PREVIOUS =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "find_previous_tooltip");
  /**
   * This field has the same simple name as a field in Icons, as do COMPILE, COPY, HELP, NEW, OPEN
   * and others. Code that statically imports both classes has to qualify these names with the
   * class to avoid an ambiguous reference.
   */
  public static final String GENERATE_GUID =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "generate_guid_tooltip");
  public static final String GUID_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "guid_label_tooltip");
  public static final String HELP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "help_tooltip");
  public static final String HIGHLIGHT_ALL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "highlight_all_tooltip");
  public static final String INSPECTION_ITEM_DETAIL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "inspection_item_detail_tooltip");
  public static final String INSPECTION_ASSESSMENT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "inspection_assessment_tooltip");
  public static final String INPUT_RESULT_FILE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "input_result_file_tooltip");
  public static final String LANGUAGE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "language_tooltip");
  /**
   * The key has no tooltip marker; SECONDS_SPINNER further down is built the same way.
   */
  public static final String MINUTES_SPINNER =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "minutes_spinner");
  public static final String NEW =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "new_tooltip");
  public static final String OK =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_ok");
  public static final String OK_ADJUST_TIME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "ok_adjust_time");
  public static final String OPEN =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "open_tooltip");
  public static final String OPTIONS =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "options_tooltip");
  public static final String OUTPUT_DIRECTORY =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_directory_tooltip");
  /**
   * This starts the output file set in the order browse, label, name, path. The output result file
   * and output type entries follow it but use "_tooltip" keys.
   */
  public static final String OUTPUT_FILE_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_file_browse");
  public static final String OUTPUT_FILE_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_file_label");
  public static final String OUTPUT_FILE_NAME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_file_name");
  public static final String OUTPUT_FILE_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_file_path");
  public static final String OUTPUT_RESULT_FILE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_result_file_tooltip");
  public static final String OUTPUT_TYPE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "output_type_tooltip");
  public static final String PAUSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "pause_tooltip");
  /**
   * The three PREVUE entries share a prefix in both field and key, and each key ends in
   * "_tooltip".
   */
  public static final String PREVUE_DEFAULTS =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "prevue_defaults_tooltip");
  public static final String PREVUE_VIEW_MODE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "prevue_view_mode_tooltip");
  public static final String PREVUE_VIEW_SIZE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "prevue_view_size_tooltip");
  public static final String PUBLISHED_TYPE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "published_type_tooltip");
  /**
   * The key says "directories" where the field says DIRECTORY_STRUCTURE, so a search by field name
   * will not find the bundle entry.
   */
  public static final String PRESERVE_DIRECTORY_STRUCTURE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "preserve_directories_tooltip");
  public static final String PROJECT_TAB =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_project_tab");
  public static final String REMOVE_METADATA =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_remove_metadata");
  public static final String REMOVE_OBJECT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "remove_object_tooltip");
  public static final String REMOVE_SOURCE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "remove_source_tooltip");
  public static final String REPRINT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "reprint_tooltip");
  public static final String RESCORE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "rescore_tooltip");
  /**
   * This is the resource container set, with all five entries (browse, label, name, path, remove)
   * and keys that match the field names in lowercase.
   */
  public static final String RESOURCE_CONTAINER_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resource_container_browse");
  public static final String RESOURCE_CONTAINER_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resource_container_label");
  public static final String RESOURCE_CONTAINER_NAME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resource_container_name");
  public static final String RESOURCE_CONTAINER_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resource_container_path");
  public static final String RESOURCE_CONTAINER_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resource_container_remove");
  public static final String RESUME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "resume_tooltip");
  public static final String SAVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "save_tooltip");
  /**
   * The scoring info file set has the same five-entry shape and key pattern as the resource
   * container set above.
   */
  public static final String SCORING_INFO_FILE_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "scoring_info_file_browse");
  public static final String SCORING_INFO_FILE_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "scoring_info_file_label");
  public static final String SCORING_INFO_FILE_NAME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "scoring_info_file_name");
  public static final String SCORING_INFO_FILE_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "scoring_info_file_path");
  public static final String SCORING_INFO_FILE_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "scoring_info_file_remove");
  /**
   * The score report set is ordered label, path, browse, remove and has no name entry, so it does
   * not line up one-to-one with the sets above.
   */
  public static final String SCORE_REPORT_LABEL =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "score_report_label");
  public static final String SCORE_REPORT_PATH =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "score_report_path");
  public static final String SCORE_REPORT_BROWSE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "score_report_browse");
  public static final String SCORE_REPORT_REMOVE =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "score_report_remove");
  public static final String SECONDS_SPINNER =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "seconds_spinner");
  /**
   * The field and the key both end in "tooltip". Its counterpart, UNSELECT_ALL_TOOLTIP, appears
   * further down after UP.
   */
  public static final String SELECT_ALL_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "select_all_tooltip");
  /**
   * The key "enable_show_correct_answer" carries a prefix the field name lacks, so the field and
   * the bundle entry have different names.
   */
  public static final String SHOW_CORRECT_ANSWER_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "enable_show_correct_answer");
  public static final String SOURCE_FILES_AND_DIRS =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "source_files_and_dirs_tooltip");
  public static final String STOP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "stop_tooltip");
  public static final String TIME =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "time_tooltip");
  public static final String TIME_ADJUSTMENT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "time_adjustment");
  /**
   * Here both the field and the key carry the tooltip suffix, unlike the neighbouring
   * TIME_ADJUSTMENT, whose key has none.
   */
  public static final String TIME_LIMIT_ADJUSTMENT_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "time_limit_adjustment_tooltip");
  public static final String TOTAL_FILES =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "total_files_tooltip");
  public static final String UP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "up_tooltip");
  public static final String UNSELECT_ALL_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "unselect_all_tooltip");
  public static final String VIEW =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_tooltip");
  /**
   * This begins four view mode entries: a general one and three for the unselected, candidate and
   * author states. Each has its own key, so each can be worded separately.
   */
  public static final String VIEW_MODE_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_mode_tooltip");
  public static final String VIEW_MODE_UNSELECTED_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_mode_unselected_tooltip");
  public static final String VIEW_MODE_CANDIDATE_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_mode_candidate_tooltip");
  public static final String VIEW_MODE_AUTHOR_TOOLTIP =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_mode_author_tooltip");
  public static final String VIEW_OUTPUT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "view_output_tooltip");
  public static final String VIEW_TAB =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "tooltip_view_tab");
  /**
   * The key is the plain field name in lowercase with no tooltip marker.
   */
  public static final String WEB_OUTPUT =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "web_output");
  /**
   * This is the last initializer. It runs only after every lookup above has completed, because
   * static fields are initialized in textual order.
   */
  public static final String ZOOM =
      ResourceManager.fetchMessage("System.UserInterface.Tooltips", "zoom_tooltip");

}
