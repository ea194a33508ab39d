package com.dorlera.exam.module.ui;

import java.util.List;

public interface ResponseDescriptor {
  /**
   * Separator placed between multiple values in response text.
   */
  String VALUE_DELIMITER = "*";

  String getIdent();

  List<String> getAllChoices();

  int getMaxChoices();

  int getMinChoices();

  String getReportedType();

  ResponseStatus getStatus();

  ResponseType getType();

  /**
   * Return the content to submit as response text
   * 
   * @return Response text
   */
  String getValue();

}
