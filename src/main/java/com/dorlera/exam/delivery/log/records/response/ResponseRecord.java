/*
 * Holds one logged response to an item, with its type, status and scoring flags, and is marshalled
 * by JAXB as a response root element extending DeliveryLogRecord. equals, hashCode and toString
 * all include the inherited time, so two records with identical fields but different times are
 * unequal.
 */
package com.dorlera.exam.delivery.log.records.response;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "response")
public final class ResponseRecord extends DeliveryLogRecord {
  /**
   * JAXB binds these private fields directly, writing each as a child element named after the
   * field.
   */
  @XmlElement
  private String item;
  
  @XmlElement
  private String type;
  
  @XmlElement
  private String response;
  
  @XmlElement
  private int status;
  
  @XmlElement
  private boolean scored;
  
  @XmlElement
  private boolean correct;
  
  /**
   * JAXB creates instances through this no-argument constructor when unmarshalling and then fills
   * the fields.
   */
  public ResponseRecord() {
    super();
  }
  
  /**
   * Creates a new <code>ResponseRecord</code>
   * @param item the item
   * @param type the response type
   * @param response the response
   * @param status the response status
   * @param scored whether the response is scored
   * @param correct whether the response is correct
   */
  public ResponseRecord(final String item, 
                        final String type, 
                        final String response, 
                        final int status, 
                        final boolean scored, 
                        final boolean correct) {
    super();
    this.item = item;
    this.type = type;
    this.response = response;
    this.status = status;
    this.scored = scored;
    this.correct = correct;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Response{"
        + "item='" + item + '\''
        + ", type='" + type + '\''
        + ", response='" + response + '\''
        + ", status=" + status
        + ", scored=" + scored
        + ", correct=" + correct
        + ", time=" + getTime() 
        + '}';
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Hashes the same seven values that equals compares, with a null string or null time
    // contributing 0, so equal records always get equal hashes.
    int result = item == null ? 0 : item.hashCode();
    result = 31 * result + (type == null ? 0 : type.hashCode());
    result = 31 * result + (response == null ? 0 : response.hashCode());
    result = 31 * result + status;
    result = 31 * result + (scored ? 1 : 0);
    result = 31 * result + (correct ? 1 : 0);
    result = 31 * result + (getTime() == null ? 0 : getTime().hashCode());
    return result;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object aThat) {
    if (this == aThat) { return true; }
    // Requires the exact same class, so a record of another DeliveryLogRecord type is never equal
    // to this one even when the times match.
    if (aThat == null || getClass() != aThat.getClass()) { return false; }
    ResponseRecord that = (ResponseRecord)aThat;
    return correct == that.correct
        && scored == that.scored
        && status == that.status
        && (item == null ? that.item == null : item.equals(that.item))
        && (response == null ? that.response == null : response.equals(that.response))
        && (type == null ? that.type == null : type.equals(that.type))
        && (getTime() == null ? that.getTime() == null : getTime().equals(that.getTime()));
  }
}
