package com.dorlera.exam.delivery.log.records.irt;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written on item exit with the interim standard error of measurement.
 */
@XmlRootElement(name = "interim-sem")
public final class InterimSEMRecord extends DeliveryLogRecord {
  /**
   * This is a boxed Double, so a null SEM is left out of the XML and toString prints "null".
   */
  @XmlElement
  private Double sem;
  
  /**
   * JAXB uses this no-arg constructor. The SEM then stays null.
   */
  public InterimSEMRecord() {
    super();
  }
  
  /**
   * Creates a new <code>InterimSEMRecord</code>
   * @param sem the interim standard error of measurement
   */
  public InterimSEMRecord(final Double sem) {
    super();
    this.sem = sem;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "InterimSEM{"
        + "sem=" + sem
        + ", time=" + getTime() 
        + '}';
  }
}
