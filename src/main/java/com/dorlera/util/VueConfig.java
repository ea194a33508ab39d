package com.dorlera.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

import lombok.SneakyThrows;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Allows runtime look-up of configuration properties contained in the
 * {@code vue.cfg} file, and provides the product version string.
 */
public class
VueConfig
{
  /**
   * Ordinal value of the major version of the product.
   *
   */
  static public final int
  majorVersion = ReleaseComponent.MAJOR.ordinal();

  /**
   * Ordinal value of the minor version of the product.
   *
   */
  static public final int
  minorVersion = ReleaseComponent.MINOR.ordinal();

  /**
   * Ordinal value of the micro version of the product.
   *
   */
  static public final int
  microVersion = ReleaseComponent.MICRO.ordinal();

  /**
   * Ordinal value of the nano version of the product.
   *
   */
  static public final int
  nanoVersion = ReleaseComponent.NANO.ordinal();

  /**
   * Release information of the running product; may be {@code null}.
   *
   */
  private static final ReleaseInfo
  version = ReleaseInfo.load();

  /**
   * Resolver applied to the properties each time the configuration file is
   * read.
   *
   */
  private static final PropertyResolver
  configWatcher = new PropertyResolver();

  /**
   * Monitor lock object used to ensure property access is thread safe.
   *
   */
  private static final Object
  lock = new Object();

  /**
   * Last-modified time of the configuration file when it was last read;
   * defaults to {@link java.lang.Long#MIN_VALUE} to force a file read
   * on first access.
   *
   */
  private static long
  lastLoaded = Long.MIN_VALUE;

  /**
   * Properties read from the configuration file.
   */
  private static Properties
  properties;

  /**
   * Currently-active configuration file; initialized lazily when it is
   * first searched for.
   *
   */
  private static File
  configFile;

  /**
   * Transform initialized automatically when configuration is accessed for the
   * first time.
   *
   */
  private static pearson.R.StreamTransform
  filterFactory;

  /**
   * No instantiation of this class. It offers only public static (class)
   * methods suitable for use in various toolkit applications.
   */
  private
  VueConfig()
  {
    throw new AssertionError("Instantiation not permitted.");
  }

  /**
   * Locates the configuration file, given by the {@code vue.vts.config}
   * system property or else by a {@code vue.cfg} file resource on the class
   * path.
   *
   * @return    configuration file as an instance
   *            of {@code File}.
   * @exception java.io.FileNotFoundException No configuration file found, or
   *            the one named is not a file.
   */
  private static File
  locateConfigFile()
  throws FileNotFoundException
  {
    String configFile;

    // To point the VM at a configuration file, use:
    // java: . . .  -Dvue.vts.config=[PATH] . . .
    synchronized (VueConfig.lock) {
      if (VueConfig.configFile != null) {
        return VueConfig.configFile;
      }

      configFile = System.getProperty("vue.vts.config");

      if (configFile == null) {
        try {
          final URL url = VueConfig.class.getClassLoader().getResource("vue.cfg");

          // A resource inside a jar is not a plain file, so it is treated as not found.
          if ((url == null) || !"file".equals(url.getProtocol())) {
            // EXTENT: no plain file found in class path
          } else {
            // URL paths escape characters such as spaces as %20; decoding gives a usable file
            // path.
            configFile = URLDecoder.decode(url.getFile(), "UTF-8");
          }
        } catch (UnsupportedEncodingException uee) {
          throw new RuntimeException(
            "Required encoding not supported by platform.", uee);
        }
      }

      if (configFile == null) {
        throw new FileNotFoundException("No configuration file found.");
      }

      final File configCandidate = new File(configFile);

      if (configCandidate.isFile() == false) {
        throw new FileNotFoundException(
          "Configuration file not found: \"" + configCandidate + "\"."
        );
      }

      // Cached only after it is verified; a failed lookup is retried on the next call.
      return VueConfig.configFile = configCandidate;
    }
  }

  /**
   * Returns a non-backed up copy of the properties which match the string
   * prefix given as the argument, with the prefix stripped. If for example
   * there is a configuration parameter with name of
   * {@code callback.test.email.recipient}, a call to this method with the
   * prefix {@code callback.test.email} should return a Properties object
   * containing only the element {@code recipient}. A prefix ending in
   * {@code *} matches all keys below it at any depth.
   * <p>
   * The configuration file is re-read whenever it has been modified since
   * the last read. If {@code p} is non-null and the file was last read
   * before {@code maxStale}, {@code p} is returned unchanged.
   * 
   * @param        propertyPrefix Supplies a non-regular-expression String
   *               used to limit the properties returned. If no configuration
   *               parameter matches, the object returned will be empty.
   * @param        p Previously returned properties, or {@code null}.
   * @param        maxStale Time compared against the last-modified time of
   *               the configuration file last read.
   * @return       A new Properties object, or the one given as the second
   *               argument.
   * @see          java.util.Properties
   */
  @SneakyThrows
  public static Properties
  getProperties(final String propertyPrefix, final Properties p, final long maxStale)
  {
    final Properties result;
    final Properties vueProperties;

    /*
     * Synchronized so that the properties are never modified while being
     * refreshed or copied.
     */
    synchronized (VueConfig.lock) {
      if (VueConfig.filterFactory == null) {
        final BeanFactory bf = new XmlBeanFactory(new ClassPathResource(
          "com/dorlera/util/Environment.spring.xml", VueConfig.class.getClassLoader()));
        VueConfig.filterFactory = (pearson.R.StreamTransform) bf.getBean("filterFactory");
      }

      final File configFile = locateConfigFile();
      final long currentLastModified = configFile.lastModified();

      // It is time to read the property file into memory?
      if (VueConfig.lastLoaded < currentLastModified) {
        InputStream is = null;

        try {
          is = VueConfig.filterFactory.transform(new FileInputStream(configFile));
          // A failed load leaves a fresh, possibly partial Properties in place, but lastLoaded is
          // unchanged, so the next call reads again.
          VueConfig.properties = new Properties();
          VueConfig.properties.load(is);
          VueConfig.configWatcher.setProperties(VueConfig.properties);
          VueConfig.configWatcher.resolve();

          VueConfig.lastLoaded = currentLastModified;
        } catch (CircularReferenceException cre) {
          throw new IOException(cre.getMessage(), cre);
        } catch (SyntaxException pe) {
          throw new IOException(
            "The VUE configuration file: \"vue.cfg\" cannot be parsed.", pe);
        }

        finally {
          FileUtil.closeQuietly(is);
        }
      }

      // The cached copy is returned without filtering, so it must have come from an earlier call
      // with the same prefix.
      if ((p != null) && (VueConfig.lastLoaded < maxStale)) {
        return p;
      }

      vueProperties = (Properties) VueConfig.properties.clone();
    }

    result = new Properties();

    // All properties below the prefix must be returned
    if (propertyPrefix.endsWith("*")) {
      final int pivot = propertyPrefix.length();
      // For "a.b*", pivot is 4 and subKey is "a.b."; key "a.b.c.d" gives "c.d", cut at the pivot
      // just after the dot.
      final String subKey = propertyPrefix.substring(0, pivot - 1) + ".";

      for (final Object o : Enumerations.asIterable(vueProperties.propertyNames())) {
        final String key = o.toString();

        if ((key.length() > pivot) && key.startsWith(subKey)) {
          result.setProperty(
            key.substring(pivot),
            vueProperties.getProperty(key).trim()
          );
        }
      }
    } else {
      for (final Object o : Enumerations.asIterable(vueProperties.propertyNames())) {
        final String key = o.toString();
        final int pivot = key.lastIndexOf('.');

        // Without a star, only keys exactly one level below match; "a.b.c" matches prefix "a.b",
        // but "a.b.c.d" does not.
        if (0 <= pivot && propertyPrefix.equals(key.substring(0, pivot))) {
          result.setProperty(
            key.substring(pivot + 1),
            vueProperties.getProperty(key).trim()
          );
        }
      }
    }

    return result;
  }
  /**
   * Obtains the version as a {@code String}, or {@code "2.3.0.0"} when no
   * release information is available.
   */
  public static String
  getVersion()
  {
    if (version == null) {
      return "2.3.0.0";
    }

    return version.getVersionString();
  }

}
