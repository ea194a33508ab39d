/*
 * Lists the three states a response can be in: skipped, incomplete or complete.
 */
package com.dorlera.exam.module.ui;

public enum ResponseStatus {

  SKIPPED, INCOMPLETE, COMPLETE;

}
