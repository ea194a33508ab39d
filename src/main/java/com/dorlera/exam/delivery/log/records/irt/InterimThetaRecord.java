package com.dorlera.exam.delivery.log.records.irt;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written on item exit with the interim theta.
 */
@XmlRootElement(name = "interim-theta")
public final class InterimThetaRecord extends DeliveryLogRecord {
  /**
   * This is a boxed Double, so a null theta is left out of the XML and toString prints "null".
   */
  @XmlElement
  private Double theta;
  
  /**
   * JAXB uses this no-arg constructor. The theta then stays null.
   */
  public InterimThetaRecord() {
    super();
  }
  
  /**
   * Creates a new <code>InterimThetaRecord</code>
   * @param theta the interim theta
   */
  public InterimThetaRecord(final Double theta) {
    super();
    this.theta = theta;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "InterimTheta{"
        + "theta=" + theta
        + ", time=" + getTime() 
        + '}';
  }
}
