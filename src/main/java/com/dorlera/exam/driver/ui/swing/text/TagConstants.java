package com.dorlera.exam.driver.ui.swing.text;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;

import javax.swing.JLabel;

import pearson.format.AttributeAdjuster;
import pearson.format.FontSizeScaler;
import pearson.format.IconScaler;
import pearson.format.IndentScaler;
import pearson.format.TabStopScaler;
import pearson.richtext.ControlWord;

/**
 * Shared constants of the styled text support.
 */
public interface TagConstants {
  /** a shared placeholder component */
  public static final Component placeholder = new JLabel();
  /** attribute providers */
  public static final AttributeAdjuster[] providers = new AttributeAdjuster[] {
    new FontSizeScaler(),
    new IconScaler(),
    new IndentScaler(),
    new TabStopScaler()
  };
  /** maps vertical alignment names */
  public static final Map<String, ControlWord> alignmentsByName = Collections.unmodifiableMap(new VerticalAlignmentMap());
   /** maps paragraph alignment names */
  public static final Map<String, Integer> alignmentValues = Collections.unmodifiableMap(new AlignmentMap());
  /** a shared lock object */
  public static final Object lock = new Object();
}
