package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for the navigator button; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "navigator-opened")
public final class NavigatorOpenedRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>NavigatorOpenedRecord</code>
   */
  public NavigatorOpenedRecord() {
    // This no-arg constructor is for JAXB. It sets nothing, so time stays null until set.
    super();
  }
}
