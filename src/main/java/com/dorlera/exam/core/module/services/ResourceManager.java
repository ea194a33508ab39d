package com.dorlera.exam.core.module.services;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * This interface gives access to file resources by their identifiers.
 */
public interface ResourceManager {
  /**
   * Locates a file resource according to its identifier.
   *
   * @param identifier name which represents the file
   * @param uriAttribute an optional URI attribute, may be NULL
   *
   * @return {@link File} or NULL if not found
   */
  File getResource(String identifier, @Nullable String uriAttribute);

  /**
   * Locates a file resource according to its identifier in byte array format.
   *
   * @param name name which represents the file
   * @return byte [ ]
   */
  byte [ ] getResourceInBytes(String name);
}
