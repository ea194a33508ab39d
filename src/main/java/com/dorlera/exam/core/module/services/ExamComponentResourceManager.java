package com.dorlera.exam.core.module.services;

import com.dorlera.util.FileUtil;
import com.dorlera.util.Validator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Resolves classpath resources to real files, copying ones packed in a JAR into a temp directory,
 * and caches each result per identifier.
 */
public class ExamComponentResourceManager implements ResourceManager {

  private static final Category log = Logger.getLogger(ExamComponentResourceManager.class);

  /** Holds the directory to be used while extracting the module resources to the temp directory. */
  private final File tempDir;

  /** Holds the cache of discovered resources. */
  private final Map<String, File> resourceCache;

  /**
   * Instantiates a new module resource manager with the system temporary directory as this instance's temp
   * directory.
   */
  public ExamComponentResourceManager() {
    this(new File(System.getProperty("java.io.tmpdir")));
  }

  /**
   * Instantiates a new module resource manager with the specified temporary directory as this instance's temp directory.
   *
   * @param tempDir the directory where the files will be extracted
   */
  public ExamComponentResourceManager(File tempDir) {
    this.resourceCache = new HashMap<String, File>();

    Validator.requireNonNull("tempDir", tempDir);

    this.tempDir = tempDir;
  }

  @Override
  public File getResource(@SuppressWarnings("hiding") String identifier, String uriAttribute) {
    Validator.requireNotEmpty("identifier", identifier);
    if (uriAttribute != null) {
      log.warn("URI attribute is not supported by ExamComponentResourceManager");
    }

    // containsKey rather than a null check, because a resource not found is cached as null and is
    // not searched again.
    if (this.resourceCache.containsKey(identifier)) {
      return this.resourceCache.get(identifier);
    }

    {
      final File tempDir = this.tempDir;
      final String fileName = identifier;

      // Done on every cache miss, even when the resource then turns out to be missing or a plain
      // file.
      FileUtil.ensureDirectoryExists(tempDir);

      try {
        File result;
        URL resource;
        // Looked up through this class's loader, so the identifier is a classpath path with no
        // leading slash.
        if ((resource = this.getClass().getClassLoader().getResource(fileName)) == null) {
          result = null;
        }
        else {
          String protocol = resource.getProtocol();

          log.debug("Found resource at " + resource.toExternalForm());

          // The resource lies directly on the file system
          if ("file".equalsIgnoreCase(protocol)) {
            final URI uri = resource.toURI();
            {
              // A file URL whose file is gone is an error, not a null result, unlike a missing
              // classpath entry.
              final File resultFile = new File(uri);
              if (!resultFile.exists()) {
                throw new RuntimeException(resultFile.getAbsolutePath() + " does not exist");
              }

              result = resultFile.getAbsoluteFile();
            }
          }
          // The resource is packed in a JAR file and has to be extracted
          else if ("jar".equalsIgnoreCase(protocol)) {
            // Each extraction makes a new temp file; the cache keeps repeated calls from copying
            // again.
            result = extractFileFromJar(fileName, tempDir, resource);
          }
          // This URL is neither from a file protocol nor a jar protocol
          else {
            throw new IllegalArgumentException("Unsupported URI protocol - " + protocol + " - found in " + fileName);
          }
        }

        // Both hits and misses are cached for the life of this instance, so a file appearing later
        // is not seen.
        this.resourceCache.put(identifier, result);
        return result;
      }
      catch (IOException e) {
        throw new RuntimeException("Error while locating required resource " + fileName, e);
      }
      catch (URISyntaxException e) {
        throw new RuntimeException("Error while locating required resource " + fileName, e);
      }
    }
  }

  /**
   * Copies the JAR entry behind {@code resource} into a temporary file inside {@code parentDirectory}.
   *
   * @param fileName the name of the resource, used for logging
   * @param parentDirectory the directory in which the temporary file is created
   * @param resource the jar URL of the resource
   * @return the extracted file, deleted on exit
   *
   * @throws IOException if the resource can not be copied
   */
  private File extractFileFromJar(String fileName, File parentDirectory, URL resource) throws IOException {
    Validator.requireNonNull("resource", resource);
    Validator.requireNonNull("parentDirectory", parentDirectory);
    Validator.requireNotEmpty("fileName", fileName);

    if (!"jar".equalsIgnoreCase(resource.getProtocol())) {
      throw new IllegalArgumentException("Supplied URL uses an unsupported protocol: " + resource.getProtocol() + " URL: "
          + resource.toExternalForm());
    }

    // The ".swf" suffix is given to every extracted file, whatever the resource actually is.
    final File extracted = FileUtil.createTemporaryFile(parentDirectory, ".swf");
    FileUtil.ensureDirectoryExists(extracted.getParentFile());
    // Extracted copies live only until the JVM exits.
    extracted.deleteOnExit();

    log.debug("Extracting " + fileName + " to " + extracted.getAbsolutePath());

    // Streams are closed only on success; if the transfer throws, both stay open.
    OutputStream out = new FileOutputStream(extracted);
    InputStream in = resource.openStream();
    FileUtil.transferStream(in, out);
    out.close();
    in.close();

    return extracted;
  }

  @Override
  public byte[] getResourceInBytes(@SuppressWarnings("hiding") String name) {
    throw new UnsupportedOperationException("This file manager does not support retrieving the resource as a byte array.");
  }
}
