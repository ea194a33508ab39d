package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the end review button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "review-end-button")
public final class ReviewEndButtonRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>ReviewEndButtonRecord</code>
   */
  public ReviewEndButtonRecord() {
    // This no-arg constructor is for JAXB. It sets nothing, so time stays null until set.
    super();
  }
}
