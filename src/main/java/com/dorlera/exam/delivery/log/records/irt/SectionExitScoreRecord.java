package com.dorlera.exam.delivery.log.records.irt;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written at the end of the exam with the score of a section.
 */
@XmlRootElement(name = "section-exit-score")
public final class SectionExitScoreRecord extends DeliveryLogRecord {
  /**
   * The score is kept as the string it is given, not as a number, and it is written unchanged.
   */
  @XmlElement
  private String score;
  
  @XmlElement
  private String section;
  
  /**
   * JAXB uses this no-arg constructor. Both fields stay null and are left out of the XML.
   */
  public SectionExitScoreRecord() {
    super();
  }
  
  /**
   * Creates a new <code>SectionExitScoreRecord</code>
   * @param score the score
   * @param section the section name
   */
  public SectionExitScoreRecord(final String score,
                                final String section) {
    super();
    // The score comes first and the section second, so callers must not swap the two strings.
    this.score = score;
    this.section = section;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "SectionExitScore{"
        + "score='" + score + '\''
        + ", section='" + section + '\''
        + ", time=" + getTime() 
        + '}';
  }
}
