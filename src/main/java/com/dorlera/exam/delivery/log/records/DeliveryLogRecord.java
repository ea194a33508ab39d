package com.dorlera.exam.delivery.log.records;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Base of the records written to the delivery log. Each record is marshalled as
 * its own root element and carries the time, in milliseconds from the start of
 * the log, at which it was recorded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class DeliveryLogRecord implements Serializable {
  /**
   * Time is a boxed Long, so it stays null until set. A null element is left out of the XML.
   */
  @XmlElement
  private Long time;

  /**
   * JAXB creates records through no-arg constructors, so every subclass keeps one.
   */
  protected DeliveryLogRecord() {
    super();
  }

  /**
   * @return the milliseconds from the start of the log to this record, or null
   *         while the record has not been written
   */
  public final Long getTime() {
    return time;
  }

  /**
   * @param time the milliseconds from the start of the log to this record
   */
  public final void setTimeSpentInMilliseconds(final long time) {
    // With field access, JAXB reads and writes the time field directly, not through this setter or
    // getTime.
    this.time = time;
  }

  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return getClass().getSimpleName() + "{time=" + time + '}';
  }
}
