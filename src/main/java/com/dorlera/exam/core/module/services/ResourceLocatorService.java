package com.dorlera.exam.core.module.services;

import com.dorlera.exam.module.services.ResourceLocator;
import com.dorlera.util.Validator;

import java.io.File;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * This class connects the {@link ResourceLocator} service to a {@link ResourceManager}, which locates the files.
 */
public class ResourceLocatorService implements ResourceLocator {
  
  private static final Category LOG = Logger.getLogger(ResourceLocatorService.class);
  
  private final ResourceManager fileResourceManager;
  
  /**
   * Instantiates a new {@link ResourceLocatorService} using the given {@link ResourceManager}.
   *
   * @param fileResourceManager the file resource manager for getting the files
   */
  public ResourceLocatorService(ResourceManager fileResourceManager) {
    Validator.requireNonNull("fileResourceManager", fileResourceManager);
    this.fileResourceManager = fileResourceManager;
  }
  
  @Override
  public File findFile(@SuppressWarnings("hiding") String resourceName) {
    // Never throws; any failure, including errors, is logged and reported as null, same as a
    // missing file.
    LOG.debug("Looking for " + resourceName);
    
    try {
      // No URI attribute is passed, so managers that warn on one stay quiet.
      File resource = this.fileResourceManager.getResource(resourceName, null);
      LOG.debug("Located " + resourceName + " at " + (resource == null ? "null" : resource.getAbsolutePath()));
      return resource;
    }
    catch (Throwable e) {
      LOG.error("Encountered error while looking for " + resourceName, e);
      return null;
    }
  }
}
