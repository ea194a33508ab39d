package com.dorlera.exam.driver.ui.swing.text;

import java.util.HashMap;

import pearson.richtext.ControlWord;

/**
 * A map of vertical alignment names to {@code ControlWord} instances.
 */
final class VerticalAlignmentMap extends HashMap<String, ControlWord> {
  /** serial version UID */
  private static final long serialVersionUID = -2799579374505127021L;

  /** Creates a {@link VerticalAlignmentMap}. */
  VerticalAlignmentMap() {
    super();
    // Keys are lower case because AlignmentHandler lowercases its input before the lookup.
    this.put("top", ControlWord.ALIGN_TOP); 
    this.put("middle", ControlWord.ALIGN_MIDDLE);
    this.put("bottom", ControlWord.ALIGN_BOTTOM);
  }
}
