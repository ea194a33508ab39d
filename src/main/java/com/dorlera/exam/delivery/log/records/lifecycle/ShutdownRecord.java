package com.dorlera.exam.delivery.log.records.lifecycle;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written at shutdown with the number of distinct items entered and whether
 * that reached the number of items in the exam.
 */
@XmlRootElement(name = "shutdown")
public final class ShutdownRecord extends DeliveryLogRecord {
  /**
   * Both are primitives, so they are always written: 0 and false if the setters are never called
   * before the record is written.
   */
  @XmlElement
  private int itemCount;
  
  @XmlElement
  private boolean maxItem;
  
  /**
   * Creates a new <code>ShutdownRecord</code>
   */
  public ShutdownRecord() {
    super();
  }
  
  /**
   * @param itemCount the number of distinct items entered
   */
  public void setItemCount(final int itemCount) {
    // No check is made; a caller may store any count, including one above the number of items in
    // the exam.
    this.itemCount = itemCount;
  }
  
  /**
   * @param maxItem whether every item of the exam was entered
   */
  public void setMaxItem(final boolean maxItem) {
    this.maxItem = maxItem;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Shutdown{"
        + "itemCount=" + itemCount
        + ", maxItem=" + maxItem
        + ", time=" + getTime() 
        + '}';
  }
}
