/*
 * Read-only set of exam start-up values: driver id, timing adjustments, exam and client
 * identifiers, and where results go.
 */
package vue.exam.driver.init;

public interface ExamSettings
{

  Integer getDriverID();

  Integer getTimeLimitAdjustment();

  Integer getSessionTimeOverride();

  String getExamName();

  String getExamFile();

  String getClientVersion();

  String getTestTitle();

  String getResultFileName();

  String getResultDirectory();

  String getResultFilePath();

}
