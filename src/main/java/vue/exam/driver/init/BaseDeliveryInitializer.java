/*
 * Builds and starts an exam delivery runner by filling a Spring GenericApplicationContext with
 * bean definitions and then asking it for the driver bean. The constructor loads the XML
 * definitions, and makeSystem then registers this class's programmatic definitions, lets
 * subclasses add or replace them through configureBeans, refreshes the context, and loads the
 * restart and content mask state before returning the ExamRunner. The many protected create and
 * get methods are hooks that supply each component; the defaults mostly give fixed values or
 * do-nothing implementations. Some hooks throw UnsupportedOperationException, so a subclass must
 * override them before they are called. run builds the system, strips the window decoration from
 * the delivery frame, and starts the runner.
 */
package vue.exam.driver.init;

import com.dorlera.sysinfo.SystemInformation;
import com.dorlera.util.Validator;
import com.dorlera.util.VueConfig;
import com.dorlera.core.ui.util.DisplayUtils;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import pearson.breaks.BreakTrigger;
import pearson.breaks.SectionBreak;
import pearson.delivery.PrimaryIdentifier;
import pearson.delivery.CandidateInfo;
import pearson.delivery.Delivery;
import pearson.delivery.ExternalSequenceHolder;
import pearson.delivery.Identifier;
import pearson.delivery.InstallationDirectories;
import pearson.delivery.PostalAddress;
import pearson.delivery.SectionType;
import pearson.delivery2.ExamProgram;
import pearson.delivery2.NavigationStateConfigurator;
import pearson.exam.CalculatorAdvisor;
import pearson.exam.ExamMode;
import pearson.exam.ExamRunner;
import pearson.exam.FailureHandler;
import pearson.exam.ui.ResponseResourceManager;
import pearson.history.EventHistory;
import pearson.mask.ContentMask;
import pearson.mask.ContentMaskEntry;
import pearson.mask.MaskSerializer;
import pearson.results.NoOpResultWriter;
import pearson.results.NullResultSink;
import pearson.script.DriverScript;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.NullTransactionLog;
import pearson.transaction.TransactionalSystemImpl;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceRetrievalException;
import vue.exam.driver.control.providers.AssessmentImpl;
import vue.exam.driver.control.providers.appstore.NullApplicationLogFactory;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.frame.DefaultFrame;
import vue.exam.util.TempFileUtil;

/**
 * Creates an {@link ExamRunner} from a list of definitions.
 * Subclasses are responsible for managing specific initialization
 * needs.
 */
public abstract class BaseDeliveryInitializer implements SystemHost   {

    /**
     * Platform line separator read once when the class loads; subclasses can use it to build
     * multi-line text.
     */
    protected static final String lineSeparator = System.getProperty("line.separator");

    /**
     * log4j category shared by every instance, used for the startup and restart-file messages.
     */
    private static final Category logger = Logger.getLogger(BaseDeliveryInitializer.class);

    /**
     * Default classpath XML loaded into the context by the constructor; subclasses can override
     * getContextLocations to replace it.
     */
    private static final String[] contextLocations = new String[]{
        "vue/exam/driver/init/BaseDeliveryInitializer.spring.xml"
    };

    /**
     * Shared zero-length trigger array passed to the SECTION_BREAK definition, so that section
     * break is built with no triggers.
     */
    private static final BreakTrigger[] emptyArray = new BreakTrigger[0];

    /**
     * Captured by createUIControllerDefinition at registration time, so setDisplayAdaptorID must
     * be called before makeSystem for the value to reach makeUIController.
     */
    private String displayAdaptorID;

    /**
     * Created lazily by getShutdownListener and reused afterwards, so the registered singleton and
     * later callers share one instance.
     */
    private ShutdownListener shutdownListener;

    /**
     * Mask files read by loadMaskEntries; while null, the first load fills it from
     * defaultMaskFiles.
     */
    private Set<File> maskFiles;

    /**
     * Holds every bean for one delivery; it is refreshed once in makeSystem, and destroyContext
     * sets it to null, after which every method that uses it fails.
     */
    protected GenericApplicationContext context = new GenericApplicationContext();

    /**
     * Only loads XML definitions; nothing is instantiated until makeSystem refreshes the context.
     */
    protected BaseDeliveryInitializer() {
        // Initialize the context with our own configuration.
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
        // getContextLocations is overridable and runs during construction, before subclass fields
        // are set, so an override should return a constant rather than rely on instance state.
        reader.loadBeanDefinitions(getContextLocations());
    }

