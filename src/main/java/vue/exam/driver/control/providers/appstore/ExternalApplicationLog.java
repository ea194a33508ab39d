package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.io.File;

import pearson.xmd.ExamRecordFile;
import vue.exam.core.script.api.ImmutableItem;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * Names the log file of an external application after the results file, the current item and
 * the application: for results file "R1.xml", item "Q3" and application "tools/editor.exe" the
 * log file is "R1_Q3_editor.log". The log file is kept beside the results file.
 */
public final class ExternalApplicationLog
      implements LogFileNamer {

   private final ImmutableSystem system;
   private final ExamRecordFile startupFile;

   /**
    * @param startupFile the startup file naming the results file; null when no results are
    *        written, and the log file is then named after the item and application alone
    */
   public ExternalApplicationLog(
         final ImmutableSystem system,
         final ExamRecordFile startupFile) {

      Validator.requireNonNull("system", system);
      this.system = system;
      this.startupFile = startupFile;
   }

   @Override
   public final String getLogFile(
         final String applicationLabel) {

      final StringBuilder name = new StringBuilder();
      // Each prefix is added only when available. With no results file and no current item,
      // "tools/editor.exe" gives just "editor.log".
      if (startupFile != null && startupFile.getResultsFile() != null) {
         name.append(baseName(startupFile.getResultsFile())).append('_');
      }
      final ImmutableItem item = system.getCurrentItem();
      // A null current item leaves out the item part and its underscore.
      if (item != null) {
         name.append(item.getName()).append('_');
      }
      // A null label fails in baseName, because new File(null) throws NullPointerException.
      return name.append(baseName(applicationLabel)).append(".log").toString();
   }

   private static String baseName(final String path) {
      // Directories are dropped, then the last extension: "tools/editor.exe" gives "editor" and
      // "a.b.txt" gives "a.b".
      final String name = new File(path).getName();
      final int dot = name.lastIndexOf('.');
      // dot > 0 keeps a leading-dot name whole, so ".profile" stays ".profile". A name without a
      // dot also stays whole.
      return (dot > 0) ? name.substring(0, dot) : name;
   }
}
