package com.dorlera.exam.delivery.log.records.item;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written when an item is entered.
 */
@XmlRootElement(name = "item-enter")
public final class ItemEnterRecord extends DeliveryLogRecord {
  @XmlElement
  private String item;
  
  @XmlElement
  private String response;
  
  @XmlElement
  private String reviewType;
  
  /**
   * Boxed so a missing difficulty can be null, and JAXB leaves a null field out of the XML rather
   * than writing 0.
   */
  @XmlElement
  private Double difficulty;
  
  @XmlElementWrapper(name = "objectives")
  @XmlElement(name = "objective")
  private List<String> objectives;
  
  /**
   * No-argument constructor for JAXB, which creates the record before filling it; every field
   * stays null.
   */
  public ItemEnterRecord() {
    super();
  }
  
  /**
   * Creates a new <code>ItemEnterRecord</code>
   * @param item the item name
   * @param response the response
   * @param reviewType the review type, or null
   * @param difficulty the item difficulty
   * @param objectives the identities of the item objectives
   */
  public ItemEnterRecord(final String item,
                         final String response,
                         final String reviewType,
                         final Double difficulty,
                         final Collection<String> objectives) {
    super();
    this.item = item;
    this.response = response;
    this.reviewType = reviewType;
    this.difficulty = difficulty;
    // Copies the collection so later changes by the caller do not reach the record; a null
    // collection stays null, so no objectives wrapper is written.
    this.objectives = objectives == null ? null : new ArrayList<String>(objectives);
  }
  
  /**
   * @return the item name
   */
  public String getIdent() {
    return item;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "ItemEnter{"
        + "item='" + item + '\''
        + ", response='" + response + '\''
        + ", reviewType='" + reviewType + '\''
        + ", difficulty=" + difficulty
        + ", objectives=" + objectives
        + ", time=" + getTime() 
        + '}';
  }
}
