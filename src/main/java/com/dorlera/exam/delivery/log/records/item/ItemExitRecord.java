package com.dorlera.exam.delivery.log.records.item;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written when an item is left.
 */
@XmlRootElement(name = "item-exit")
public final class ItemExitRecord extends DeliveryLogRecord {
  @XmlElement
  private String item;
  
  @XmlElement
  private String response;
  
  /**
   * The primitive fields are always written, so a missing completion status appears as -1 rather
   * than being left out.
   */
  @XmlElement
  private boolean correct;
  
  @XmlElement
  private int status;
  
  @XmlElementWrapper(name = "variables")
  @XmlElement(name = "variable")
  private List<Variable> variables;
  
  @XmlElement
  private String reviewType;
  
  @XmlElement
  private long elapsedTime;
  
  /**
   * No-argument constructor for JAXB; the primitives keep their defaults of false, 0 and 0 until
   * unmarshalled.
   */
  public ItemExitRecord() {
    super();
  }
  
  /**
   * Creates a new <code>ItemExitRecord</code>
   * @param item the item name
   * @param response the response
   * @param correct whether the response is correct
   * @param status the completion status ordinal, or -1
   * @param variables the item variables
   * @param reviewType the review type, or null
   * @param elapsedTime the time the item was presented, in milliseconds
   */
  public ItemExitRecord(final String item,
                        final String response,
                        final boolean correct,
                        final int status,
                        final Collection<Variable> variables,
                        final String reviewType,
                        final long elapsedTime) {
    super();
    this.item = item;
    this.response = response;
    this.correct = correct;
    this.status = status;
    // Copied for the same reason as the objectives of the enter record; a null collection stays
    // null and writes no variables wrapper.
    this.variables = variables == null ? null : new ArrayList<Variable>(variables);
    this.reviewType = reviewType;
    // Milliseconds, so an item shown for a minute and a half records 90000.
    this.elapsedTime = elapsedTime;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "ItemExit{"
        + "item='" + item + '\''
        + ", response='" + response + '\''
        + ", correct=" + correct
        + ", status=" + status
        + ", variables=" + variables
        + ", reviewType='" + reviewType + '\''
        + ", elapsedTime=" + elapsedTime
        + ", time=" + getTime() 
        + '}';
  }
}
