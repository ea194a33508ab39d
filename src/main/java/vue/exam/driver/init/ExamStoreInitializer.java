/*
 * Builds a Spring bean configuration for delivering one assessment from an exam store file, then
 * starts that delivery. main turns command-line options into setter calls on one instance, checks
 * the given directories and files, and calls run; any IllegalArgumentException is logged as a
 * message, and any other failure exits with status 1. The create*Definition overrides turn the
 * fields the setters fill, plus profile data, into bean definitions. Profile data is the default
 * XML profile, overlaid by an optional referenced profile. The startup file is shared state: it is
 * built by the result writer, external application log or delivery log definition, and
 * createDeliveryConfiguration reads whatever value it has by then.
 */
package vue.exam.driver.init;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Date;
import com.dorlera.util.FileUtil;
import com.dorlera.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.logging.LogConfig;
import pearson.delivery.CandidateInfo;
import pearson.delivery.Delivery;
import pearson.delivery.ExamInfo;
import pearson.delivery.ExamReviewType;
import pearson.delivery.ExternalSequenceHolder;
import pearson.delivery.Identifier;
import pearson.delivery.InstallationDirectories;
import pearson.delivery.PostalAddress;
import pearson.delivery.SectionType;
import pearson.profile2.CompositeProfile;
import pearson.profile.DeliveryField;
import pearson.profile.ExamField;
import pearson.profile.Profile;
import pearson.profile.ProfileReference;
import pearson.profile.ProfileSection;
import pearson.profile.XmlProfileStore;
import pearson.profile.TestCenterField;
import pearson.profile.UserField;
import pearson.xmd.ExamRecordFile;
import pearson.repository.FileLocations;
import pearson.repository.ResourceType;
import pearson.repository.StrategyRegistry;
import pearson.exam.ui.ResponseResourceManager;
import pearson.results.HistoryFile;
import pearson.results.NoOpResultWriter;
import pearson.results.NullResultSink;
import pearson.results.ResultFileWriter;
import pearson.frame.DeliveryFrameSize;
import pearson.script.DriverScript;
import pearson.exam.ExamMode;
import pearson.exam.ExamRunner;
import pearson.transaction.NullTransactionLog;
import pearson.transaction.TransactionLog2;
import pearson.transaction.TransactionMode;
import pearson.transform.AllNodeTypesProcessor;
import pearson.transform.DurationTransformer;
import pearson.transform.ItemAssessmentProcessor;
import pearson.transform.ItemProcessor;
import pearson.transform.ItemSectionDefaults;
import pearson.transform.ShuffleProcessor;
import pearson.transform.ViewModeFilter;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ValidatingContentStore;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.TimeUtils;
import vue.exam.driver.control.providers.appstore.ExternalApplicationLog;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.frame.DefaultFrame;

/**
 * Initializes a delivery of an assessment from an exam store file.
 */
@SuppressWarnings({"JavaDoc", "UseOfObsoleteCollectionType"})
public final class ExamStoreInitializer extends BaseDeliveryInitializer {
    // Records argument errors from main at info level, all other startup failures at error level,
    // and external sequence files that cannot be read.
    private static final Category logger = Logger.getLogger(ExamStoreInitializer.class);

    // A single static instance parses profile delivery dates written as month/day/year followed by
    // 24-hour time with seconds.
    private static final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    // When null, the parent of the store file is used for the application directories and for the
    // command file's folder.
    private File applicationDirectory;

    private final String examName;

    // Passed to LanguageCode.fromID with ENGLISH_US as the second argument, and to the startup
    // file builder.
    private String languageCode = "ENU";

    // When non-null, a ViewModeFilter for this mode is added to the exam store's delegates.
    private AccessMode coercedViewMode;

    // Each of these option flags, when true, adds one processor to the delegates that wrap the
    // exam store.
    private boolean correctAnswersShown;

    private boolean itemIdentsShown;

    // Returned unchanged by getInitialElapsed.
    private long durationAdjustment;

    // Converted with SectionType.fromString for the delivery bean, and also passed to the startup
    // file builder.
    private String deliveryType = "Exam";

    // Becomes the only constructor argument of the DriverScript bean and may be null.
    private String driverScript;

    // Its contents are read and trimmed when the external sequence holder is defined; null gives
    // the holder a null sequence.
    private File externalSequenceFile;

    private File mediaDirectory;

    // true leaves the delivery frame decorated in run; false makes it undecorated.
    private boolean enableSizableFrame;

    // Always held as an absolute file, so getParentFile gives a real directory even when the store
    // was named relative to the working directory.
    private final File storeFile;

    // The only entry returned by defaultMaskFiles when set.
    private File itemMaskFile;

    private boolean navigationControlsDisabled;

    // null selects NoOpResultWriter and NullResultSink and skips building the startup file;
    // otherwise its parent becomes the output directory.
    private File outputFile;

    // null means only the default profile is used; otherwise its profile overlays the defaults.
    private ProfileReference profileReference;

    private DeliveryFrameSize screenDimension;

    private boolean showAllItems;

    private boolean shuffleDisabled;

    // When set, it replaces the listener the superclass would create.
    private ShutdownListener shutdownListener;

    private boolean timingDisabled;

    // null makes the transaction log a NullTransactionLog, so transactionLogMode is then not used.
    private File transactionLogFile;

    private TransactionMode transactionLogMode = TransactionMode.WRITE;

    // A percentage; makeUIController uses it only when it is above 100.
    private Integer zoomFactor;

    // When false, the color schemes bean is registered as an empty list.
    private boolean colorAccommodationActive;

    private boolean standardZoomAccommodationActive;

    private int port;

    // Absolute paths as strings. This stays null unless one of the two setters is called, and it
    // is passed as is to the startup file builder.
    private List<String> externalRepositories;

