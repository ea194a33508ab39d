package com.dorlera.exam.module.ui;

import com.dorlera.exam.module.ExamComponentListener;

/**
 * This interface needs to be implemented by classes wishing to be notified of
 * response changes made by a ResponseComponent.
 * 
 */
public interface ResponseComponentListener extends ExamComponentListener {

  /**
   * Notification to any listeners that the state of a response has changed.
   * 
   * @param response
   *          The Response on which a change has occurred.
   */
  void responseChanged(ResponseDescriptor response);

}
