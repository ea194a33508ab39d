package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written when an item is flagged or unflagged for comment.
 */
@XmlRootElement(name = "flag-for-comment")
public final class FlagForCommentRecord extends DeliveryLogRecord {
  @XmlElement
  private String item;
  
  /**
   * Selected is a primitive boolean, so it is always written. It reads false when the element is
   * absent.
   */
  @XmlElement
  private boolean selected;
  
  /**
   * JAXB uses this no-arg constructor. The item stays null and is left out, while selected stays
   * false.
   */
  public FlagForCommentRecord() {
    super();
  }
  
  /**
   * Creates a new <code>FlagForCommentRecord</code>
   * @param item the item name
   * @param selected whether the item is now flagged
   */
  public FlagForCommentRecord(final String item,
                              final boolean selected) {
    super();
    this.item = item;
    this.selected = selected;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "FlagForComment{"
        + "item='" + item + '\''
        + ", selected=" + selected
        + ", time=" + getTime() 
        + '}';
  }
}
