package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the next button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "next")
public final class NextRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>NextRecord</code>
   */
  public NextRecord() {
    // JAXB needs this no-arg constructor. It sets nothing.
    super();
  }
}