    // Built at most once by the external application log and delivery log definitions; the result
    // writer definition rebuilds it whenever an output file is set.
    private ExamRecordFile startupFile;

    private StrategyRegistry repositoryStrategy;

    // Maps the absolute path of each item repository to its version.
    private Map<String, Integer> sourceToVersion;

    /**
     * Main entry point.
     * @param arguments command-line arguments.
     */
    @SuppressWarnings({"CallToSystemExit"})
    public static void main(final String[] arguments) {
        // Main Entry Point
        try {
            // Console logging is set up before the command line is parsed, so parse failures still
            // reach a log.
            LogConfig.initConsoleAppender();
            final DeliveryCommandLine commandLine = new DeliveryCommandLine(arguments);
            final boolean debuggingEnabled = commandLine.isDebugLoggingEnabled();
            LogConfig.setDebugEnabled(debuggingEnabled);
            // With a log file, the ErrorFile system property names JavaError.log in the same
            // folder as that log, and a file appender is added next to the console one.
            if (commandLine.getLogFile() != null) {
                final String errorFileName =
                    new File(commandLine.getLogFile().getParentFile(), "JavaError.log").getAbsolutePath();
                System.setProperty("ErrorFile", errorFileName);
                LogConfig.initFileAppender(commandLine.getLogFile());
            }
            // The registry gets a repository strategy only when external repositories were named;
            // otherwise it goes to the store empty.
            final StrategyRegistry strategyRegistry = new StrategyRegistry();
            final List<File> externalRepositories = commandLine.getExternalRepositories();
            if (!externalRepositories.isEmpty()) {
                final FileLocations locations = new FileLocations(externalRepositories);
                strategyRegistry.addStrategy(ResourceType.REPOSITORY, locations);
            }
            // The constructor opens the store to resolve the exam name, so a store with no
            // assessments, or an unknown or ambiguous name, ends here with an
            // IllegalArgumentException.
            final ExamStoreInitializer manager = new ExamStoreInitializer(commandLine.getExamStoreFile(),
                    commandLine.getExamName(), strategyRegistry, commandLine.getExternalRepositories());
            if (commandLine.isDebugLoggingEnabled()) {
                LogConfig.setDebugEnabled(true);
            }

            // These setters only store values, so their order does not matter; the bean
            // definitions read them later.
            manager.setColorAccommodationActive(commandLine.isColorAccommodationEnabled());
            manager.setCorrectAnswersShow(commandLine.isCorrectAnswersShown());
            manager.setItemIdentsShown(commandLine.isItemIdentsShown());
            manager.setTimingDisabled(commandLine.isTimingDisabled());
            manager.setShuffleDisabled(commandLine.isDisableShuffle());
            manager.setNavigationControlsDisabled(commandLine.isNavigationControlsDisabled());
            manager.setDisplayAdaptorID(commandLine.getDisplayAdaptorID());
            manager.setScreenDimension(commandLine.getScreenDimension());
            manager.setShowAllItems(commandLine.isShowAllItemsEnabled());
            manager.setCoercedViewMode(commandLine.getCoercedViewMode());
            manager.setDurationAdjustment(commandLine.getDurationAdjustment());
            manager.setLanguageCode(commandLine.getLanguageCode());
            manager.setOutputFile(commandLine.getOutcomeLog());
            manager.setTransactionLogFile(commandLine.getTransactionLogFile());
            manager.setTransactionLogMode(commandLine.getTransactionLogMode());
            manager.setDeliveryType(commandLine.getDeliveryType());
            manager.setZoomFactor(commandLine.getCustomZoomFactor());
            manager.setProfileReference(commandLine.getProfileReference());
            manager.setDriverScript(commandLine.getDriverScript());
            manager.setItemMaskFile(commandLine.getItemMaskFile());
            manager.setPort(commandLine.getPort());
            // The same file list given to the constructor is kept here as absolute path strings
            // for the startup file builder.
            manager.setExternalRepositoriesFromFiles(externalRepositories);
            manager.setStandardZoomAccommodationActive(commandLine.isStandardZoomAccommodationEnabled());
            manager.setEnableSizableFrame(commandLine.isSizableFrameEnabled());

            // An optional directory must exist and be a directory; otherwise main stops with an
            // IllegalArgumentException before run.
            final File applicationDirectory = commandLine.getApplicationDirectory();
            if (applicationDirectory != null) {
                if (!applicationDirectory.exists() || !applicationDirectory.isDirectory()) {
                    throw new IllegalArgumentException("Invalid application directory specified: "
                            + applicationDirectory);
                }
                manager.setApplicationDirectory(applicationDirectory);
            }

            final File mediaDirectory = commandLine.getMediaDirectory();
            if (mediaDirectory != null) {
                if (!mediaDirectory.exists() || !mediaDirectory.isDirectory()) {
                    throw new IllegalArgumentException("Invalid media directory specified: " + mediaDirectory);
                }
                manager.setMediaDirectory(mediaDirectory);
            }

            // The sequence file only has to exist; its contents are read when the external
            // sequence holder is defined.
            final File externalSequenceFile = commandLine.getExternalSequenceFile();
            if (externalSequenceFile != null) {
                if (!externalSequenceFile.exists()) {
                    throw new IllegalArgumentException("Non-existent external sequence file specified: "
                            + externalSequenceFile);
                }
                manager.setExternalSequenceFile(externalSequenceFile);
            }
            manager.run();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is treated as a usage error: only its message is logged,
            // and main returns without calling System.exit.
            logger.info(e.getMessage());
        } catch (Throwable e) {
            // Catch all errors so that they can be recorded in logging.
            logger.error(e);
            // Any other failure is logged with its stack trace and ends the process with status 1.
            System.exit(1);
        }
    }

