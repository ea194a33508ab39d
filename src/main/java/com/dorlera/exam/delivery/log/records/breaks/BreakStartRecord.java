package com.dorlera.exam.delivery.log.records.breaks;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record written when a break starts; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "break-start")
public final class BreakStartRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>BreakStartRecord</code>
   */
  public BreakStartRecord() {
    // JAXB needs this no-arg constructor. It sets nothing, so time stays null until set.
    super();
  }
}