    /**
     * Default CENTER bean: an Identifier built from one fixed string argument.
     */
    protected BeanDefinition createCenterDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addGenericArgumentValue("8675309");
        return new RootBeanDefinition(Identifier.class, args, null);
    }

    /**
     * Builds the DELIVERY definition with eleven positional constructor arguments; the two
     * RuntimeBeanReferences are resolved to the ASSESSMENT and SEQUENCER_STACK beans when Delivery
     * is created.
     */
    protected BeanDefinition createDeliveryDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addIndexedArgumentValue(0, Integer.toString(Integer.MAX_VALUE));
        args.addIndexedArgumentValue(1, SectionType.EXAM);
        args.addIndexedArgumentValue(2, ExamMode.DELIVERY);
        args.addIndexedArgumentValue(3, 1);
        args.addIndexedArgumentValue(4, Boolean.FALSE);
        args.addIndexedArgumentValue(5, new RuntimeBeanReference(SystemComponentKey.ASSESSMENT.getName()));
        args.addIndexedArgumentValue(6, new RuntimeBeanReference(SystemComponentKey.SEQUENCER_STACK.getName()));
        args.addIndexedArgumentValue(7, 0l);
        args.addIndexedArgumentValue(8, true);
        args.addIndexedArgumentValue(9, "ABC123");
        args.addIndexedArgumentValue(10, "2015-02-09T09:00:00+00:00");
        // Singleton scope makes the getBean call at the end of prepareRestartMasks and every
        // reference to DELIVERY share one Delivery instance.
        BeanDefinition result = new RootBeanDefinition(Delivery.class, args, null);
        ((AbstractBeanDefinition)result).setScope(BeanDefinition.SCOPE_SINGLETON);
        return result;
    }

    /**
     * ExamProgram gets the guard factory and action factory beans, the same pair given to
     * NavigationStateConfigurator in registerBeanDefinitions.
     */
    protected BeanDefinition createDeliveryStateMachineProgrammerDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        Object factory = new RuntimeBeanReference(SystemComponentKey.GUARD_FACTORY.getName());
        args.addGenericArgumentValue(factory);
        factory = new RuntimeBeanReference(SystemComponentKey.ACTION_FACTORY.getName());
        args.addGenericArgumentValue(factory);
        return new RootBeanDefinition(ExamProgram.class, args, null);
    }

    /**
     * The single constructor argument is an explicit null, cast to Object so that the
     * addGenericArgumentValue(Object) overload is chosen.
     */
    protected BeanDefinition createDriverScriptDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addGenericArgumentValue((Object) null);
        return new RootBeanDefinition(DriverScript.class, args, null);
    }

    /**
     * Required hook: registerBeanDefinitions registers the result under EXAM, and several other
     * definitions refer to that bean by name.
     */
    protected abstract BeanDefinition createExamDefinition();

    /**
     * registerBeanDefinitions calls this without a condition, so every concrete subclass must
     * override it; because this is not a BeansException, it passes out of registerBeanDefinitions
     * unwrapped.
     */
    protected BeanDefinition createExamStoreDefinition() {
        throw new UnsupportedOperationException("Operation not supported by " + getClass().getName() + '.');
    }

    /**
     * Default application log factory is the do-nothing NullApplicationLogFactory, built with its
     * no-argument constructor.
     */
    protected BeanDefinition createExternalApplicationLogDefinition() {
        return new RootBeanDefinition(NullApplicationLogFactory.class);
    }

    /**
     * Reached only when isSimulatorEnabled returns true, so a subclass that enables the simulator
     * must override this as well.
     */
    protected BeanDefinition createImmutableSimulatorDefinition() {
        throw new UnsupportedOperationException("Operation not supported by " + getClass().getName() + '.');
    }

    /**
     * InstallationDirectories takes eight File arguments; each one is the JVM temp directory,
     * placed at indices 0 through 7 by the post-increment.
     */
    protected BeanDefinition createInstallationDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        File file = new File(System.getProperty("java.io.tmpdir"));
        int index = 0;
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        args.addIndexedArgumentValue(index++, file);
        return new RootBeanDefinition(InstallationDirectories.class, args, null);
    }

    /**
     * PortNumber is built with the single int argument -1.
     */
    protected BeanDefinition createPortNumberProviderDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addIndexedArgumentValue(0, -1);
        return new RootBeanDefinition(PortNumber.class, args, null);
    }

    /**
     * Default result writer is a NoOpResultWriter, built with its no-argument constructor.
     */
    protected BeanDefinition createResultWriterDefinition() {
        return new RootBeanDefinition(NoOpResultWriter.class);
    }

    protected BeanDefinition createTransactionLogDefinition() {
        return new RootBeanDefinition(NullTransactionLog.class);
    }

    /**
     * Does not name a class to instantiate; it points Spring at the static makeUIController
     * factory, and the five generic arguments line up with that method's parameters.
     */
    protected BeanDefinition createUIControllerDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        Object arg = new RuntimeBeanReference(SystemComponentKey.RESOURCE_CONTAINER.getName());
        args.addGenericArgumentValue(arg);
        arg = new RuntimeBeanReference(SystemComponentKey.DELIVERY_PAGE_COMPONENT_FACTORY.getName());
        args.addGenericArgumentValue(arg);
        // An empty font map means makeUIController skips setupZoomFactors for this default
        // definition.
        args.addGenericArgumentValue(Collections.EMPTY_MAP);
        arg = new RuntimeBeanReference(SystemComponentKey.LOOK_AND_FEEL_CONTROLLER.getName());
        args.addGenericArgumentValue(arg);
        // Reads the current field value now, not when the bean is created.
        args.addGenericArgumentValue(displayAdaptorID);
        BeanDefinition result = new RootBeanDefinition(BaseDeliveryInitializer.class, args, null);
        ((RootBeanDefinition)result).setFactoryMethodName("makeUIController");
        return result;
    }

    /**
     * Eight positional CandidateInfo arguments with fixed values; the PostalAddress is built here
     * once and placed in the definition as a ready object, not as a bean reference.
     */
    protected BeanDefinition createUserDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addIndexedArgumentValue(0, "12345");
        args.addIndexedArgumentValue(1, "54321");
        args.addIndexedArgumentValue(2, "");
        args.addIndexedArgumentValue(3, "Candidate");
        args.addIndexedArgumentValue(4, "");
        args.addIndexedArgumentValue(5, "Name");
        String[] lines = new String[] {"Address Line 1", "Address Line 2", "Address Line 3"};
        Object address = new PostalAddress(lines, "City", "State", "Country", "PostalCode");
        args.addIndexedArgumentValue(6, address);
        args.addIndexedArgumentValue(7, (Object) null);
        return new RootBeanDefinition(CandidateInfo.class, args, null);
    }

    /**
     * Delivery log writer defaults to a NullResultSink; the argument holder is empty, so the
     * no-argument constructor is used.
     */
    protected BeanDefinition createDeliveryLogWriterDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        return new RootBeanDefinition(NullResultSink.class, args, null);
    }

    /**
     * ExternalSequenceHolder gets a null first argument; prepareRestartMasks later calls
     * parseAndValidateExternalSequence on this bean.
     */
    protected BeanDefinition createExternalSequenceDefinition() {
        ConstructorArgumentValues args = new ConstructorArgumentValues();
        args.addIndexedArgumentValue(0, (Object) null);
        return new RootBeanDefinition(ExternalSequenceHolder.class, args, null);
    }

    /**
     * Looks up a context bean by the key's name and rejects a null key with
     * IllegalArgumentException before it can reach the context.
     */
    protected final Object getBean(SystemComponentKey key) {
        if (key == null) {
            throw new IllegalArgumentException("Null: type");
        }
        return context.getBean(key.getName());
    }

    protected final String getDisplayAdaptorID() {
        return displayAdaptorID;
    }

    /**
     * Passed to AssessmentImpl as one of its constructor arguments; the default of zero can be
     * overridden by a subclass.
     */
    protected long getInitialElapsed() {
        return 0L;
    }

    /**
     * The first call runs createShutdownListener and caches the result; if that returns null, it
     * is called again on each later access.
     */
    protected final ShutdownListener getShutdownListener() {
        if (shutdownListener == null) {
            shutdownListener = createShutdownListener();
        }
        return shutdownListener;
    }

    /**
     * Called twice, once when registering the SOURCE_TO_VERSION singleton and once in
     * prepareRestartMasks; the default returns a new empty map each time, so the two are separate
     * objects.
     */
    protected Map<String, Integer> getSourceToVersion() {
        return new HashMap<String, Integer>(0);
    }

    protected String[] getContextLocations() {
        return contextLocations;
    }

    /**
     * When true, prepareRestartMasks needs getExposedContentFile, so an override returning true
     * must also override that method.
     */
    protected boolean isExposedContentEnabled() {
        return false;
    }

    /**
     * Controls whether registerBeanDefinitions registers the IMMUTABLE_SIMULATOR_SYSTEM
     * definition.
     */
    protected boolean isSimulatorEnabled() {
        return false;
    }

    /**
     * Handles all the restart-related work.
     */
    protected void prepareRestartMasks() {
        // Clean up any temporary files before creating any bean instances.
        TempFileUtil.cleanUp();

        // Refers to this same instance; the calls below could equally be made directly.
        BaseDeliveryInitializer initializer = BaseDeliveryInitializer.this;
        // Read once so that the mask flag and the branch below use the same value.
        final boolean exposedContentEnabled = initializer.isExposedContentEnabled();
        ContentMask contentMask = (ContentMask)initializer.context.getBean(SystemComponentKey.CONTENT_MASK.getName());
        MaskSerializer maskSerializer = (MaskSerializer)initializer.context.getBean(SystemComponentKey.CONTENT_MASK_SERIALIZER.getName());
        contentMask.setWritesExposedContentFile(exposedContentEnabled);
        if (exposedContentEnabled) {
            File contentFile = initializer.getExposedContentFile();
            contentMask.setExposedContentFile(contentFile);
            contentMask.setSourceToVersion(initializer.getSourceToVersion());
            // Existing entries are replayed only from a file that exists and that the serializer
            // accepts; a missing or invalid file falls through to writing an empty one.
            if (contentFile.exists() && maskSerializer.isValidMaskFile(contentFile)) {
                Iterable<ContentMaskEntry> contentMaskEntryList = maskSerializer.readEntries(contentFile);
                for (ContentMaskEntry maskEntry : contentMaskEntryList) {
                    // These are added as restart entries, kept apart from the ordinary mask
                    // entries that loadMaskEntries adds below.
                    contentMask.addRestartMaskEntry(maskEntry);
                }
            }
            else {
                //
                // No valid restart file exists, so an empty one is written.
                //
                try {
                    // The message says "not a valid" only when the file exists, which tells the
                    // invalid-file case apart from the missing-file case in the log.
                    StringBuilder buff = new StringBuilder();
                    if (contentFile.exists()) {
                        buff.append("File [").append(contentFile.getName()).append("] is not a valid ExchangeFile. ");
                    }
                    buff.append("Writing empty restart exposure file: \"").append(contentFile).append("\".");
                    logger.info(buff.toString());
                    // Writes an empty map, leaving an empty but present restart file for later
                    // runs.
                    contentMask.writeExposedContentFile(Collections.<String, String>emptyMap());
                } catch (Exception e) {
                    // Any write failure stops initialization, since delivery cannot continue
                    // without the restart file.
                    throw new IllegalStateException("Unable to write empty restart exposure file.", e);
                }
            }

        }
        // Ordinary mask files load after the restart handling and whether or not exposed content
        // is enabled.
        loadMaskEntries();
        
        // Log the calculator recommendations.
        CalculatorAdvisor calculatorAdvisor = (CalculatorAdvisor)getBean(SystemComponentKey.CALC_RECOMMENDATIONS);
        // Creating the calculator advisor here instantiates that bean during startup, and its
        // advice is logged with the other startup details.
        logger.info("CalculatorProvider=\"" + calculatorAdvisor.getAdvice() + "\"");
        
        // The external sequence is validated before the runner is returned, so a malformed
        // sequence fails startup instead of failing during delivery.
        ExternalSequenceHolder externalSequenceHolder = (ExternalSequenceHolder)getBean(SystemComponentKey.EXTERNAL_SEQUENCE);
        try {
            externalSequenceHolder.parseAndValidateExternalSequence();
        } catch (IllegalArgumentException iae) {
            // Reports the failure through the critical-failure handler and then rethrows, so
            // makeSystem still ends with the same IllegalArgumentException.
            FailureHandler failureHandler = (FailureHandler)getBean(SystemComponentKey.CRITICAL_FAILURE_HANDLER);
            failureHandler.escalateCriticalFailure(iae);
            throw iae;
        }

        // Force creation of the delivery bean.
        Delivery delivery = (Delivery)getBean(SystemComponentKey.DELIVERY);
    }

    /**
     * Instantiates the class named by the given resource property, or returns null
     * when no class name is configured.
     */
    private static Object createComponent(ResourceContainer resourceContainer,
                                          String container,
                                          String key,
                                          Class[] ctors,
                                          Object[] args) {
        // A null property means the component is not configured, and the method returns null; an
        // empty string is treated as a configuration error instead.
        String className = resourceContainer.getPropertyResource(container, key);
        if (className != null) {
            if (className.isEmpty()) {
                throw new ResourceRetrievalException("Empty 'classname' attribute on Component defintion '"
                    + container + "' ident '" + key + "'");
            }
            try {
                Class clazz = Class.forName(className);
                if (clazz == null) {
                    return null;
                }
                try {
                    // getConstructor finds only a public constructor whose parameter types exactly
                    // match ctors; any lookup or construction failure is wrapped in
                    // ResourceRetrievalException.
                    Constructor<?> ctor = clazz.getConstructor(ctors);
                    return ctor.newInstance(args);
                } catch (Exception ce) {
                    // Thrown inside the outer try, but that block catches only
                    // ClassNotFoundException, so this exception propagates unchanged.
                    throw new ResourceRetrievalException("Unable to constructor component", ce);
                }
            } catch (ClassNotFoundException cne) {
                throw new ResourceRetrievalException("Unable to load class '" + className + "'", cne);
            }
        }
        return null;
    }

    /**
     * The result is registered as the DELIVERY_CONFIGURATION singleton during
     * registerBeanDefinitions.
     */
    protected ExamSettings createDeliveryConfiguration() {
        return new DefaultDeliveryConfig();
    }

    /**
     * Must be called before makeSystem; createUIControllerDefinition copies the value when the
     * definitions are registered.
     */
    public void setDisplayAdaptorID(String displayAdaptorID) {
        this.displayAdaptorID = displayAdaptorID;
    }

    /**
     * Default has no mask files, so loadMaskEntries adds no entries unless a subclass overrides
     * this.
     */
    protected Set<File> defaultMaskFiles() {
        return Collections.emptySet();
    }

    /**
     * @return the File used for exposure-based restart
     */
    protected File getExposedContentFile() {
        throw new UnsupportedOperationException("Operation not supported by " + getClass().getName() + '.');
    }

    /**
     * Default listener is a ShutdownListenerAdapter; an override may return null, and the
     * SHUTDOWN_LISTENER bean must then come from the XML configuration or configureBeans.
     */
    protected ShutdownListener createShutdownListener() {
        return new ShutdownListenerAdapter();
    }

    /**
     * One-shot: GenericApplicationContext allows only one refresh, and registerSingleton rejects a
     * second registration under the same name, so a second call on the same instance fails.
     */
    @Override
    public final ExamRunner makeSystem() {
        String message = "Sample Exam Engine: DriverVersion=\"" + VueConfig.getVersion() + "\"";
        logger.info(message);
        SystemInformation.logSystemInfo();  // log machine information.

        // Screen info -------------------------------------------------------------------
        GraphicsDevice[] graphicsDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        GraphicsDevice defaultScreenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // Logs each screen's current resolution and marks the one equal to the default device as
        // primary.
        for (GraphicsDevice device : graphicsDevices) {
            int width = device.getDisplayMode().getWidth();
            int height = device.getDisplayMode().getHeight();
            boolean isDefaultScreenDevice = defaultScreenDevice.equals(device);
            logger.info("Video Resolution: width=\"" + width + "\", height=\"" + height + "\", primary=\"" + isDefaultScreenDevice + "\"");
        }

        String bits = "32-Bit";
        // Reports 64-Bit only when the ProgramFiles(x86) environment variable is present; on a
        // system that does not define it, 32-Bit is logged.
        if (System.getenv("ProgramFiles(x86)") != null) {
            bits = "64-Bit";
        }
        logger.info("OS info: Operating system bits=" + bits);
        // Logs only the simple class name: for "a.b.MyInit" the text after the last dot is
        // "MyInit"; a name without a dot gives index -1 + 1 = 0, so the whole name is kept.
        logger.info("Initializing Delivery: Initializer=\"" + getClass().getName().substring(
            getClass().getName().lastIndexOf('.') + 1) + "\"");
        // Order matters: definitions must be registered before refresh, and prepareRestartMasks
        // reads beans that exist only after refresh.
        registerBeanDefinitions();
        context.refresh();
        prepareRestartMasks();
        return (ExamRunner)context.getBean(SystemComponentKey.DRIVER.getName());
    }
    
    /**
     * Static factory that Spring calls for the UI_CONTROLLER definition, with arguments in the
     * order set in createUIControllerDefinition.
     */
    public static ControllerApi makeUIController(ResourceContainer resourceContainer,
        ResponseResourceManager responseResourceManager,
        Map<String, Integer> customFonts, 
        DisplayStyleManager displayStyle,
        String graphicsAdaptorID) {
        
        try {
            // Returns null when no UIControllerClassName property is configured; the constructor
            // must accept exactly the types in ControllerApi.CTOR_SIGNATURE.
            ControllerApi uiController = (ControllerApi)createComponent(
                resourceContainer,
                "System.UserInterface.Controllers",
                "UIControllerClassName",
                ControllerApi.CTOR_SIGNATURE,
                new Object[]{
                    resourceContainer,
                    responseResourceManager,
                    displayStyle
                });
            // The adaptor ID is set on the style manager after the controller has been built with
            // it, and is skipped when null.
            if (graphicsAdaptorID!=null) {
                displayStyle.setGraphicsAdaptorID(graphicsAdaptorID);
            }
            // Zoom factors are set up only for a non-null, non-empty font map, so the default
            // empty map skips this step.
            if (customFonts != null && !customFonts.isEmpty()) {
                setupZoomFactors(customFonts, uiController);
            }
            return uiController;
        } catch (Exception e) {
            // Every failure, including ResourceRetrievalException, reaches Spring as an
            // IllegalStateException with the cause kept.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the entries of every mask file to the CONTENT_MASK bean using the
     * CONTENT_MASK_SERIALIZER bean; it needs a refreshed context.
     */
    private void loadMaskEntries() {
        ContentMask rm = (ContentMask)context.getBean(SystemComponentKey.CONTENT_MASK.getName());
        MaskSerializer ms = (MaskSerializer)context.getBean(SystemComponentKey.CONTENT_MASK_SERIALIZER.getName());
        if (maskFiles == null) {
            maskFiles = defaultMaskFiles();
        }
        // Iterates over a HashSet copy, so duplicate files are read once and later changes to
        // maskFiles do not affect this pass; the read order is unspecified.
        Iterator<File> iter = (new HashSet<File>(maskFiles)).iterator();
        for (File maskFile ; iter.hasNext(); ) {
            maskFile = iter.next();
            Iterable<ContentMaskEntry> entries = ms.readEntries(maskFile);
            for (ContentMaskEntry maskEntry : entries) {
                rm.addMaskEntry(maskEntry);
            }
        }
    }

    /**
     * Registers this class's definitions, which Spring resolves by name only when beans are
     * created, so the order of registration here does not have to follow dependency order.
     */
    protected final void registerBeanDefinitions() {
        try {
            DefaultListableBeanFactory defaultListableBeanFactory = context.getDefaultListableBeanFactory();
            BeanDefinition definition;

            ConstructorArgumentValues args;
            Object bean;

            // ASSESSMENT uses generic constructor arguments: the exam, two longs, a double, and
            // seven component references, some of which (such as LOADER and RANDOM) must come from
            // the XML configuration or configureBeans.
            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.EXAM.getName());
            args.addGenericArgumentValue(bean);
            args.addGenericArgumentValue(0L);
            args.addGenericArgumentValue(getInitialElapsed());
            args.addGenericArgumentValue(1.0d);
            bean = new RuntimeBeanReference(SystemComponentKey.EXAM_STORE.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.LOADER.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.SEQUENCER_STACK.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.RANDOM.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.ACCOMMODATION_CONTROLLER.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.INPUT_CONTEXT_CONTROLLER.getName());
            args.addGenericArgumentValue(bean);
            definition = new RootBeanDefinition(AssessmentImpl.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.ASSESSMENT.getName(), definition);

            args =  new ConstructorArgumentValues();
            args.addIndexedArgumentValue(0, "12345");
            definition = new RootBeanDefinition(PrimaryIdentifier.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.ADMINISTRATOR.getName(), definition);

            definition = createCenterDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.CENTER.getName(), definition);

            // The listener is registered as a ready object instead of a definition, and only when
            // non-null.
            if (getShutdownListener() != null) {
                defaultListableBeanFactory.registerSingleton(SystemComponentKey.SHUTDOWN_LISTENER.getName(), getShutdownListener());
            }

            // The same ExamMode.DELIVERY value that createDeliveryDefinition passes to Delivery.
            defaultListableBeanFactory.registerSingleton(SystemComponentKey.OPERATING_MODE.getName(), ExamMode.DELIVERY);

            definition = createDeliveryDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.DELIVERY.getName(), definition);

            definition = createDeliveryStateMachineProgrammerDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.DELIVERY_STATE_MACHINE_PROGRAMMER.getName(), definition);

            // The DRIVER is wired by setter injection: each property name is matched to an
            // ExamRunner setter, and a reference without a definition makes creating the driver
            // fail.
            String key = SystemComponentKey.DRIVER.getName();
            MutablePropertyValues properties = new MutablePropertyValues();
            definition = new RootBeanDefinition(ExamRunner.class);
            ((AbstractBeanDefinition)definition).setPropertyValues(properties);
            properties.addPropertyValue("assessment", new RuntimeBeanReference(SystemComponentKey.ASSESSMENT.getName()));
            properties.addPropertyValue("shutdownListener", new RuntimeBeanReference(SystemComponentKey.SHUTDOWN_LISTENER.getName()));
            properties.addPropertyValue("examInformation", new RuntimeBeanReference(SystemComponentKey.EXAM.getName()));
            properties.addPropertyValue("criticalFailureHandler", new RuntimeBeanReference(SystemComponentKey.CRITICAL_FAILURE_HANDLER.getName()));
            properties.addPropertyValue("asynchronousNavigationStateMachine", new RuntimeBeanReference(SystemComponentKey.NAVIGATION_STATE_MACHINE.getName()));
            properties.addPropertyValue("programmableNavigationStateMachine", new RuntimeBeanReference(SystemComponentKey.PROGRAMMABLE_NAVIGATION_STATE_MACHINE.getName()));
            properties.addPropertyValue("navigationStateMachineProgrammer", new RuntimeBeanReference(SystemComponentKey.NAVIGATION_STATE_MACHINE_PROGRAMMER.getName()));
            properties.addPropertyValue("store", new RuntimeBeanReference(SystemComponentKey.EXAM_STORE.getName()));
            properties.addPropertyValue("systemJobContainer", new RuntimeBeanReference(SystemComponentKey.SYSTEM_JOBS.getName()));
            properties.addPropertyValue("asynchronousDeliveryStateMachine", new RuntimeBeanReference(SystemComponentKey.DELIVERY_STATE_MACHINE.getName()));
            properties.addPropertyValue("programmableDeliveryStateMachine", new RuntimeBeanReference(SystemComponentKey.PROGRAMMABLE_DELIVERY_STATE_MACHINE.getName()));
            properties.addPropertyValue("deliveryStateMachineProgrammer", new RuntimeBeanReference(SystemComponentKey.DELIVERY_STATE_MACHINE_PROGRAMMER.getName()));
            properties.addPropertyValue("resourceContainer", new RuntimeBeanReference(SystemComponentKey.RESOURCE_CONTAINER.getName()));
            properties.addPropertyValue("transactionalSystem", new RuntimeBeanReference(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName()));
            properties.addPropertyValue("UIController", new RuntimeBeanReference(SystemComponentKey.UI_CONTROLLER.getName()));
            properties.addPropertyValue("dialogManager", new RuntimeBeanReference(SystemComponentKey.DIALOG_MANAGER.getName()));
            properties.addPropertyValue("applicationController", new RuntimeBeanReference(SystemComponentKey.APPLICATION_CONTROLLER.getName()));
            properties.addPropertyValue("responseFileArchivingService", new RuntimeBeanReference(SystemComponentKey.RESPONSE_FILE_ARCHIVING_SERVICE.getName()));
            properties.addPropertyValue("externalItemMessageService", new RuntimeBeanReference(SystemComponentKey.EXTERNAL_ITEM_MESSAGE_SERVICE.getName()));
            properties.addPropertyValue("mediaEncryptionBridge", new RuntimeBeanReference(SystemComponentKey.MEDIA_ENCRYPTION_BRIDGE.getName()));
            properties.addPropertyValue("examComponentFactory", new RuntimeBeanReference(SystemComponentKey.EXAM_COMPONENT_FACTORY.getName()));
            defaultListableBeanFactory.registerBeanDefinition(key, definition);

            definition = createDriverScriptDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.DRIVER_SCRIPT.getName(), definition);

            definition = createExamDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.EXAM.getName(), definition);

            // Default throws UnsupportedOperationException, which is not caught here because only
            // BeansException is wrapped.
            definition = createExamStoreDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.EXAM_STORE.getName(), definition);

            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName());
            args.addGenericArgumentValue(bean);
            definition = new RootBeanDefinition(EventHistory.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.HISTORY_RECORDER.getName(), definition);

            definition = createInstallationDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.INSTALLATION.getName(), definition);

            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.GUARD_FACTORY.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.ACTION_FACTORY.getName());
            args.addGenericArgumentValue(bean);
            definition = new RootBeanDefinition(NavigationStateConfigurator.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.NAVIGATION_STATE_MACHINE_PROGRAMMER.getName(), definition);

            definition = createResultWriterDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.RESULT_WRITER.getName(), definition);

            // TransactionalSystemImpl takes the transaction log and executor factory by index; the
            // log definition is registered next, and that is allowed because references are
            // resolved at creation.
            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.TRANSACTION_LOG.getName());
            args.addIndexedArgumentValue(0, bean);
            bean = new RuntimeBeanReference(SystemComponentKey.TRANSACTION_EXECUTOR_FACTORY.getName());
            args.addIndexedArgumentValue(1, bean);
            definition = new RootBeanDefinition(TransactionalSystemImpl.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName(), definition);

            definition = createTransactionLogDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.TRANSACTION_LOG.getName(), definition);

            definition = createUIControllerDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.UI_CONTROLLER.getName(), definition);

            definition = createUserDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.USER.getName(), definition);

            // Both values are passed as ready objects, so their hook methods run now, during
            // registration.
            defaultListableBeanFactory.registerSingleton(SystemComponentKey.SOURCE_TO_VERSION.getName(),
                getSourceToVersion());

            defaultListableBeanFactory.registerSingleton(SystemComponentKey.DELIVERY_CONFIGURATION.getName(),
                createDeliveryConfiguration());

            // SectionBreak gets the sequencer stack and the shared empty trigger array.
            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.SEQUENCER_STACK.getName());
            args.addIndexedArgumentValue(0, bean);
            args.addIndexedArgumentValue(1, emptyArray);
            definition = new RootBeanDefinition(SectionBreak.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.SECTION_BREAK.getName(), definition);

            definition = createPortNumberProviderDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.PORT_NUMBER_PROVIDER.getName(), definition);

            args = new ConstructorArgumentValues();
            bean = new RuntimeBeanReference(SystemComponentKey.EXAM.getName());
            args.addGenericArgumentValue(bean);
            bean = new RuntimeBeanReference(SystemComponentKey.TRANSACTIONAL_SYSTEM.getName());
            args.addGenericArgumentValue(bean);
            definition = new RootBeanDefinition(TransactionalDeliveryLogWriter.class, args, null);
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.DELIVERY_RECORDER.getName(), definition);

            definition = createDeliveryLogWriterDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.DELIVERY_LOG_WRITER.getName(), definition);

            definition = createExternalSequenceDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.EXTERNAL_SEQUENCE.getName(), definition);

            definition = createExternalApplicationLogDefinition();
            defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.EXTERNAL_APPLICATION_LOG_FACTORY.getName(), definition);

            // The simulator definition exists only when enabled; with the default false, no
            // IMMUTABLE_SIMULATOR_SYSTEM bean is registered here.
            if (isSimulatorEnabled()) {
                definition = createImmutableSimulatorDefinition();
                defaultListableBeanFactory.registerBeanDefinition(SystemComponentKey.IMMUTABLE_SIMULATOR_SYSTEM.getName(), definition);
            }
            // Runs after all base registrations, so a subclass that registers a name already used
            // replaces the base definition when the factory allows overriding.
            configureBeans(defaultListableBeanFactory);
        }
        catch (BeansException e) {
            // Only Spring definition errors are wrapped; runtime exceptions from the hooks, such
            // as UnsupportedOperationException, pass through unchanged.
            throw new IllegalStateException("Failed to configure for delivery.", e);
        }
    }

    /**
     * Destroys the context's singletons and then drops the reference, so getBean and makeSystem
     * cannot be used on this instance afterwards.
     */
    protected final void destroyContext() {
        context.destroy();
        context = null;
    }

    protected abstract void configureBeans(BeanDefinitionRegistry registry);

    /**
     * Parses the classpath XML into a throwaway XmlBeanFactory only to read its definitions, then
     * copies each definition into the shared context under the same name.
     */
    @SuppressWarnings("deprecation")
    protected final void importBeanDefinitions(String location) {
        BeanDefinitionRegistry registry = new XmlBeanFactory(new ClassPathResource(location));
        for (String beanName : registry.getBeanDefinitionNames()) {
            context.registerBeanDefinition(beanName, registry.getBeanDefinition(beanName));
        }
    }

    /**
     * Builds the full system, prepares the frame, and starts the runner, in that order.
     */
    @Override
    public void run() {
        ExamRunner driver = makeSystem();
        this.initDriverFrame();
        driver.run();
    }
    
    /**
     * AWT allows setUndecorated only while the frame is not displayable, so this must run before
     * the frame is shown, as run does before driver.run.
     */
    public void initDriverFrame() {
        DefaultFrame driverFrame = ((DefaultFrame) context.getBean(SystemComponentKey.DELIVERY_FRAME.getName()));
        //Remove JFrame decoration.
        driverFrame.getFrame().setUndecorated(true);
    }

    /**
     * Derives the available zoom factors from the custom font sizes, each relative to the
     * default message font at 96 DPI.
     */
    private static void setupZoomFactors(Map<String,Integer> customFonts, ControllerApi controller) {
        // Both inputs are checked for null up front, which matters because makeUIController can
        // return null when no controller class is configured.
        Validator.requireNonNull("customFonts", customFonts);
        Validator.requireNonNull("controller", controller);

        List<DisplayScale> zoomFactors = new ArrayList<DisplayScale> (customFonts.entrySet().size());
        final int nominalDpiSize = 96;
        // Every custom font is compared with this one size, the default MESSAGE font at 96 DPI.
        final double defaultZoomFactorFontSize = controller.getLookAndFeelController()
                .getDefaultFont(FontCategory.MESSAGE, nominalDpiSize).getSize();
        for (Map.Entry<String,Integer> font : customFonts.entrySet() ) {
            int fontPointSize = font.getValue();
            double fontPixelSize = DisplayUtils.toPixelSize(fontPointSize, nominalDpiSize);
            // Ratio of the custom font's pixel size to the default font size.
            double scaleFactor = fontPixelSize / defaultZoomFactorFontSize;
            // Each entry's key becomes the DisplayScale's key, and the resulting list follows the
            // map's iteration order.
            zoomFactors.add(new DisplayScale(font.getKey(), scaleFactor));
        }
        DisplayScale[] available = zoomFactors.toArray(new DisplayScale[zoomFactors.size()]);
        // Replaces the controller's zoom choices with the full computed array.
        controller.getLookAndFeelController().setAvailableZoomFactors(available);
    }

}
