package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the review all button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "review-all")
public final class ReviewAllRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>ReviewAllRecord</code>
   */
  public ReviewAllRecord() {
    // JAXB needs this no-arg constructor. It sets nothing, so time stays null.
    super();
  }
}