    /**
     * Parameter Validation Constructor.
     * @param storeFile     the location of the exam store.
     * @param examName      the name of the exam.
     * @param strategy      the resource strategy; non-null.
     * @param externalRepositories required external repositories, if any; may be null.
     * @throws ContentException2    if the store cannot be read.
     */
    public ExamStoreInitializer(final File storeFile, final String examName, final StrategyRegistry strategy,
            final List<File> externalRepositories) throws ContentException2 {
        // File.isFile is false for directories and for paths that do not exist, so either one is
        // reported as Not A File.
        if (storeFile == null) {
            throw new IllegalArgumentException("Null: storeLocation");
        }
        if (!storeFile.isFile()) {
            throw new IllegalArgumentException("Not A File: " + storeFile);
        }
        if (!storeFile.exists()) {
            throw new IllegalArgumentException("Does Not Exist: " + storeFile);
        }
        // The store is opened only to check the exam name, and it is closed in the finally block
        // even when getValidExamName throws.
        ContentRepository contentStore = null;
        try {
            contentStore = ExamStore.open(storeFile, false, strategy);
            this.examName = getValidExamName(contentStore, examName);
        } finally {
            if (contentStore != null) {
                contentStore.close();
            }
        }
        // Fields are set after the name check, so a rejected name leaves no half-built instance
        // for callers.
        this.storeFile = storeFile.getAbsoluteFile();
        this.repositoryStrategy = strategy;
        // Gives the store version 1 and each external repository the next number, in list order.
        this.sourceToVersion = initializeSourceToVersion(storeFile, externalRepositories);
    }

    @Override
    protected final BeanDefinition createCenterDefinition() {
        // Defaults are merged with the referenced profile's test center section; the Identifier
        // gets null if neither one has an id.
        final Map<Enum<?>, String> profileData = new HashMap<Enum<?>, String>();
        loadDataInto(ProfileSection.TEST_CENTER, profileData);
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        values.addGenericArgumentValue(profileData.get(TestCenterField.TEST_CENTER_ID));
        return new RootBeanDefinition(Identifier.class, values, null);
    }

    @Override
    protected final BeanDefinition createDeliveryDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        final Map<Enum<?>, String> profileData = new HashMap<Enum<?>, String>();
        // loadDataInto removes the default delivery and appointment dates, so only a referenced
        // profile can supply them.
        loadDataInto(ProfileSection.DELIVERY, profileData);
        values.addIndexedArgumentValue(0, profileData.get(DeliveryField.REGISTRATION_ID));
        // The delivery type string must be one that SectionType.fromString accepts.
        values.addIndexedArgumentValue(1, SectionType.fromString(deliveryType));
        final ExamMode deliveryMode = ExamMode.DELIVERY;
        values.addIndexedArgumentValue(2, deliveryMode);
        values.addIndexedArgumentValue(3, 1);
        values.addIndexedArgumentValue(4, Boolean.FALSE);
        // Bean references are resolved by name when the container builds the Delivery, so those
        // beans must be defined in the same context.
        values.addIndexedArgumentValue(5, new RuntimeBeanReference(SystemComponentKey.ASSESSMENT.getName()));
        values.addIndexedArgumentValue(6, new RuntimeBeanReference(SystemComponentKey.SEQUENCER_STACK.getName()));
        // Long.valueOf throws NumberFormatException when the pooled break time is missing or not a
        // whole number, which stops bean creation.
        values.addIndexedArgumentValue(7, Long.valueOf(profileData.get(DeliveryField.POOLED_BREAK_TIME_REMAINING)));
        values.addIndexedArgumentValue(8, true);
        // With no delivery date in the referenced profile, the delivery date argument is null.
        final Date deliveryDate = parseDeliveryDate(profileData, DeliveryField.DELIVERY_DATE, null);
        values.addIndexedArgumentValue(9, deliveryDate);
        values.addIndexedArgumentValue(10, profileData.get(DeliveryField.CLIENT_REGISTRATION_ID));

