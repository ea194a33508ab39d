/*
 * Lists named state actions, each constant carrying a lower camel case text that toString returns
 * instead of the constant name; for example SET_SYSTEM_EXECUTING_ACTION prints as
 * setSystemExecutingAction.
 */
package pearson.action;

import com.dorlera.util.Validator;

/**
 * Because toString is overridden, string concatenation and logging show the camel case text, while
 * name() and valueOf still use the upper-case constant name. Finding a constant by its text
 * therefore means scanning values() and comparing toString results.
 */
public enum StateActionType 
   {
   /**
    * Declaration order sets ordinal() and the order of values(), so adding, removing or moving a
    * constant shifts the ordinal of every constant after it.
    */
   APPLY_ON_NAVIGATE_BEHAVIOR_TO_APPLICATIONS_ACTION("applyOnNavigateBehaviorToApplicationsAction"),
   APPLY_TIME_ADJUSTMENTS_ACTION("applyTimeAdjustmentsAction"),
   AUDIT_ITEM_ENTRY_ACTION("auditItemEntryAction"),
   AUDIT_ITEM_EXIT_ACTION("auditItemExitAction"),
   AUDIT_REVIEW_ITEM_EXIT_ACTION("auditReviewItemExitAction"),
   CANCEL_ACCOMMODATION_ACTION("cancelAccommodationAction"),
   CAN_PROCESS_ENTRY_ACTION("canProcessEntryAction"),
   CAN_PROCESS_EXIT_ACTION("canProcessExitAction"),
   CHECK_FOR_BREAKABLE_SECTION_ACTION("checkForBreakableSectionAction"),
   CHECK_FOR_BREAKS_ACTION("checkForBreaksAction"),
   CHECK_NOT_ON_BREAK_ACTION("checkNotOnBreakAction"),
   CLOSE_ALL_APPLICATIONS_ACTION("closeAllApplicationsAction"),
   COMMIT_SET_ITEM_PRESENTED_ACTION("commitSetItemPresentedAction"),
   COMMIT_TRANSACTIONS_ACTION("commitTransactionsAction"),
   COMMIT_TRANSITION_ACTION("commitTransitionAction"),
   CONSUME_DURATION_ADJUSTMENT_POOL_ACTION("consumeDurationAdjustmentPoolAction"),
   CONTEXT_GENERATOR_ACTION("contextGeneratorAction"),
   DEFAULT_FRAME_TEMPLATE_TYPE_SERVER_ACTION("defaultFrameTemplateTypeServerAction"),
   DISPLAY_COMMENT_DIALOG_ACTION("displayCommentDialogAction"),
   DISPLAY_COMMENT_DIALOG_IN_REVIEW_ACTION("displayCommentDialogInReviewAction"),
   DISPLAY_DEBUG_WINDOW_ACTION("displayDebugWindowAction"),
   DISPLAY_DELIVERY_FRAME_ACTION("displayDeliveryFrameAction"),
   DISPLAY_EXHIBIT_DIALOG_ACTION("displayExhibitDialogAction"),
   DISPLAY_HELP_DIALOG_ACTION("displayHelpDialogAction"),
   DISPLAY_INFORMATION_DIALOG_ACTION("displayInformationDialogAction"),
   DISPLAY_NAVIGATOR_DIALOG_ACTION("displayNavigatorDialogAction"),
   DISPLAY_SCRATCH_PAD_DIALOG_ACTION("displayScratchPadDialogAction"),
   DISPLAY_SYMBOL_PICKER_DIALOG_ACTION("displaySymbolPickerDialogAction"),
   DISPLAY_SOLUTION_DIALOG_ACTION("displaySolutionDialogAction"),
   DISPLAY_WINDOW_MANAGER_ACTION("displayWindowManagerAction"),
   ENABLE_TIMING_ACTION("enableTimingAction"),
   END_BREAK_ACTION("endBreakAction"),
   EVALUATE_AND_SHOW_IS_CORRECT_MESSAGE_ACTION("evaluateAndShowIsCorrectMessageAction"),
   FINAL_TIMEOUT_PROCESSING_ACTION("finalTimeoutProcessingAction"),
   FORCE_TIMEOUT_ACTION("forceTimeoutAction"),
   FRAME_COMPONENT_MEDIATOR_ACTION("frameComponentMediatorAction"),
   FRAME_PANEL_ACTION("framePanelAction"),
   HAS_RESPONSE_TYPE_CHANGED_ACTION("hasResponseTypeChangedAction"),
   HIDE_ALL_DIALOGS_ACTION("hideAllDialogsAction"),
   HIDE_CURRENT_ITEM_ACTION("hideCurrentItemAction"),
   HIDE_NAVIGATOR_DIALOG_ACTION("hideNavigatorDialogAction"),
   /**
    * The list is not strictly alphabetical: INITIAL_FOCUS_ACTION comes before
    * INACTIVE_SHORTCUT_ACTION, so ordinal order and name order differ here.
    */
   INITIAL_FOCUS_ACTION("initialFocusAction"),
   INACTIVE_SHORTCUT_ACTION("inactiveShortcutAction"),
   IS_RESPONSE_VALID_ACTION("isResponseValidAction"),
   ITEM_EXIT_CONFIRMATION_ACTION("itemExitConfirmationAction"),
   JUMP_SEQUENCER_ACTION("jumpSequencerAction"),
   LATCH_TRANSACTIONAL_SYSTEM_ACTION("latchTransactionalSystemAction"),
   LOCK_AS_YOU_GO_ACTION("lockAsYouGoAction"),
   LOCK_RESPONSE_ACTION("lockResponseAction"),
   /**
    * Likewise the LOG_COMMAND constants run START_DRIVER, STOP_TEST, BREAK_STARTED, BREAK_ENDED,
    * DISPLAY_ITEM rather than in alphabetical order.
    */
   LOG_COMMAND_START_DRIVER_ACTION("logCommandStartDriverAction"),
   LOG_COMMAND_STOP_TEST_ACTION("logCommandStopTestAction"),
   LOG_COMMAND_BREAK_STARTED_ACTION("logCommandBreakStartedAction"),
   LOG_COMMAND_BREAK_ENDED_ACTION("logCommandBreakEndedAction"),
   LOG_COMMAND_DISPLAY_ITEM_ACTION("logCommandDisplayItemAction"),
   LOG_TIMEOUT_ACTION("logTimeoutAction"),
   LOG_SIMULATION_SHUTDOWN_ACTION("logSimulationShutdownAction"),
   PROCESS_COMMAND_ACTION("processCommandAction"),
   PROCESS_EVENT_ACTION("processEventAction"),
   PROCESS_EVENT_ON_DRIVER_ACTION("processEventOnDriverAction"),
   RECORD_SHUTDOWN_TO_DELIVERY_LOG_ACTION("recordShutdownToDeliveryLogAction"),
   RECORD_STARTUP_TO_DELIVERY_LOG_ACTION("recordStartupToDeliveryLogAction"),
   RECORD_TO_DELIVERY_LOG_ACTION("recordToDeliveryLogAction"),
   RECORD_HISTORY_EVENTS_ACTION("recordHistoryEventsAction"),
   RECORD_MAX_PROCESSING_TIME_ACTION("recordMaxProcessingTimeAction"),
   RECORD_SECTION_TIME_REMAINING_ACTION("recordSectionTimeRemainingAction"),
   RECORD_TIMEOUT_ACTION("recordTimeoutAction"),
   RESPONSE_VALIDATION_ACTION("responseValidationAction"),
   RESTORE_EXHIBIT_STATE_ACTION("restoreExhibitStateAction"),
   REVIEW_ALL_ACTION("reviewAllAction"),
   SAVE_RESPONSES_CONTROLLER_ACTION("saveResponsesControllerAction"),
   SECTION_EXIT_CONFIRMATION_ACTION("sectionExitConfirmationAction"),
   SET_ENTRY_ABILITY_ACTION("setEntryAbilityAction"),
   SET_EXIT_ABILITY_ACTION("setExitAbilityAction"),
   SET_ITEM_PRESENTED_ACTION("setItemPresentedAction"),
   SET_ITEM_RESPONSE_ACTION("setItemResponseAction"),
   SET_ITEM_REVIEW_TIME_ACTION("setItemReviewTimeAction"),
   SET_ITEM_TIME_ACTION("setItemTimeAction"),
   SET_ITEM_COMMENT_ACTION("setItemCommentAction"),
   SET_MAX_PROCESSING_TIME_ACTION("setMaxProcessingTimeAction"),
   SET_REVIEW_SCREEN_TIME_ACTION("setReviewScreenTimeAction"),
   SET_STATE_HISTORY_ACTION("setStateHistoryAction"),
   SET_SYSTEM_BUSY_ACTION("setSystemBusyAction"),
   SET_SYSTEM_EXECUTING_ACTION("setSystemExecutingAction"),
   SHOW_CORRECT_RESPONSE_ACTION("showCorrectResponseAction"),
   SHUTDOWN_ARCHIVE_SERVICE_ACTION("shutdownArchiveServiceAction"),
   SHUTDOWN_SYSTEM_ACTION("shutdownSystemAction"),
   SIMULATOR_NAVIGATION_ACTION("simulatorNavigationAction"),
   STORE_ITEM_STATE_ACTION("storeItemStateAction"),
   STORE_BREAK_EVENT_ACTION("storeBreakEventAction"),
   STUBBED_DISPLAY_DEBUG_WINDOW_ACTION("stubbedDisplayDebugWindowAction"),
   SUBMIT_TIMEOUT_EVENT_ACTION("submitTimeoutEventAction"),
   TEMP_DIRECTORY_CLEANUP_ACTION("tempDirectoryCleanupAction"),
   UNLATCH_TRANSACTIONAL_SYSTEM_ACTION("unlatchTransactionalSystemAction"),
   WRITE_BREAK_READY_ACTION("writeBreakReadyAction"),
   /**
    * The semicolon closes the constant list. A new constant goes before it with its own text
    * argument, because nothing derives the text from the constant name.
    */
   WRITE_PARTIAL_RESULTS_ACTION("writePartialResultsAction");
   
   /**
    * Assigned once per constant in the constructor and final after that.
    */
   private final String text;
   /**
    * Enum constructors are private; this one runs once for each constant while the enum class
    * initialises.
    */
   private StateActionType(final String id) 
      {
      // A null id would throw during class initialisation, which makes the whole enum fail to
      // load, not just that one constant.
      Validator.requireNonNull("id", id);
      this.text = id;
      }

   /**
    * Final, so no constant body can override it; for example REVIEW_ALL_ACTION always prints as
    * reviewAllAction.
    */
   @Override
   public final String toString() 
      {
      return text;
      }
   }
