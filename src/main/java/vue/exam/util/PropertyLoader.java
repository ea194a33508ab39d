package vue.exam.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Loads properties files.
 * 
 */
public final class PropertyLoader
{
	private static final Category log = Logger.getLogger(PropertyLoader.class);

	private PropertyLoader()
	{
	}

	/**
	 * Loads a properties file and returns a Properties object.
	 * 
	 * @param resourceName [file name]
	 * @param relativeClass [Class]
	 * @param loadUserProps [true/false]
	 * @return returns file's properties
	 */
	public static Properties loadProperties(final String resourceName, final Class<?> relativeClass, final boolean loadUserProps)
	{
		final Properties props = new Properties();
		InputStream in = null;
		InputStream is = null;
		try
		{
			final Properties defaultProps = new Properties();

			in = relativeClass.getResourceAsStream(resourceName);
			// A null stream is reported through the IOException handler.
			if (in == null)
			{
				throw new IOException("Resource not found: " + resourceName);
			}
			defaultProps.load(in);

			// Copy the defaults.
			for (final Enumeration<?> e = defaultProps.propertyNames(); e.hasMoreElements();)
			{
				final String key = (String) e.nextElement();
				props.setProperty(key, defaultProps.getProperty(key));
			}

			// Loaded second so user values override same-named defaults, for example a default
			// false replaced by a user true.
			final String userHome = System.getProperty("user.home");
			final File userFile = new File(userHome, resourceName);
			if (loadUserProps && userFile.exists())
			{
				// Load custom props file, overriding defaults as appropriate.
				is = new FileInputStream(userFile);

				final Properties customProps = new Properties();
				customProps.load(is);
				// Load custom properties.
				for (final Enumeration<?> e = customProps.propertyNames(); e.hasMoreElements();)
				{
					final String key = (String) e.nextElement();
					props.setProperty(key, customProps.getProperty(key));
				}
			}
		}
		catch (final IOException e)
		{
			log.warn("Could not find properties file for future features. All values will be set to false.");
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (final IOException e)
				{
					log.warn("Could not close default properties stream.", e);
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (final IOException e)
				{
					log.warn("Could not close user-defined properties stream.", e);
				}
			}
		}
		return props;
	}

}
