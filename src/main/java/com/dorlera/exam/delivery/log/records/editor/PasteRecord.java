package com.dorlera.exam.delivery.log.records.editor;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written when text is pasted in the editor: the text and the caret position before the edit.
 */
@XmlRootElement(name = "paste")
public final class PasteRecord extends DeliveryLogRecord {
  @XmlElement
  private String text;
  
  /**
   * The caret position is a primitive int, so it is always written, and it is 0 when never set.
   */
  @XmlElement
  private int caretPosition;
  
  /**
   * JAXB uses this no-arg constructor. The text stays null and is left out, while the caret
   * position is 0.
   */
  public PasteRecord() {
    super();
  }
  
  /**
   * Creates a new <code>PasteRecord</code>
   * @param text the text pasted
   * @param caretPosition the caret position before the edit
   */
  public PasteRecord(final String text,
                     final int caretPosition) {
    super();
    this.text = text;
    this.caretPosition = caretPosition;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Paste{"
        + "text='" + text + '\''
        + ", caretPosition=" + caretPosition
        + ", time=" + getTime() 
        + '}';
  }
}
