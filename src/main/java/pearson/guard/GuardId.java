/*
 * Enumerates guard identifiers, each bound to a camel-case name string. toString is final and
 * returns that string rather than the constant name, so anything that prints or concatenates a
 * constant gets the camel-case form; for example, AND_GUARD prints as andGuard.
 */
package pearson.guard;

import com.dorlera.util.Validator;

/**
 * Ordinals follow declaration order, so inserting a constant shifts the ordinal of every constant
 * after it.
 */
public enum GuardId {
	ALWAYS_TRUE_GUARD("alwaysTrueGuard"),
    AND_GUARD("andGuard"), 
    ANSWER_IS_FINAL_GUARD("answerIsFinalGuard"),
    CAN_DRIVER_PROCESS_GUARD("canDriverProcessGuard"),
    CONTINUE_TIMEOUT_GUARD("continueTimeoutGuard"),
    CORRECT_RESPONSE_AVAILABILITY_SETTING_GUARD("correctResponseAvailabilitySettingGuard"), 
    CORRECT_RESPONSE_MODE_SETTING_GUARD("correctResponseModeSettingGuard"), 
    END_ASSESSMENT_GUARD("endAssessmentGuard"),
    EXIT_SECTION_GUARD("exitSectionGuard"),
    EXPECT_NEXT_ASSESSMENT_GUARD("expectNextAssessmentGuard"),
    HAS_TIMED_OUT_GUARD("hasTimedOutGuard"),
    HELP_IS_AVAILABLE_GUARD("helpIsAvailableGuard"), 
    IS_ABANDONED_GUARD("isAbandonedGuard"),
    IS_COMMENT_AVAILABLE_GUARD("isCommentAvailableGuard"),
    IS_CORRECT_AVAILABILITY_SETTING_GUARD("isCorrectAvailabilitySettingGuard"), 
    IS_CURRENT_PAGE_COMPLETE_GUARD("isCurrentPageCompleteGuard"),
    IS_INITIAL_REVIEW_AVAILABLE_GUARD("isInitialReviewAvailableGuard"), 
    IS_MARKUP_AVAILABLE_GUARD("isMarkupAvailableGuard"),
    IS_RESPONSE_REQUIRED_GUARD("isResponseRequiredGuard"), 
    IS_REPLAY_GUARD("isReplayGuard"),
    IS_RESUMABLE_GUARD("isResumableGuard"),
    IS_SCRATCH_PAD_AVAILABLE_GUARD("isScratchPadAvailableGuard"), 
    IS_SYMBOL_PICKER_AVAILABLE_GUARD("isSymbolPickerAvailableGuard"), 
    IS_WINDOW_MANAGER_AVAILABLE_GUARD("isWindowManagerAvailableGuard"),
    NAVIGATOR_PANEL_IS_AVAILABLE_GUARD("navigatorPanelIsAvailableGuard"), 
    NEXT_ACTION_GUARD("nextActionGuard"),
    NOT_GUARD("notGuard"), 
    OR_GUARD("orGuard"),
    PREVIOUS_ACTION_GUARD("previousActionGuard"),
    PREVIOUS_NAVIGATION_AVAILABLE_GUARD("previousNavigationAvailableGuard"),
    PREVIOUS_SECTION_NAVIGATION_AVAILABLE_GUARD("previousSectionNavigationAvailableGuard"),
    PREVIOUS_SECTION_TIMED_OUT_GUARD("previousSectionTimedOutGuard"),
    RESPONSE_PROCESSING_AVAILABLE_GUARD("responseProcessingAvailableGuard"),
    REVIEWABLE_PAGES_AVAILABLE_GUARD("reviewablePagesAvailableGuard"), 
    SOLUTION_AVAILABILITY_SETTING_GUARD("solutionAvailabilitySettingGuard"), 
    SOLUTION_IS_AVAILABLE_GUARD("solutionIsAvailableGuard"), 
    SPECIAL_RESUME_GUARD("specialResumeGuard"),
    STATE_HISTORY_GUARD("stateHistoryGuard"), 
    SYSTEM_STATE_GUARD("systemStateGuard"), 
    TIMEOUT_GUARD("timeoutGuard"),
    TIMEOUT_ON_NAVIGATION_GUARD("timeoutOnNavigationGuard"),
    XOR_GUARD("xorGuard");

    /**
     * The string given to the constructor, validated as non-empty when each constant is created.
     */
    private final String guardName;

    GuardId(final String id) {
        // If this check throws for any constant, the enum class fails to initialize and no
        // constant can be used, not just the offending one.
        Validator.requireNotEmpty("id", id);
        this.guardName = id;
    }

    @Override
    public final String toString() {
        // name() still returns the constant form such as AND_GUARD, while this returns andGuard;
        // converting back with valueOf needs the constant name, not this string.
        return this.guardName;
    }
}
