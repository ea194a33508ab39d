/*
 * Forwards each LoggingService call to the same-named level on one static Log4j logger named after
 * this class, so all messages share that logger's level and appenders.
 */
package com.dorlera.exam.core.module.services;

import com.dorlera.exam.module.services.LoggingService;

import org.apache.log4j.Logger;

/**
 * Represents a default {@link LoggingService} implementation through the Apache Log4J logging API.
 */
public class Log4jLoggingService implements LoggingService {
  private static final Logger log = Logger.getLogger(Log4jLoggingService.class);
  
  @Override
  public void debug(String msg) {
    log.debug(msg);
  }
  
  @Override
  public void error(String msg) {
    log.error(msg);
  }
  
  @Override
  public void info(String msg) {
    log.info(msg);
  }
  
  @Override
  public void warn(String msg) {
    log.warn(msg);
  }
}