        // If there isn't an appointment date in the profile, or it's blank then the current date and time should
        // be used for the  appointment date.
        String appointmentDateString = profileData.get(DeliveryField.APPOINTMENT_DATE);
        // A missing or empty appointment date becomes the current time as a string from TimeUtils.
        if (appointmentDateString == null || appointmentDateString.isEmpty()) {
            appointmentDateString = TimeUtils.getCurrentTime();
        }
        values.addIndexedArgumentValue(11, appointmentDateString);
        final RootBeanDefinition definition = new RootBeanDefinition(Delivery.class, values, null);
        // Singleton scope means every reference to the delivery bean shares one Delivery.
        definition.setScope(ConfigurableBeanFactory.SCOPE_SINGLETON);
        return definition;
    }

    @Override
    protected final BeanDefinition createDriverScriptDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        values.addIndexedArgumentValue(0, driverScript);

        return new RootBeanDefinition(DriverScript.class, values, null);
    }

    @Override
    protected final BeanDefinition createExamDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        final Map<Enum<?>, String> profileData = new HashMap<Enum<?>, String>();
        // Defaults first, then any non-null values from the referenced profile's exam section.
        loadDataInto(ProfileSection.EXAM, profileData);

        // The exam name already resolved against the store in the constructor.
        values.addIndexedArgumentValue(0, examName);
        values.addIndexedArgumentValue(1, "");
        values.addIndexedArgumentValue(2, profileData.get(ExamField.SERIES_CODE));
        values.addIndexedArgumentValue(3, 12345);
        values.addIndexedArgumentValue(4, 7654321);
        // Integer.valueOf throws NumberFormatException when CLIENT_ID is missing or not numeric.
        values.addIndexedArgumentValue(5, Integer.valueOf(profileData.get(ExamField.CLIENT_ID)));
        values.addIndexedArgumentValue(6, profileData.get(ExamField.CLIENT_NAME));
        values.addIndexedArgumentValue(7, ExamReviewType.NOT_DEFINED);
        values.addIndexedArgumentValue(8, profileData.get(ExamField.SCORE_REPORT_NUMBER));
        // Points to the language bean that configureBeans registers.
        values.addIndexedArgumentValue(9, new RuntimeBeanReference(SystemComponentKey.LANGUAGE.getName()));
        values.addIndexedArgumentValue(10, 0);

        return new RootBeanDefinition(ExamInfo.class, values, null);
    }

    @Override
    protected final BeanDefinition createExamStoreDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();

        // These match the arguments the constructor used to open the store, so the delivered store
        // resolves its items through the same strategy.
        values.addGenericArgumentValue(storeFile);
        values.addGenericArgumentValue(Boolean.FALSE);
        values.addGenericArgumentValue(repositoryStrategy);

        final RootBeanDefinition definition = new RootBeanDefinition(ExamStore.class, values, null);
        // The inner definition calls the static ExamStore.open rather than a constructor.
        definition.setFactoryMethodName("open");

        // One delegate for each enabled option, added in this fixed order; with no option set, the
        // list is empty.
        final Collection<Object> delegates = new ArrayList<Object>();
        if (itemIdentsShown) {
            delegates.add(new ItemAssessmentProcessor());
        }
        if (correctAnswersShown) {
            delegates.add(new ItemProcessor());
        }
        if (timingDisabled) {
            delegates.add(new DurationTransformer());
        }
        if (shuffleDisabled) {
            delegates.add(new ShuffleProcessor());
        }
        if (navigationControlsDisabled) {
            delegates.add(new ItemSectionDefaults());
        }
        if (showAllItems) {
            delegates.add(new AllNodeTypesProcessor());
        }
        if (coercedViewMode != null) {
            delegates.add(new ViewModeFilter(coercedViewMode));
        }

        final ConstructorArgumentValues validatingValues = new ConstructorArgumentValues();
        // Spring builds a BeanDefinition passed as an argument as an inner bean, so the opened
        // ExamStore becomes the first argument of ValidatingContentStore.
        validatingValues.addIndexedArgumentValue(0, definition);
        validatingValues.addIndexedArgumentValue(1, delegates);
        return new RootBeanDefinition(ValidatingContentStore.class, validatingValues, null);
    }

    @Override
    protected final BeanDefinition createInstallationDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        // Example: with no application, media or output settings, indexes 0 to 6 all receive the
        // directory holding the store file, and index 7 receives the JVM temporary directory.
        final File defaultDirectory = storeFile.getParentFile();
        // An output file moves only index 4 to its parent folder.
        final File outputDir = outputFile == null ? defaultDirectory : outputFile.getParentFile();
        values.addIndexedArgumentValue(0, applicationDirectory == null ? defaultDirectory : applicationDirectory);
        values.addIndexedArgumentValue(1, applicationDirectory == null ? defaultDirectory : applicationDirectory);
        values.addIndexedArgumentValue(2, mediaDirectory == null ? defaultDirectory : mediaDirectory);
        values.addIndexedArgumentValue(3, mediaDirectory == null ? defaultDirectory : mediaDirectory);
        values.addIndexedArgumentValue(4, outputDir);
        values.addIndexedArgumentValue(5, defaultDirectory);
        values.addIndexedArgumentValue(6, defaultDirectory);
        values.addIndexedArgumentValue(7, new File(System.getProperty("java.io.tmpdir")));

        return new RootBeanDefinition(InstallationDirectories.class, values, null);
    }

    @Override
    protected final BeanDefinition createPortNumberProviderDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        values.addIndexedArgumentValue(0, port);

        return new RootBeanDefinition(PortNumber.class, values, null);
    }

    @Override
    protected final BeanDefinition createResultWriterDefinition() {
        final RootBeanDefinition definition = new RootBeanDefinition();
        // Without an output file, NoOpResultWriter is created with no arguments and no startup
        // file is built.
        if (outputFile == null) {
            definition.setBeanClass(NoOpResultWriter.class);
        } else {
            final ConstructorArgumentValues values = new ConstructorArgumentValues();
            try {
                // The startup file is always rebuilt here from the profile and settings, and kept
                // for the other definitions and createDeliveryConfiguration; an IOException stops
                // configuration as an unchecked exception.
                startupFile = StartupFileBuilder.makeStartupFileFromProfile(loadProfileOrDefaults(),
                        languageCode, outputFile, examName, storeFile, externalRepositories, deliveryType);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            // Generic arguments are matched to ResultFileWriter's constructor by type, not by
            // position.
            values.addGenericArgumentValue(startupFile);
            values.addGenericArgumentValue(outputFile.getAbsolutePath());
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.SEQUENCER_STACK.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.ASSESSMENT.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.DELIVERY.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.HISTORY_RECORDER.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.RESULT_WRITER_TABLE_BUILDERS.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.RESPONSE_FILE_ARCHIVE_MANIFEST.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.READER_WRITER_PROVIDER.getName()));
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.DELIVERY_LOG_WRITER.getName()));
            final ExamMode deliveryMode = ExamMode.DELIVERY;
            values.addGenericArgumentValue(deliveryMode);
            definition.setBeanClass(ResultFileWriter.class);
            definition.setConstructorArgumentValues(values);
        }
        return definition;
    }

    @Override
    protected final BeanDefinition createExternalApplicationLogDefinition() {
        // The startup file is built here only if no earlier definition built it; with no output
        // file it stays null, and the log receives null.
        if (startupFile == null && outputFile != null) {
            try {
                startupFile = StartupFileBuilder.makeStartupFileFromProfile(loadProfileOrDefaults(),
                        languageCode, outputFile, examName, storeFile, externalRepositories, deliveryType);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.IMMUTABLE_SYSTEM.getName()));
        values.addGenericArgumentValue(startupFile);
        return new RootBeanDefinition(ExternalApplicationLog.class, values, null);
    }

    @Override
    protected final BeanDefinition createDeliveryLogWriterDefinition() {
        final RootBeanDefinition definition = new RootBeanDefinition();
        // Without an output file, the delivery log is a NullResultSink and needs no startup file.
        if (outputFile == null) {
            definition.setBeanClass(NullResultSink.class);
        } else {
            if (startupFile == null) {
                try {
                    startupFile = StartupFileBuilder.makeStartupFileFromProfile(loadProfileOrDefaults(),
                            languageCode, outputFile, examName, storeFile, externalRepositories, deliveryType);
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }

            final ConstructorArgumentValues values = new ConstructorArgumentValues();
            values.addGenericArgumentValue(startupFile);
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.DELIVERY_RECORDER.getName()));
            // Only the store file's name, not its full path, is passed to the HistoryFile.
            values.addGenericArgumentValue(storeFile.getName());
            values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.READER_WRITER_PROVIDER.getName()));
            definition.setBeanClass(HistoryFile.class);
            definition.setConstructorArgumentValues(values);
        }
        return definition;
    }

    // Gives the default profile, or a CompositeProfile of the defaults and the referenced profile
    // when a profile reference is set.
    public final Profile loadProfileOrDefaults() {
        final Profile maskEntries = loadMaskEntries();
        final XmlProfileStore profileStore = new XmlProfileStore();
        final Profile defaultProfile = profileStore.getDefaultProfile();
        final Profile result;
        if (maskEntries == null) {
            result = defaultProfile;
        } else {
            result = new CompositeProfile(defaultProfile, maskEntries);
        }
        return result;
    }

    @Override
    protected final BeanDefinition createTransactionLogDefinition() {
        // Without a log file, a NullTransactionLog is used and the mode is ignored.
        if (transactionLogFile == null) {
            return new RootBeanDefinition(NullTransactionLog.class);
        }
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        values.addIndexedArgumentValue(0, transactionLogFile);
        values.addIndexedArgumentValue(1, transactionLogMode);

        return new RootBeanDefinition(TransactionLog2.class, values, null);
    }

    @Override
    protected final BeanDefinition createUIControllerDefinition() {
        // The bean class is this class with makeUIController as its static factory, so these
        // generic arguments are matched to that method's parameters.
        final RootBeanDefinition definition = new RootBeanDefinition(ExamStoreInitializer.class,
                new ConstructorArgumentValues(), null);
        final ConstructorArgumentValues values = definition.getConstructorArgumentValues();
        values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.RESOURCE_CONTAINER.getName()));
        values.addGenericArgumentValue(
                new RuntimeBeanReference(SystemComponentKey.DELIVERY_PAGE_COMPONENT_FACTORY.getName()));
        // May be null; makeUIController then treats it as no custom zoom.
        values.addGenericArgumentValue(zoomFactor);
        values.addGenericArgumentValue(new RuntimeBeanReference(SystemComponentKey.LOOK_AND_FEEL_CONTROLLER.getName()));
        values.addGenericArgumentValue(screenDimension);
        values.addGenericArgumentValue(getDisplayAdaptorID());
        values.addGenericArgumentValue(standardZoomAccommodationActive);
        definition.setFactoryMethodName("makeUIController");
        return definition;
    }

    @Override
    protected final BeanDefinition createUserDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        final Map<Enum<?>, String> profileData = new HashMap<Enum<?>, String>();
        // Defaults first, then non-null values from the referenced profile's user section; any
        // field missing from both is passed as null.
        loadDataInto(ProfileSection.USER, profileData);

        values.addIndexedArgumentValue(0, profileData.get(UserField.CANDIDATE_PRIMARY_ID));      // id
        values.addIndexedArgumentValue(1, profileData.get(UserField.CANDIDATE_SECONDARY_ID));
        values.addIndexedArgumentValue(2, profileData.get(UserField.SALUTATION));                // prefix
        values.addIndexedArgumentValue(3, profileData.get(UserField.FIRST_NAME));                // first Name
        values.addIndexedArgumentValue(4, profileData.get(UserField.MIDDLE_INITIAL));            // MI
        values.addIndexedArgumentValue(5, profileData.get(UserField.LAST_NAME));                 // last Name

        // All three address lines are always passed, including any that are null.
        values.addIndexedArgumentValue(6, new PostalAddress( // address
                new String[]{
                    profileData.get(UserField.ADDRESS_LINE_1),
                    profileData.get(UserField.ADDRESS_LINE_2),
                    profileData.get(UserField.ADDRESS_LINE_3)
                },
                profileData.get(UserField.CITY),
                profileData.get(UserField.STATE),
                profileData.get(UserField.COUNTRY),
                profileData.get(UserField.POSTAL_CODE)
                )
        );
        // The cast picks the Object overload of addIndexedArgumentValue; a bare null would be
        // ambiguous.
        values.addIndexedArgumentValue(7, (Object) null);
        return new RootBeanDefinition(CandidateInfo.class, values, null);
    }

    /**
     * Create a {@link ExternalSequenceHolder} based on the
     * contents of the external sequence file.  If the filename
     * was provided, read its contents into a string.  Otherwise,
     * pass a null.
     * @return the externalSequenceHolder.
     */
    @Override
    protected final BeanDefinition createExternalSequenceDefinition() {
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        String externalSequence = null;
        if (externalSequenceFile != null) {
            try {
                // The whole file is read and trimmed, so leading and trailing whitespace and line
                // breaks are not part of the sequence.
                externalSequence = FileUtil.readTextFromFile(externalSequenceFile).trim();
            } catch (IOException ex) {
                final String logMessage =
                    "Exception reading external sequence file: externalSequenceFile=\""
                    + externalSequenceFile + "\"";
                // A read failure is only logged, and the holder then gets null, the same as when
                // no file was given.
                logger.error(logMessage, ex);
            }
        }
        values.addIndexedArgumentValue(0, externalSequence);
        return new RootBeanDefinition(ExternalSequenceHolder.class, values, null);
    }

    @Override
    protected final long getInitialElapsed() {
        // The duration adjustment set from the command line, zero by default.
        return durationAdjustment;
    }

    /**
     * Parse a delivery date using the given profile and key
     * @param profileData  the profile data
     * @param deliveryDateKey the key to look up the date
     * @param defaultDate     the default date to use if no date is in the profile data for the key
     * @return the date parsed into a Date instance, or the default date if no date was in the profile data.
     */
    private static Date parseDeliveryDate(final Map<Enum<?>, String> profileData,
                                                       final Enum<?> deliveryDateKey,
                                                       final Date defaultDate) {
        try {
            // A missing or empty value returns defaultDate without parsing.
            final String deliveryDateString = profileData.get(deliveryDateKey);
            if (deliveryDateString == null || deliveryDateString.isEmpty()) {
                return defaultDate;
            }
            // The parsed time in milliseconds becomes a com.dorlera.util.Date; text the format
            // cannot parse ends in IllegalStateException.
            return new Date(dateFormat.parse(deliveryDateString).getTime());
        } catch (ParseException e) {
            // An unparseable delivery date is an error; a missing or blank one returns the default above.
            throw new IllegalStateException("Unable to parse date" +  profileData.get(deliveryDateKey));
        }
    }

    @Override
    protected final Map<String, Integer> getSourceToVersion() {
        return sourceToVersion;
    }

    public static Map<String, Integer> initializeSourceToVersion(
            final File storeFile,
            final List<File> externalRepositories) {
        final Map<String, Integer> sourceToVersion = new HashMap<String, Integer>();
        // Example: a store plus two external repositories map to versions 1, 2 and 3. If a
        // repository path equals an earlier path, the later, higher number replaces it.
        int version = 1;
        final String globalItemRepository = storeFile.getAbsolutePath();
        sourceToVersion.put(globalItemRepository, version++);
        if (externalRepositories != null) {
            for (final File externalRepository : externalRepositories) {
                sourceToVersion.put(externalRepository.getAbsolutePath(), version++);
            }
        }
        return sourceToVersion;
    }

    public static String getValidExamName(
            final ContentRepository store,
            final String examName
            ) throws ContentException2 {
        if (store == null) {
            throw new IllegalArgumentException("Null: store");
        }
        // The store must define at least one assessment.
        final String[] availableExamNames = store.getAssessmentNames();
        if (availableExamNames.length == 0) {
            throw new IllegalArgumentException("No assessments are defined in the specified store.");
        }
        // A null or blank name is accepted only when the store holds exactly one assessment, which
        // is then returned; otherwise the error lists every available name.
        if (examName == null || examName.trim().length() == 0) {
            if (availableExamNames.length == 1) {
                return availableExamNames[0];
            }
            throw new IllegalArgumentException(
                  "Multiple assessments are specified in this definition. "
                 +"Please specify the one you would like to deliver from one of the following:\n"
                 + StringUtils2.join(Arrays.asList(availableExamNames), "\n"));
        }
        for (String name : availableExamNames) {
            // The match ignores case but returns the caller's spelling: asking for "math" when the
            // store has "MATH" returns "math".
            if (examName.equalsIgnoreCase(name)) {
                return examName;
            }
        }
        throw new IllegalArgumentException(
            "The definition does not contain the specified assessment: " + examName);
    }

    private Profile loadMaskEntries() {
        final XmlProfileStore profileStore = new XmlProfileStore();
        final Profile result;
        // A new XmlProfileStore reads the referenced profile on every call, so each definition
        // that needs profile data reads it again.
        if (profileReference == null) {
            result = null;
        } else {
            result = profileStore.getProfile(
                    new File(profileReference.getPath()), profileReference.getProfileName());
        }
        return result;
    }

    private void loadDataInto(final ProfileSection section, final Map<Enum<?>, String> profileData) {
        final XmlProfileStore profileStore = new XmlProfileStore();
        // Default values come first so that the referenced profile can override them key by key.
        profileData.putAll(profileStore.getDefaultProfile().getData(section));

        if (section.equals(ProfileSection.DELIVERY)) {
            // The default delivery and appointment dates are dropped so that they never reach the
            // delivery bean; only a referenced profile can set them.
            profileData.remove(DeliveryField.DELIVERY_DATE);
        }

        if (section.equals(ProfileSection.DELIVERY)) {
            profileData.remove(DeliveryField.APPOINTMENT_DATE);
        }

        final Profile profile = loadMaskEntries();
        if (profile != null) {
            final Map<Enum<?>, String> maskData = profile.getData(section);
            for (final Map.Entry<Enum<?>, String> entry : maskData.entrySet()) {
                final Map.Entry<Enum<?>, String> current = entry;
                // A null value in the referenced profile leaves the default in place; any non-null
                // value, even an empty one, replaces it.
                if (current.getValue() != null) {
                    profileData.put(current.getKey(), current.getValue());
                }
            }
        }
    }

    @Override
    protected final ExamSettings createDeliveryConfiguration() {
        // Uses the startup file as it stands, which is null if no output file was set.
        return new StartupExamInfo(startupFile, ExamMode.DELIVERY);
    }

    /**
     * Get the item delivery mask file, if any; a non-empty
     * set is only returned if an item mask file was set.
     * @return a set holding the mask file, if any; else an empty set.
     */
    @Override
    protected final Set<File> defaultMaskFiles() {
        Set<File> result;
        if (itemMaskFile == null) {
            // The empty set from Collections is immutable, so callers cannot add to it.
            result = Collections.emptySet();
        } else {
            result = new HashSet<File>(1);
            result.add(itemMaskFile);
        }
        return result;
    }

    @Override
    protected final ShutdownListener createShutdownListener() {
        // A listener from setShutdownListener takes priority over the superclass default.
        return shutdownListener == null ? super.createShutdownListener() : shutdownListener;
    }

    public static ControllerApi makeUIController(
            final ResourceContainer resourceContainer,
            final ResponseResourceManager responseResourceManager,
            final Integer customZoomFactor,
            final DisplayStyleManager displayStyleManager,
            final DeliveryFrameSize screenDimension,
            final String displayAdaptorID,
            final boolean enableStandardZoomLevels
            ) {

        // Example: a custom zoom of 150 makes 1.5 the only available factor, labeled from the
        // CustomZoomFactorLabel resource; null, or a value of 100 or less, falls through to the
        // standard levels when they are enabled.
        if (customZoomFactor != null && customZoomFactor > 100) {
            displayStyleManager.setAvailableZoomFactors(
                    new DisplayScale[]{
                        new DisplayScale(
                            resourceContainer.getPropertyResource("System.UserInterface", "CustomZoomFactorLabel"),
                            customZoomFactor / 100d
                        )
                    }
            );
        } else if (enableStandardZoomLevels) {
            // The message font's default size at 96 dots per inch is the base that every standard
            // zoom factor divides by.
            final double defaultFontSize1 = displayStyleManager.getDefaultFont(FontCategory.MESSAGE, 96).getSize();
            final List<DisplayScale> zoomFactors = new ArrayList<DisplayScale>();
            // Each factor is the converted desired size divided by that base size; the percentage
            // labels are fixed text.
            zoomFactors.add(makeZoomFactor("125%", 15, defaultFontSize1));
            zoomFactors.add(makeZoomFactor("150%", 18, defaultFontSize1));
            zoomFactors.add(makeZoomFactor("175%", 21, defaultFontSize1));
            zoomFactors.add(makeZoomFactor("200%", 24, defaultFontSize1));
            displayStyleManager.setAvailableZoomFactors(zoomFactors.toArray(new DisplayScale[zoomFactors.size()]));
        }

        // A null dimension leaves the display style manager's frame size unchanged.
        if (screenDimension != null) {
            displayStyleManager.setDeliveryFrameDimension(screenDimension);
        }

        // The zoom is already set above, so the base method gets an empty map.
        return BaseDeliveryInitializer.makeUIController(
                resourceContainer,
                responseResourceManager,
                Collections.<String, Integer>emptyMap(),
                displayStyleManager,
                displayAdaptorID);
    }


    @Override
    protected final void configureBeans(final BeanDefinitionRegistry beanRegistry) {
        // The XML definitions are imported first, and the beans registered below are added after
        // them.
        importBeanDefinitions("vue/exam/driver/init/ExamStoreInitializer.spring.xml");
        // Color Schemes.
        if (!colorAccommodationActive) {
            // ArrayList is built through its Collection constructor from an empty list, so no
            // color schemes are offered.
            final ConstructorArgumentValues colorSchemeProxyValues = new ConstructorArgumentValues();
            colorSchemeProxyValues.addIndexedArgumentValue(0, Collections.emptyList());
            beanRegistry.registerBeanDefinition(
                    SystemComponentKey.COLOR_SCHEMES.getName(),
                    new RootBeanDefinition(
                            ArrayList.class,
                            colorSchemeProxyValues,
                            null));
        }

        // languageCode.
        final ConstructorArgumentValues languageValues = new ConstructorArgumentValues();
        // The definition uses LanguageCode.fromID as its factory; the values are filled after the
        // definition is created because it holds the same values object.
        final BeanDefinition languageDefinition = new RootBeanDefinition(LanguageCode.class, languageValues, null);
        languageValues.addIndexedArgumentValue(0, languageCode);
        languageValues.addIndexedArgumentValue(1, LanguageCode.ENGLISH_US);
        languageDefinition.setFactoryMethodName("fromID");
        beanRegistry.registerBeanDefinition(
                SystemComponentKey.LANGUAGE.getName(),
                languageDefinition
        );

        // Communications File.
        beanRegistry.registerBeanDefinition(
                SystemComponentKey.DELIVERY_MANAGER_COMMUNICATIONS_FILE.getName(),
            makeCommunicationsFileDefinition()
        );

        // Command File: the administrator's commands for the driver (the startup file's CommunicationsFile) in the
        // application directory; the command monitor reads it once it is written.
        final ConstructorArgumentValues commandFileValues = new ConstructorArgumentValues();
        // The command file is 1.send in the application directory, or in the store's folder when
        // none was set.
        commandFileValues.addIndexedArgumentValue(0,
                applicationDirectory == null ? storeFile.getParentFile() : applicationDirectory);
        commandFileValues.addIndexedArgumentValue(1, "1.send");
        beanRegistry.registerBeanDefinition(
                SystemComponentKey.TEST_DRIVER_COMMUNICATIONS_FILE.getName(),
                new RootBeanDefinition(File.class, commandFileValues, null));
    }

    private static BeanDefinition makeCommunicationsFileDefinition() {
        final File commsFile;
        try {
            // The file is created on disk while beans are being configured, and deleteOnExit
            // removes it when the JVM stops; any failure aborts configuration.
            commsFile  = File.createTempFile("DM_comm_file", ".tmp");
            commsFile.deleteOnExit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        final ConstructorArgumentValues values = new ConstructorArgumentValues();
        // The bean is a new File built from the temporary file's absolute path.
        values.addIndexedArgumentValue(0, commsFile.getAbsolutePath());
        return new RootBeanDefinition(File.class, values, null);
    }

    // Attributes: Mutators.
    /**
     * Mutator.
     * @param newValue the application directory.
     */
    public final void setApplicationDirectory(final File newValue) {
        applicationDirectory = newValue;
    }

    public final void setCoercedViewMode(final AccessMode newValue) {
        coercedViewMode = newValue;
    }

    public final void setColorAccommodationActive(final boolean newValue) {
        this.colorAccommodationActive = newValue;
    }

    public final void setStandardZoomAccommodationActive(final boolean newValue) {
        this.standardZoomAccommodationActive = newValue;
    }

    // true adds an ItemProcessor to the exam store's delegates.
    public final void setCorrectAnswersShow(final boolean newValue) {
        correctAnswersShown = newValue;
    }

    public final void setItemIdentsShown(final boolean newValue) {
        itemIdentsShown = newValue;
    }

    // The value must be accepted by SectionType.fromString when the delivery bean is defined.
    public final void setDeliveryType(final String newValue) {
        deliveryType = newValue;
    }

    public final void setDriverScript(final String newValue) {
        driverScript = newValue;
    }

    public final void setDurationAdjustment(final long newValue) {
        durationAdjustment = newValue;
    }

    // Returned by defaultMaskFiles as its only entry.
    public final void setItemMaskFile(final File newValue) {
        itemMaskFile = newValue;
    }

    // Also passed to the startup file builder along with the language bean.
    public final void setLanguageCode(final String newValue) {
        languageCode = newValue;
    }

    public final void setMediaDirectory(final File newValue) {
        mediaDirectory = newValue;
    }

    public final void setExternalSequenceFile(final File newValue) {
        externalSequenceFile = newValue;
    }
    /**
     * Mutator
     * @param newValue true to disable navigation controls, false to enable them.
     */
    public final void setNavigationControlsDisabled(final boolean newValue) {
    // true adds ItemSectionDefaults to the exam store's delegates.
    navigationControlsDisabled = newValue;
    }

    public final void setEnableSizableFrame(final boolean enabled) {
        this.enableSizableFrame = enabled;
    }

    /**
     * Mutator.
     * @param newValue the output file to set.
     */
    public final void setOutputFile(final File newValue) {
        outputFile = newValue;
    }

    public final void setProfileReference(final ProfileReference profileReference) {
        // Read again each time profile data is loaded; null means only the default profile is
        // used.
        this.profileReference = profileReference;
    }

    public final void setScreenDimension(final DeliveryFrameSize screenDimension) {
        this.screenDimension = screenDimension;
    }

    public final void setShowAllItems(final boolean newValue) {
        // true adds an AllNodeTypesProcessor to the exam store's delegates.
        showAllItems = newValue;
    }

    /**
     * Mutator.
     * @param value true to disable shuffling.
     */
  public final void setShuffleDisabled(final boolean value) {
    // true adds a ShuffleProcessor to the exam store's delegates.
    shuffleDisabled = value;
  }

    public final void setShutdownListener(final ShutdownListener shutdownListener) {
        this.shutdownListener = shutdownListener;
    }

    /**
     * Mutator.  Disable item and section timing?
     * @param newValue false by default.
     */
    public final void setTimingDisabled(final boolean newValue) {
        // true adds a DurationTransformer to the exam store's delegates.
        timingDisabled = newValue;
    }

    /**
     * Mutator for the transaction logging.
     * @param newValue the file to log transactions to.
     */
    public final void setTransactionLogFile(final File newValue) {
        transactionLogFile = newValue;
    }

    /**
     * Mutator for the transaction logging mode.
     * @param newValue the transaction logging mode.
     */
    public final void setTransactionLogMode(final TransactionMode newValue) {
        // Ignored unless a transaction log file is also set.
        transactionLogMode = newValue;
    }

    // A percentage; only values above 100 replace the available zoom factors.
    public final void setZoomFactor(final Integer newValue) {
        zoomFactor = newValue;
    }

    public final void setPort(final int newValue) {
        port = newValue;
    }

    public final void setExternalRepositoriesFromFiles(final List<File> externalRepositories) {
        // Replaces any earlier list with the absolute paths of the given files, in the same order;
        // a null list throws NullPointerException.
        this.externalRepositories = new ArrayList<String>();
        for (final File externalRepository : externalRepositories) {
            this.externalRepositories.add(externalRepository.getAbsolutePath());
        }
    }

    public final void setExternalRepositories(final List<String> newValue) {
        // The given list is stored as it is, and may be null.
        this.externalRepositories = newValue;
    }

    // Private Implementation.
    private static DisplayScale makeZoomFactor(
            final String name,
            final int desiredPixelSize,
            final double defaultFontSizePixels) {
        // The desired size is converted at 96 dots per inch, the same value used to read the
        // default font size.
        final double desiredFontSizePixels = DisplayUtils.toPixelSize(desiredPixelSize, 96);
        final double factor = desiredFontSizePixels / defaultFontSizePixels;
        return new DisplayScale(name, factor);
    }

    // Process Entry Point.
    @Override
    public final void run() {
        // makeSystem runs first because it sets up the context that the frame bean is fetched
        // from.
        final ExamRunner exam = makeSystem();
        final DefaultFrame frame = (DefaultFrame) context.getBean(SystemComponentKey.DELIVERY_FRAME.getName());
        // Swing throws IllegalComponentStateException when setUndecorated is called on a
        // displayable frame, so the decoration is chosen before exam.run.
        if (enableSizableFrame) {
            frame.getFrame().setUndecorated(false);
        } else {
            frame.getFrame().setUndecorated(true);
        }
        exam.run();
    }
}
