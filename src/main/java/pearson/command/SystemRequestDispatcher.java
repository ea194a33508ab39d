package pearson.command;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Entry point for system requests. The system guarantees that whenever it receives a system request,
 * the request is passed to an instance of this class for processing.
 */
public class SystemRequestDispatcher
{
    /**
     * The activity Log for the {@code SystemRequestDispatcher} class.
     */
    private static final Category LOG = Logger.getLogger(SystemRequestDispatcher.class);

    /**
     * The content bean factory. The system request dispatcher uses it to obtain an instance of the
     * {@link SystemCommand} subclass associated with the system request in {@link #dispatch}.
     */
    private final ContentBeanFactory factory;


    /**
     * Constructs an instance of this class with the specified arguments.
     * 
     * @param factory The content bean factory used to obtain an instance of the {@link SystemCommand}
     *            for the specified request.
     */
    public SystemRequestDispatcher(final ContentBeanFactory factory)
    {
        Validator.requireNonNull("factory", factory);
        this.factory = factory;
    }


    /**
     * Called when the system processes a system request. Creates the command named by the request,
     * configures it and executes it; any failure is logged.
     */
    public void dispatch(final SystemRequest request)
    {
        // A null request is logged and ignored, never thrown.
        if (request == null)
        {
            LOG.info("System encountered a null system request");
            return;
        }

        LOG.info("Executing system request: " + request.toString());

        try
        {
            // The command name doubles as the bean name. A bean that is not a SystemCommand fails
            // the cast and is caught below.
            final String command = request.getCommandName().toString();
            final SystemCommand systemCommand = (SystemCommand) this.factory.create(command);

            // Commands reject execute() when they have not been configured, so this order is
            // required.
            systemCommand.configure(request);

            systemCommand.execute();
        }
        catch (final Exception e)
        {
            // Any exception from creation, configuration or execution is only logged; the caller
            // never sees it. Errors are not caught.
            LOG.error(e);
        }
        
    }
}
