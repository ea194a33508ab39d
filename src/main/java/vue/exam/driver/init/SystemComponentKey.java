/*
 * Fixed string keys, one per system component, each reached through getName. Most strings are the
 * constant name in lower camel case, but some differ, and callers see only the string. Changing a
 * string changes the key every caller receives while the constant stays the same.
 */
package vue.exam.driver.init;

public enum SystemComponentKey
{

   // Constants ****************************************************************

   ACCESSIBILITY_CONTEXT("accessibilityContext"),
   ACCOMMODATION_CONTROLLER("accommodationController"),
   ACTION_FACTORY("actionFactory"),
   ACTION_FACTORY_SECONDARY_BEAN_FACTORY("actionFactorySecondaryBeanFactory"),
   ADMINISTRATOR("administrator"),
   APPLICATION_CONTROLLER("applicationController"),
   APPLICATION_STORE("applicationStore"),
   ASSESSMENT("assessment"),
   AUDIT_PROVIDER("auditProvider"),
   BRANCH_CONTENT_FILTER("branchContentFilter"),
   /**
    * This string starts with an uppercase letter and does not follow the constant name.
    */
   CALC_RECOMMENDATIONS("CalculatorRecommendation"),
   CENTER("center"),
   COLOR_SCHEMES("colorSchemes"),
   CONTENT_MASK("contentMask"),
   CONTENT_MASK_SERIALIZER("contentMaskSerializer"),
   CRITICAL_FAILURE_HANDLER("criticalFailureHandler"),
   DEBUG_WINDOW_CONTROLLER("debugWindowController"),
   DEFINITION_DATA("definitionData"),
   DELIVERY("delivery"),
   DELIVERY_CONFIGURATION("deliveryConfiguration"),
   DELIVERY_FRAME("deliveryFrame"),
   /**
    * The string ends in "Factory", which the constant name does not.
    */
   DELIVERY_LANGUAGE("deliveryLanguageFactory"),
   DELIVERY_LOG_WRITER("deliveryLogWriter"),
   DELIVERY_MANAGER_COMMUNICATIONS_FILE("deliveryManagerCommunicationsFile"),
   DELIVERY_PAGE_COMPONENT_FACTORY("deliveryPageComponentFactory"),
   DELIVERY_RECORDER("deliveryRecorder"),
   DELIVERY_STATE_MACHINE("deliveryStateMachine"),
   DELIVERY_STATE_MACHINE_PROGRAMMER("deliveryStateMachineProgrammer"),
   DIALOG_MANAGER("dialogManager"),
   DRIVER("driver"),
   DRIVER_SCRIPT("driverScript"),
   EVALUATION_ENGINE_FACTORY("evaluationEngineFactory"),
   EVALUATION_PROVIDER("evaluationProvider"),
   /**
    * The string is "examInformation", not "exam".
    */
   EXAM("examInformation"),
   EXAM_COMPONENT_FACTORY("examComponentFactory"),
   EXAM_STORE("examStore"),
   EXTERNAL_APPLICATION_LOG_FACTORY("externalApplicationLogFactory"),
   EXTERNAL_ITEM_MESSAGE_SERVICE("externalItemMessageService"),
   EXTERNAL_SEQUENCE("externalSequence"),
   FILE_RESOURCE_MANAGER("fileResourceManager"),
   GROOVY_INTERPRETER("groovyInterpreter"),
   GUARD_FACTORY("guardFactory"),
   HISTORY_RECORDER("historyRecorder"),
   IMMUTABLE_SIMULATOR_SYSTEM("immutableSimulatorSystem"),
   IMMUTABLE_SYSTEM("immutableSystem"),
   INPUT_CONTEXT_CONTROLLER("inputContextController"),
   INSTALLATION("installation"),
   /**
    * The string is "startupLanguage", not "language".
    */
   LANGUAGE("startupLanguage"),
   LOADER("loader"),
   /**
    * The LOFT prefix keeps its capitals in the string.
    */
   LOFT_CONTEXT_FACTORY("LOFTContextFactory"),
   LOFT_CONTEXT_PROVIDER("LOFTContextProvider"),
   LOOK_AND_FEEL_CONTROLLER("lookAndFeelController"),
   MEDIA_ENCRYPTION_BRIDGE("mediaEncryptionBridge"),
   METADATA_STORE("metadataStore"),
   NAVIGATION_STATE_MACHINE("navigationStateMachine"),
   NAVIGATION_STATE_MACHINE_PROGRAMMER("navigationStateMachineProgrammer"),
   OPERATING_MODE("operatingMode"),
   ORDERING_BEAN_FACTORY("orderingBeanFactory"),
   ORDERING_FACTORY("orderingFactory"),
   PORT_NUMBER_PROVIDER("portNumberProvider"),
   PRINTING_PROVIDER("printingProvider"),
   PROGRAMMABLE_DELIVERY_STATE_MACHINE("programmableDeliveryStateMachine"),
   PROGRAMMABLE_NAVIGATION_STATE_MACHINE("programmableNavigationStateMachine"),
   RANDOM("random"),
   READER_WRITER_PROVIDER("readerWriterProvider"),
   READER_WRITER_PROVIDER_PREPEND_SIGNATURE("readerWriterProviderPrependSignature"),
   REPORTING_GROUP("reportingGroup"),
   RESOURCE_CONTAINER("resourceContainer"),
   RESOURCE_CONTAINER_FACTORY("resourceContainerFactory"),
   RESPONSE_ACTION_FACTORY("responseActionFactory"),
   RESPONSE_FILE_ARCHIVE_MANIFEST("responseFileArchiveManifest"),
   RESPONSE_FILE_ARCHIVE_QUEUE("responseFileArchiveQueue"),
   RESPONSE_FILE_ARCHIVING_SERVICE("responseFileArchivingService"),
   RESPONSE_MODEL_FACTORY("responseModelFactory"),
   /**
    * The string is "responseModelBeanFactory", not a form of "delegate".
    */
   RESPONSE_MODEL_FACTORY_DELEGATE("responseModelBeanFactory"),
   RESULT_QUERY_SERVICE("resultQueryService"),
   RESULT_WRITER("resultWriter"),
   RESULT_WRITER_TABLE_BUILDERS("resultWriterTableBuilders"),
   ROOT_CONTENT_FILTER("rootContentFilter"),
   ROOT_TOKEN_RESOLVER("rootTokenResolver"),
   SECTION_BREAK("sectionBreak"),
   SECTION_CONTROL("sectionControl"),
   SELECTION_PROVIDER("selectionProvider"),
   SEQUENCER_STACK("sequencerStack"),
   SHORTCUT_KEY_HANDLER("shortcutKeyHandler"),
   SHUTDOWN_LISTENER("shutdownListener"),
   SIMULATOR_FACTORY("simulatorFactory"),
   SOURCE_TO_VERSION("sourceToVersion"),
   SYSTEM_JOBS("systemJobs"),
   TEMPLATING_SERVICE("templatingService"),
   TEST_DRIVER_COMMUNICATIONS_FILE("testDriverCommunicationsFile"),
   TIMING_PROVIDER("timingProvider"),
   TRANSACTION_EXECUTOR_FACTORY("transactionExecutorFactory"),
   TRANSACTION_LOG("transactionLog"),
   TRANSACTIONAL_SYSTEM("transactionalSystem"),
   UI_CONTROLLER("uiController"),
   USER("user"),
   VIEW_BUILDER("viewBuilder"),
   WINDOW_MANAGER("windowManager"),
   /**
    * The last constant ends the list with a semicolon. Nothing in the enum checks that the strings
    * are distinct, so a new constant must not reuse an existing string.
    */
   ZOOM_FACTOR("zoomFactor");

   // Fields *******************************************************************

   private final String value;

   // Constructor *************************************************************

   private SystemComponentKey(String value)
   {
      // Stores the key string; it is fixed for the life of the constant.
      this.value = value;
   }

   // Accessors ****************************************************************

   public final String getName()
   {
      // Returns the key string, not Enum.name(): EXAM.getName() is "examInformation" while
      // EXAM.name() is "EXAM".
      return value;
   }

}
