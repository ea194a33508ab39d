/*
 * Names the user actions, each constant carrying a label that toString returns. Every label is the
 * constant's name written in lower camel case, so ADD_IMAGES_TO_ENCRYPT gives
 * "addImagesToEncrypt". Many actions on profiles and substitution tokens come in pairs, a plain
 * constant and one with a _PREVUE suffix whose label ends in "Prevue". Several resources have
 * matching SELECT_ and UNSELECT_ constants, such as SELECT_SCORE_REPORT and UNSELECT_SCORE_REPORT.
 * The SEND_ constants share a prefix, and their labels keep it, for example "sendPauseCommand".
 */
package pearson.project.commands;

public enum ActionCommand
{
   /**
    * The declaration order sets each constant's ordinal and the order of values(). It is not
    * strictly alphabetical: VERIFY_SCORE_REPORT sits among the EDIT_ constants.
    */
   ADD_IMAGES_TO_ENCRYPT("addImagesToEncrypt"),
   ADD_METADATA("addMetadata"),
   ADD_OBJECT_BANK("addObjectBank"),
   ADD_SOURCE_FILE("addSourceFile"),
   ADD_SUBSTITUTION_TOKEN("addSubstitutionToken"),
   ADD_SUBSTITUTION_TOKEN_PREVUE("addSubstitutionTokenPrevue"),
   APPLY_PROJECT_OPTIONS("applyProjectOptions"),
   CLOSE_APP("closeApp"),
   CLOSE_PROJECT("closeProject"),
   COMPILE_AND_VIEW_PROJECT("compileAndViewProject"),
   COMPILE_PROJECT("compileProject"),
   COPY_OUTPUT_TO_CLIPBOARD("copyOutputToClipboard"),
   CREATE_PREVUE_PROJECT("createPrevueProject"),
   DELIVER_VIEW_FILE("deliverViewFile"),
   DESCRIBE_REPOSITORY("describeRepository"),
   DESCRIBE_PROJECT("describeProject"),
   DISPLAY_ABOUT_DIALOG("displayAboutDialog"),
   DISPLAY_APP_HELP("displayAppHelp"),
   DISPLAY_DRIVER_CONFIG_HELP("displayDriverConfigHelp"),
   DISPLAY_MULTI_MEDIA_HELP("displayMultiMediaHelp"),
   DISPLAY_PROJECT_OPTIONS_DIALOG("displayProjectOptionsDialog"),
   DISPLAY_QTI_HELP("displayQtiHelp"),
   EDIT_ITEM_MASK_FILE("editItemMaskFile"),
   EDIT_METADATA("editMetadata"),
   EDIT_RESOURCE_CONTAINER("editResourceContainer"),
   VERIFY_SCORE_REPORT("verifyScoreReport"),
   EDIT_SCORING_INFORMATION_FILE("editScoringInformationFile"),
   EDIT_EXTERNAL_SEQUENCE("editExternalSequence"),
   EDIT_SOURCE_FILE("editSourceFile"),
   EDIT_SUBSTITUTION_TOKEN("editSubstitutionToken"),
   EDIT_SUBSTITUTION_TOKEN_PREVUE("editSubstitutionTokenPrevue"),
   ENCRYPT_IMAGES("encryptImages"),
   GENERATE_GUID("generateGuid"),
   GENERATE_PIF("generatePif"),
   GENERATE_PUBLISHING_PACKAGE("generatePublishingPackage"),
   LOAD_PROFILE("loadProfile"),
   LOAD_PROFILE_PREVUE("loadProfilePrevue"),
   MOVE_SOURCE_FILE_DOWN("moveSourceFileDown"),
   MOVE_SOURCE_FILE_UP("moveSourceFileUp"),
   NEW_PROFILE("newProfile"),
   NEW_PROFILE_PREVUE("newProfilePrevue"),
   NEW_PROJECT("newProject"),
   OBFUSCATE_REPOSITORY("obfuscateRepository"),
   OBFUSCATE_PROJECT("obfuscateProject"),
   OPEN_OBJECT_BANK_DIRECTORY("openObjectBankDirectory"),
   OPEN_PROJECT("openProject"),
   OPEN_PROJECT_DIRECTORY("openProjectDirectory"),
   OPEN_RECENT_PROJECT("openRecentProject"),
   OPEN_SOURCE_FILE_DIRECTORY("openSourceFileDirectory"),
   REMOVE_IMAGES_TO_ENCRYPT("removeImagesToEncrypt"),
   REMOVE_METADATA("removeMetadata"),
   REMOVE_OBJECT_BANK("removeObjectBank"),
   REMOVE_PROFILE("removeProfile"),
   REMOVE_PROFILE_PREVUE("removeProfilePrevue"),
   REMOVE_SOURCE_FILE("removeSourceFile"),
   REMOVE_SUBSTITUTION_TOKEN("removeSubstitutionToken"),
   REMOVE_SUBSTITUTION_TOKEN_PREVUE("removeSubstitutionTokenPrevue"),
   RENAME_PROFILE("renameProfile"),
   RENAME_PROFILE_PREVUE("renameProfilePrevue"),
   REPLAY_EXAM("replayExam"),
   REPRINT_RESULT("reprintResult"),
   RESCORE_RESULT("rescoreResult"),
   SAVE_PROFILE("saveProfile"),
   SAVE_PROFILE_PREVUE("saveProfilePrevue"),
   SAVE_PROJECT("saveProject"),
   SAVE_PROJECT_AS("saveProjectAs"),
   SELECT_APP_DIRECTORY("selectAppDirectory"),
   SELECT_DEFAULT_WORKING_DIRECTORY("selectDefaultWorkingDirectory"),
   SELECT_IMAGE_DIRECTORY("selectImageDirectory"),
   SELECT_INPUT_REPOSITORY("selectInputRepository"),
   SELECT_ITEM_MASK_FILE("selectItemMaskFile"),
   SELECT_MEDIA_DIRECTORY("selectMediaDirectory"),
   SELECT_OUTPUT_FILE("selectOutputFile"),
   SELECT_OUTPUT_REPOSITORY("selectOutputRepository"),
   SELECT_PROFILE("selectProfile"),
   SELECT_PROFILE_PREVUE("selectProfilePrevue"),
   SELECT_RESOURCE_CONTAINER("selectResourceContainer"),
   SELECT_SCORE_REPORT("selectScoreReport"),
   SELECT_SCORING_INFORMATION("selectScoringInformation"),
   SELECT_EXTERNAL_SEQUENCE("selectExternalSequence"),
   SELECT_VIEW_FILE("selectViewFile"),
   SEND_ABANDON_COMMAND("sendAbandonCommand"),
   SEND_ENABLE_DEBUG_COMMAND("sendEnableDebugCommand"),
   SEND_DISABLE_DEBUG_COMMAND("sendDisableDebugCommand"),
   SEND_PAUSE_COMMAND("sendPauseCommand"),
   SEND_RESUME_COMMAND("sendResumeCommand"),
   SEND_STOP_COMMAND("sendStopCommand"),
   SEND_TIME_ADJUSTMENT("sendTimeAdjustment"),
   UNSELECT_APP_DIRECTORY("unselectAppDirectory"),
   UNSELECT_SCORE_REPORT("unselectScoreReport"),
   UNSELECT_ITEM_MASK_FILE("unselectItemMaskFile"),
   UNSELECT_MEDIA_DIRECTORY("unselectMediaDirectory"),
   UNSELECT_RESOURCE_CONTAINER("unselectResourceContainer"),
   UNSELECT_SCORING_INFORMATION("unselectScoringInformation"),
   UNSELECT_EXTERNAL_SEQUENCE("unselectExternalSequence"),
   VALIDATE_MEDIA("validateMedia"),
   VIEW_OPTIONS("viewOptions"),
   VIEW_PROJECT("viewProject");

   /**
    * A new constant needs a label that no other constant uses, or code that compares toString
    * results cannot tell the two apart.
    */
   private final String label;

   private ActionCommand(String label)
   {
      this.label = label;
   }

   /**
    * Enum.valueOf matches the constant name, not this label. Turning a label such as "saveProject"
    * back into a constant therefore needs a search of values() by toString. Because the method is
    * final, no constant body can override it.
    */
   @Override
   public final String toString()
   {
      return label;
   }
}
