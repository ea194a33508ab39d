/*
 * Callback through which a markup component reports its text selections as regions.
 */
package com.dorlera.exam.module.ui.markup;

import java.util.Collection;

public interface MarkupController
{
  void beginSelection();

  void setSelection(Collection<MarkupRegion> regions);
}
