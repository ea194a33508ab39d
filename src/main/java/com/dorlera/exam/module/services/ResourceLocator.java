/*
 * Declares how a path string is resolved to a File, with its bean name constant.
 */
package com.dorlera.exam.module.services;

import java.io.File;

public interface ResourceLocator {
  String BEAN_NAME = "module-resource-locator";

  File findFile(String path);

}
