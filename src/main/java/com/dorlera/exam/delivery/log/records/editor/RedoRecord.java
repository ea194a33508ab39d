package com.dorlera.exam.delivery.log.records.editor;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for a redo in the editor; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "redo")
public final class RedoRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>RedoRecord</code>
   */
  public RedoRecord() {
    // JAXB needs this no-arg constructor. It sets nothing, so time stays null.
    super();
  }
}
