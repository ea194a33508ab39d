package com.dorlera.exam.module.ui.markup;

import java.awt.Color;

/**
 * Paints color over region. Pair with removeHighlight using the same color and region.
 */
public interface MarkupComponent
{
  void addHighlight(Color color, MarkupRegion region);

  void addStrikethrough(MarkupRegion region);

  /**
   * Moves an existing highlight from old to newOne, keeping color.
   */
  void changeHighlight(Color color, MarkupRegion old, MarkupRegion newOne);

  void changeStrikethrough(MarkupRegion old, MarkupRegion newOne);

  /**
   * Sets up component for use in item markup.
   * 
   * @param markupController receives the selections made in this component.
   */
  void configure(MarkupController markupController, Color markupHighlightColor,
      boolean addHighlighter, boolean addStrikethrough);

  /**
   * Undoes configure so the controller stops getting selections.
   */
  void release();

  void removeExistingSelection();

  void removeHighlight(Color color, MarkupRegion region);

  void removeStrikethrough(MarkupRegion region);
}
