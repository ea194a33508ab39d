/*
 * Holds the fields of a choice response: its choices, minimum and maximum counts, reported and
 * response types, status, and value. The two fromDescriptor factories copy these out of a
 * ResponseDescriptor and turn its type and status into strings. The second factory puts a supplied
 * correct response in place of the descriptor's value. toString joins every field into one
 * semicolon-separated line, and getInputAsString returns that line as the input's text form.
 */
package pearson.input;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.Collections;
import java.util.List;

public class ChoiceResponseInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;

  private final List<String> allChoices;
  private final String ident;
  private final int maxChoices;
  private final int minChoices;
  private final String reportedType;
  private final String responseType;
  private final String status;
  private final String value;

  public ChoiceResponseInput(List<String> allChoices, String ident, int maxChoices, int minChoices, String reportedType, String responseType,
      String status, String value) {
    this.allChoices = allChoices;
    this.ident = ident;
    this.maxChoices = maxChoices;
    this.minChoices = minChoices;
    this.reportedType = reportedType;
    this.responseType = responseType;
    this.status = status;
    this.value = value;
  }

  public static ChoiceResponseInput fromDescriptor(ResponseDescriptor responseDescriptor) {
    // The choice list is wrapped in an unmodifiable view rather than copied, so callers of
    // getAllChoices cannot change it through this object. A null type or status from the
    // descriptor throws NullPointerException at the toString calls.
    return new ChoiceResponseInput(Collections.unmodifiableList(responseDescriptor.getAllChoices()), responseDescriptor.getIdent(),
        responseDescriptor.getMaxChoices(), responseDescriptor.getMinChoices(), responseDescriptor.getReportedType(),
        responseDescriptor.getType().toString(), responseDescriptor.getStatus().toString(), responseDescriptor.getValue());
  }

  /**
   * Copies the descriptor the same way as the one-argument factory, except that the value field
   * gets correctResponse, so getValue returns that answer instead of the descriptor's value.
   */
  public static ChoiceResponseInput fromDescriptor(ResponseDescriptor responseDescriptor, String correctResponse) {
    return new ChoiceResponseInput(Collections.unmodifiableList(responseDescriptor.getAllChoices()), responseDescriptor.getIdent(),
        responseDescriptor.getMaxChoices(), responseDescriptor.getMinChoices(), responseDescriptor.getReportedType(),
        responseDescriptor.getType().toString(), responseDescriptor.getStatus().toString(), correctResponse);
  }

  public String getValue() {
    return value;
  }

  public String getReportedType() {
    return reportedType;
  }

  public int getMinChoices() {
    return minChoices;
  }

  public int getMaxChoices() {
    return maxChoices;
  }

  public String getIdent() {
    return ident;
  }

  public List<String> getAllChoices() {
    return allChoices;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Fields always appear in this fixed order, for example "allChoices = [A, B]; ident = q1;
   * maxChoices = 1; ...". A null field prints as "null".
   */
  public String toString() {
    StringBuilder toReturn = new StringBuilder("allChoices = ").append(this.allChoices).append("; ident = ").append(ident);
    toReturn.append("; maxChoices = ").append(maxChoices).append("; minChoices = ").append(minChoices).append("; reportedType = ")
        .append(reportedType);
    toReturn.append("; status = ").append(status).append("; responseType = ").append(responseType).append("; value = ").append(value);
    return toReturn.toString();
  }

  public String getInputAsString() {
    return toString();
  }

  public String getResponseType() {
    return responseType;
  }
}
