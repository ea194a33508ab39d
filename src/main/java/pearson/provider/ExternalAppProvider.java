/*
 * Builds an ExecutableDescriptor for an external program named by a content node's URI.
 * performMake resolves the URI through the resource manager, then rewrites the node's ARGUMENT
 * string. Each ${file:...} placeholder becomes the absolute, forward-slash path of the named
 * resource. Each ${logFile} placeholder starts an ExternalAppLogThread, creates a log file in the
 * installation's result directory and is replaced by that file's path. Log file names go into a
 * static set shared by every instance, which getExternalAppLogs exposes read-only.
 */
package pearson.provider;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import pearson.transaction.TransactionalSystem;

import com.dorlera.exam.core.module.services.ResourceManager;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.OnNavigateOption;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.control.providers.appstore.ExecutableDescriptor;
import vue.exam.driver.control.providers.appstore.LogFileNamer;

public class ExternalAppProvider extends ProviderBase
{
	private final ResourceManager resourceLocator;
	private final Installation installation;
	private final LogFileNamer logFileNamer;
	/**
	 * Group 1 captures the text between "${file:" and the first closing brace; for example,
	 * "${file:data/a.txt}" yields "data/a.txt".
	 */
	private static final Pattern RESOURCE_PATTERN = Pattern.compile("\\$\\{file:([^}]*)}");
	/**
	 * Case-insensitive, so "${LOGFILE}" matches too.
	 */
	private static final Pattern LOG_FILE_PATTERN = Pattern.compile("\\$\\{logFile}", Pattern.CASE_INSENSITIVE);
	public static final String FILE_TYPE = "External-Application-Log";
	public static final String CONTENT_TYPE = "text/plain";
	public static final String CHARSET = "iso-8859-1";
	/**
	 * Static, so names added by every instance and by addExternalAppLog accumulate for the life of
	 * the class; repeated names are stored once.
	 */
	private static final Set<String> EXTERNAL_APP_LOGS = new HashSet<>();
	/**
	 * Package-visible so that ExternalAppLogThread can commit through it.
	 */
	final TransactionalSystem committer;

	public ExternalAppProvider(ContentNode parent, ResourceManager resourceLocator, ImageIcon defaultIcon, ImageIcon rolloverIcon, Installation installation, LogFileNamer logFileNamer, TransactionalSystem committer)
	{
		super(parent, defaultIcon, rolloverIcon);
		this.resourceLocator = resourceLocator;
		this.installation = installation;
		this.logFileNamer = logFileNamer;
		this.committer = committer;
	}

	@Override
	public ApplicationDescriptor performMake()
	{
		final String uri = (String) node.getAttribute(AttributeKey.URI);

		if(uri == null)
		{
			throw new IllegalStateException(new StringBuilder("No URI found for ").append(node.getName()).toString());
		}

		// Resolved here but checked only after the arguments are rewritten, so a missing program
		// is reported after any log threads and files were created.
		final File emu = resourceLocator.getResource(uri, null);
		String args = (String) node.getAttribute(AttributeKey.ARGUMENT);

		if(args != null)
		{
			// Replace file placeholders in the arguments with absolute resource paths.
			final Matcher resourceMatcher = RESOURCE_PATTERN.matcher(args);

			// The matcher keeps scanning the string it was created on while args is rewritten.
			// replace swaps every copy of the matched text at once, so a repeated placeholder is
			// handled on its first match and later matches replace nothing.
			while(resourceMatcher.find())
			{
				final String resourceToTranslate = resourceMatcher.group(1);
				final File translatedResource;

				if((translatedResource = resourceLocator.getResource(resourceToTranslate, null)) == null)
				{
					throw new IllegalStateException(new StringBuilder("Could not locate resource: \"").append(resourceToTranslate).append("\"").toString());
				}

				/*
				 * Translate back-slashes to forward-slashes.
				 */
				String path;
				path = translatedResource.getAbsolutePath();
				// replaceAll takes a regex, so the four source backslashes match one literal
				// backslash; for example, C:\res\a.txt becomes C:/res/a.txt.
				path = path.replaceAll("\\\\", "/");
				args = args.replace(resourceMatcher.group(), path);
			}

			final Matcher logFileMatcher = LOG_FILE_PATTERN.matcher(args);

			while(logFileMatcher.find())
			{
				/*
				 * Start the log thread, then create the log file in the result directory.
				 */
				final String uri_ = (String) node.getAttribute(AttributeKey.URI);
				// The name comes from the namer for the node's URI, which is read from the node
				// again here.
				final String logFile = logFileNamer.getLogFile(uri_);
				EXTERNAL_APP_LOGS.add(logFile);
				final Thread logThread = new ExternalAppLogThread(this, logFile);
				// The commit thread starts before the file is created; it receives only the file
				// name, not the path.
				logThread.start();
				final String folderName = installation.getResultDirectory().getAbsolutePath();
				final File logFileName = new File(folderName, logFile);

				try
				{
					// createNewFile returns false rather than failing when the file already
					// exists, so an existing log file is kept.
					logFileName.createNewFile();
				}
				catch(final IOException ie)
				{
					throw new IllegalStateException(new StringBuilder("Could not create log file: \"").append(logFileName.getAbsolutePath()).append("\"").toString());
				}

				/*
				 * Translate back-slashes to forward-slashes.
				 */
				String path2 = logFileName.getAbsolutePath();

				path2 = path2.replaceAll("\\\\", "/");
				// As above, every copy of the matched placeholder text is replaced in one call.
				args = args.replace(logFileMatcher.group(), path2);
			}
		}

		// An unresolved URI (null) and a file that does not exist are rejected alike.
		if(emu == null || !emu.exists())
		{
			throw new IllegalStateException(new StringBuilder("The external application \"").append(uri).append("\" could not be located.").toString());
		}

		// args stays null when the node has no ARGUMENT attribute.
		return new ExecutableDescriptor(emu, args, (String) node.getAttribute(AttributeKey.LABEL), (Character) node.getAttribute(AttributeKey.HOT_KEY), (String) node.getAttribute(AttributeKey.TOOL_TIP), icon,
				rolloverIcon, (OnNavigateOption) node.getAttribute(AttributeKey.ON_NAVIGATE));
	}

	public static Set<String> getExternalAppLogs()
	{
		return Collections.unmodifiableSet(EXTERNAL_APP_LOGS);
	}

	/**
	 * Lets other code register log names in the same shared static set.
	 */
	public static void addExternalAppLog(final String logFile)
	{
		EXTERNAL_APP_LOGS.add(logFile);
	}
}
