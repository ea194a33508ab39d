/*
 * Declares logging at four levels and the bean name constant "module-logger".
 */
package com.dorlera.exam.module.services;

public interface LoggingService {
  String BEAN_NAME = "module-logger";

  void debug(String message);

  void error(String message);

  void info(String message);

  void warn(String message);

}
