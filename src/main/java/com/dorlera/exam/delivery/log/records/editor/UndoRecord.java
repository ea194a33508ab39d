package com.dorlera.exam.delivery.log.records.editor;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marker record for an undo in the editor; only the element name and the inherited time are written.
 */
@XmlRootElement(name = "undo")
public final class UndoRecord extends DeliveryLogRecord {
  /**
   * Creates a new <code>UndoRecord</code>
   */
  public UndoRecord() {
    // JAXB needs this no-arg constructor. It sets nothing, so time stays null.
    super();
  }
}
