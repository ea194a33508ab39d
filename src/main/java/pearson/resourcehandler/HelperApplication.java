package pearson.resourcehandler;

import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.util.Validator;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import pearson.window.ApplicationWindow;
import pearson.window.WindowRegistry;

import vue.exam.core.content.OnNavigateOption;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.appstore.DefaultApplication;
import vue.exam.driver.control.providers.appstore.ExecutableDescriptor;
import vue.exam.driver.control.providers.appstore.NativeWindowMonitor;
import vue.exam.driver.ui.controller.ApplicationLifecycle;

/**
 * Helper Applications are external applications capable of processing
 * resources.
 */
public class HelperApplication implements ExternalApplication {

    private static final Logger logger = Logger.getLogger(HelperApplication.class);

    /**
     * Protocol names are kept here for remote-session resources; canHandleResource does not
     * consult them.
     */
    private static final Set<String> remoteProtocols = new HashSet<>(2);

    static {
        remoteProtocols.add("telnet");
        remoteProtocols.add("ssh");
    }

    private final ApplicationLifecycle controller;
    private final File applicationPath;
    private final ResourceManager resourceProvider;
    private final ResourceContainer resourceContainer;
    private final WindowRegistry descriptorRegistry;
    private File helperFile = null;
    /**
     * Holds cached availability results keyed by name; it is not read in the code shown here.
     */
    private final Map<String, Boolean> availabilityCache = new HashMap<>(1);

    /**
     * Constructs a <code>HelperApplication</code> from the
     * specified parameters.
     * @param controller
     * The Application Lifecycle, which can start helper applications.
     *
     * @param applicationPath
     * The application installation path.
     * @param provider
     * The Resource provider, which contains all of the resources in the
     * resource container.
     * @param resourceContainer
     * Container for all resources.
     * @param descriptorRegistry
     * The registry to which launched application windows are added.
     */
    public HelperApplication(ApplicationLifecycle controller,
            String applicationPath,
            ResourceManager provider,
            ResourceContainer resourceContainer,
            WindowRegistry descriptorRegistry) {
        this.controller = controller;
        this.applicationPath = new File(applicationPath);
        this.resourceProvider = provider;
        this.resourceContainer = resourceContainer;
        this.descriptorRegistry = descriptorRegistry;
    }

/**
 * Determines whether or not this specific application is able to handle
 * the requested resource.
 * 
 * @param resource
 * The associated resource object.
 * 
 * @return <code>true</code> if the resource can be handled by the application.
 */
    @Override
    public boolean canHandleResource(URI resource) {

        Validator.requireNonNull("resource", resource);
        // The resource must be non-null, yet every resource is declined, so a chain holding only
        // this application never launches it.
        return false;
    }

    /**
     * Launches the helper application for the given resource and registers
     * its window.
     *
     * @param resource
     * The URI of the resource to open.
     */
    @Override
    public void handleResource(URI resource) {
        // The helper executable is looked up lazily, once, and cached; if the lookup returns null
        // it is retried on every call.
        if (helperFile == null) {
            helperFile = resourceProvider.getResource(getApplicationName(), null);
        }
        // A missing helper is only logged; execution continues and builds a descriptor with a null
        // file.
        if (helperFile == null) {
            logger.error(String.format("Could not locate helper application [%s].", getApplicationName()));
        }
        // The URI's ASCII form is passed twice, in two descriptor slots; the window closes when it
        // navigates.
        ExecutableDescriptor executableDescriptor = new ExecutableDescriptor(this.helperFile,
                resource.toASCIIString(),
                resource.toASCIIString(),
                null, null, null, null,
                OnNavigateOption.CLOSE);
        DefaultApplication application = new DefaultApplication(executableDescriptor);
        ApplicationWindow descriptor = new ApplicationWindow(application);

        // The application is started before its window is registered and monitored, so early
        // native window events can occur before the listener is added.
        controller.start(application);
        logger.info(String.format("Launching [%s] to handle resource [%s]",
                getApplicationName(), resource));
        this.descriptorRegistry.addDescriptor(descriptor);
        NativeWindowMonitor.addListener(descriptor);
    }


    @Override
    public String getApplicationName() {

        // The name is the last path segment of the install path, and the same name is used as the
        // resource key for the helper lookup.
        return this.applicationPath.getName();
    }

}
