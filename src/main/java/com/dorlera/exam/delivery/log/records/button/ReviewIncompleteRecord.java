package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the review incomplete button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "review-incomplete")
public final class ReviewIncompleteRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>ReviewIncompleteRecord</code>
   */
  public ReviewIncompleteRecord() {
    // This no-arg constructor is for JAXB. It sets nothing, so time stays null until set.
    super();
  }
}
