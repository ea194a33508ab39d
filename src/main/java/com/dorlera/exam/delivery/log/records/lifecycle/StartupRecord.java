package com.dorlera.exam.delivery.log.records.lifecycle;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record written at startup; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "startup")
public final class StartupRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>StartupRecord</code>
   */
  public StartupRecord() {
    // Also used by JAXB, which creates records through the no-argument constructor.
    super();
  }
}
