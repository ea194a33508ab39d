package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the previous button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "previous")
public final class PreviousRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>PreviousRecord</code>
   */
  public PreviousRecord() {
    // JAXB needs this no-arg constructor. It sets nothing, so time stays null.
    super();
  }
}
