package com.dorlera.exam.module.ui;

import java.util.List;

public interface ResponseComponent extends UIComponent<ResponseComponentListener> {

  /**
   * Return the descriptors of this component's responses
   * 
   * @return Response descriptors
   */
  List<ResponseDescriptor> getResponses();

  /**
   * Sets the response identified by ident to the given text.
   */
  void setResponse(String ident, String text);

  void setInputEnabled(boolean enabled);

}
