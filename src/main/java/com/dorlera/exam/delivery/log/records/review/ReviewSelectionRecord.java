/*
 * Marker record with no fields of its own, marshalled by JAXB as a review-selection root element
 * carrying only inherited state.
 */
package com.dorlera.exam.delivery.log.records.review;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "review-selection")
public final class ReviewSelectionRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>ReviewSelectionRecord</code>
   */
  public ReviewSelectionRecord() {
    super();
  }
}
