/*
 * Implements ExamSettings over a parsed exam record file, mostly by delegating to it. Two values
 * need section lookups: the client version, taken from DefinitionData, and the result path in
 * replay mode, taken from the Exam section. The mode chosen at construction decides which result
 * path is returned.
 */
package vue.exam.driver.init;

import java.io.File;

import pearson.exam.ExamMode;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.Record;
import pearson.xmd.ExamRecordFile;

public class StartupExamInfo
implements ExamSettings
{

  private final ExamMode mode;
  private final ExamRecordFile examFile;

  public StartupExamInfo(ExamRecordFile file, ExamMode mode)
  {
    examFile = file;
    this.mode = mode;
  }

  @Override
  public Integer getDriverID()
  {
    return examFile.getDriverId();
  }

  @Override
  public Integer getTimeLimitAdjustment()
  {
    return examFile.getTimeLimitAdjustment();
  }

  @Override
  public Integer getSessionTimeOverride()
  {
    return examFile.getSessionTimeOverride();
  }

  @Override
  public String getExamName()
  {
    return examFile.getExamName();
  }

  @Override
  public String getExamFile()
  {
    return examFile.getExamFile();
  }

  @Override
  public String getTestTitle()
  {
    return examFile.getTestTitle();
  }

  @Override
  public String getClientVersion()
  {
    // Returns an empty string when the section, the record or the Version field is missing.
    String s = "";
    try {
      DataSection section = examFile.findSection("DefinitionData");
      if (section != null) {
        // The record is keyed by the exam version id as a string, and the Version column is found
        // by its field index in the section.
        final Record record = section.getRecord(examFile.getExamVersionId().toString());
        final int index = section.indexOfField("Version");
        if (record != null && index >= 0) {
          s = record.getValue(index);
        }
      }
      return s;
    }
    catch (FormatException f) {
      // FormatException from the lookup is rethrown unchecked, with the original as its cause.
      throw new RuntimeException("Failed reading definition data from startup file", f);
    }
  }

  @Override
  public String getResultFileName()
  {
    return examFile.getResultsFile();
  }

  @Override
  public String getResultDirectory()
  {
    return examFile.getResultsDir();
  }

  @Override
  public String getResultFilePath()
  {
    // Replay returns the recorded OriginalResultFilePath, or null when the section or the record
    // is missing. Every other mode joins the results directory and file name with the platform
    // separator, so "out" and "r.xml" give "out/r.xml" on Unix-like systems.
    if (mode == ExamMode.REPLAY) {
      try {
        final DataSection section = examFile.findSection("Exam");
        if (section != null) {
          final Record record = section.getRecord("OriginalResultFilePath");
          return (record != null) ? record.getValue(0) : null;
        }
        return null;
      }
      catch (FormatException f) {
        throw new RuntimeException("Error retrieving Result File Path", f);
      }
    }
    return new File(examFile.getResultsDir(), examFile.getResultsFile()).getPath();
  }

}
