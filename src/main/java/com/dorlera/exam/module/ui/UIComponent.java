/*
 * Adds to an exam component its Swing view, its file resources, a headless setup from text that
 * returns validation faults, and flags for fixed size and full viewing.
 */
package com.dorlera.exam.module.ui;

import com.dorlera.exam.module.ExamComponent;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ValidationFault;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public interface UIComponent<T extends ExamComponentListener> extends ExamComponent<T> {
  JComponent getComponent();

  Collection<String> getFileResources();

  List<ValidationFault> initHeadless(String text);

  boolean isFixedHeight();

  boolean isFixedWidth();

  boolean isViewedCompletely();

}
