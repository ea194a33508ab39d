/*
 * Marker record with no fields of its own, marshalled by JAXB as a review-start root element
 * carrying only inherited state.
 */
package com.dorlera.exam.delivery.log.records.review;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "review-start")
public final class ReviewStartRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>ReviewStartRecord</code>
   */
  public ReviewStartRecord() {
    super();
  }
}
