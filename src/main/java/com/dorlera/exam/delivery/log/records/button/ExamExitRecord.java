package com.dorlera.exam.delivery.log.records.button;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Written when the candidate leaves the exam through the end button: the message shown and the answer given.
 */
@XmlRootElement(name = "exam-exit")
public final class ExamExitRecord extends DeliveryLogRecord {
  @XmlElement
  private String title;
  
  @XmlElement
  private String text;
  
  @XmlElement
  private String answer;
  
  /**
   * JAXB uses this no-arg constructor when reading a record. The fields then stay null, and null
   * fields are left out of the XML.
   */
  public ExamExitRecord() {
    super();
  }
  
  /**
   * Creates a new <code>ExamExitRecord</code>
   * @param title the title of the message shown
   * @param text the text of the message shown
   * @param answer the answer given to the message
   */
  public ExamExitRecord(final String title,
                        final String text,
                        final String answer) {
    super();
    this.title = title;
    this.text = text;
    this.answer = answer;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The label is "ExamExit", not the class name. Time is read through getTime because the field
    // is private to the base class.
    return "ExamExit{"
        + "title='" + title + '\''
        + ", text='" + text + '\''
        + ", answer='" + answer + '\''
        + ", time=" + getTime() 
        + '}';
  }
}
