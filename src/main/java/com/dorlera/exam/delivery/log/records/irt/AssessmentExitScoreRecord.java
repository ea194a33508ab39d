package com.dorlera.exam.delivery.log.records.irt;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written at the end of the exam with the exam score.
 */
@XmlRootElement(name = "assessment-exit-score")
public final class AssessmentExitScoreRecord extends DeliveryLogRecord {
  /**
   * The score is kept as the string it is given, not as a number, and it is written unchanged.
   */
  @XmlElement
  private String score;
  
  /**
   * JAXB uses this no-arg constructor. A null score is left out of the XML.
   */
  public AssessmentExitScoreRecord() {
    super();
  }
  
  /**
   * Creates a new <code>AssessmentExitScoreRecord</code>
   * @param score the score
   */
  public AssessmentExitScoreRecord(final String score) {
    super();
    this.score = score;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "AssessmentExitScore{"
        + "score='" + score + '\''
        + ", time=" + getTime() 
        + '}';
  }
}
