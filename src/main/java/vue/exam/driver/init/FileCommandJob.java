/*
 * Carries commands between the test driver and a delivery manager through encrypted command files.
 * Each run of the polling job looks for the file at a fixed path. When the file is there, the job
 * renames it with a millisecond suffix, decrypts it and parses it into "Commands" and "Parameters"
 * sections. It then turns the BreakResume, BreakTest, ExtendTime, StopTest and AbandonExam entries
 * into SystemRequests for the dispatcher. Any Throwable goes to the failure handler. The static
 * writers work the other way: they build a Commands section and an optional Parameters section and
 * write them through an encrypting stream to a given path.
 */
package vue.exam.driver.init;

import com.dorlera.util.Validator;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.command.SystemRequest;
import pearson.command.CommandName;
import pearson.command.SystemRequestDispatcher;
import pearson.exam.ExamStatus;
import pearson.exam.FailureHandler;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.IniFile;
import pearson.ini.Record;
import pearson.R.DecryptingInputStream;
import pearson.R.EncryptingOutputStream;
import pearson.traversal.DepthFirstDispatcher;
import pearson.traversal.TimingAccumulator;
import pearson.visit.Dispatcher;
import pearson.xmd.CommandFile;
import pearson.xmd.DmCommandFile;
import vue.exam.driver.control.providers.ExamState;

public class FileCommandJob
extends PollingTask
{

   // Fields *******************************************************************

   private static final Category log = Logger.getLogger(FileCommandJob.class);

   /**
    * Receives every Throwable raised during run, including the FormatException thrown when
    * renaming keeps failing.
    */
   private final FailureHandler errorHandler;
   /**
    * Path that is polled; the job never deletes it, it only renames it away.
    */
   private final File commandFile;
   /**
    * Receives one SystemRequest for each recognised command in a file.
    */
   private final SystemRequestDispatcher requestHandler;

   /**
    * Counts consecutive failed renames and is reset to 0 by a successful one. Failures 1 to 9 only
    * log a warning and leave the file for the next run; the 10th throws.
    */
   private int renameFailures;

   // Constructor *************************************************************

   public FileCommandJob(File target,
                         SystemRequestDispatcher requestHandler,
                         FailureHandler errorHandler)
   {
      super("File Command Monitor", 1000, false);

      // Null arguments fail here at construction instead of at the first poll.
      Validator.requireNonNull("target", target);
      Validator.requireNonNull("requestHandler", requestHandler);
      Validator.requireNonNull("errorHandler", errorHandler);

      commandFile = target;
      this.requestHandler = requestHandler;
      this.errorHandler = errorHandler;
   }

   // Implementation of Runnable interface ********************************************************************************

   private void dispatchCommand(DataSection cmdSection,
                                DataSection paramSection,
                                String cmdName,
                                CommandName dispatchCommand)
   {
      // Sends one command as a SystemRequest with the first value of its record; an absent command
      // sends nothing. ExtendTime is the one exception: when Parameters holds TimeToDeduct, that
      // record's first value with "s" appended is sent instead, so TimeToDeduct=300 sends "300s".
      Record cmdRecord = cmdSection.getRecord(cmdName);
      Record extendTimeRec = null;
      // The Parameters section may be missing from the file, so paramSection can be null.
      if (paramSection != null) {
         extendTimeRec = paramSection.getRecord("TimeToDeduct");
      }
      if (cmdRecord != null) {
         // The command name comparison ignores case; for every other command, the command record's
         // own value is sent.
         if (cmdName.equalsIgnoreCase("ExtendTime") && extendTimeRec != null) {
            final String param = extendTimeRec.getValue(0).concat("s");
            requestHandler.dispatch(new SystemRequest(dispatchCommand, param));
         } else {
            final String value = cmdRecord.getValue(0);
            requestHandler.dispatch(new SystemRequest(dispatchCommand, value));
         }
      }
   }

   @Override
   public void run()
   {
      // Each call handles at most one file. Every exception, including parse errors and the rename
      // limit, ends in the outer catch.
      try {
         // Having no file is the normal idle case, and the run returns quietly.
         if (!commandFile.exists()) {
            return;
         }

         log.info(new StringBuilder("System found communication file '").append(commandFile.getName()).append('\'').toString());

         // The suffix gives the file a unique name, e.g. "cmd.dat" becomes "cmd.dat.<millis>".
         // Once it is renamed, later polls find no file at the original path, so the same commands
         // are not dispatched twice.
         final File renamedFile = new File(commandFile.getPath() + '.' + System.currentTimeMillis());
         if (commandFile.renameTo(renamedFile)) {
            renameFailures = 0;
         } else {
            String errorMessage = new StringBuilder("Unable to rename the communications file from \"").append(commandFile.getName()).append("\" to \"").append(renamedFile.getName()).append("\".").toString();
            renameFailures++;
            // Only the 10th consecutive failure escalates; earlier failures fall through to the
            // warning and return.
            if (renameFailures >= 10) {
               throw new FormatException(errorMessage);
            }
            log.warn(errorMessage);
            // The file is left where it is, so the next run tries the rename again.
            return;
         }

         log.info(new StringBuilder("System renamed the communication file to '").append(renamedFile).append('\'').toString());

         CommandFile commandFileData;
         commandFileData = new CommandFile(renamedFile.getPath());

         // The file content is encrypted and is read through DecryptingInputStream. The finally
         // block below closes the reader whether parsing succeeds or fails.
         final BufferedReader reader = new BufferedReader(new InputStreamReader(new DecryptingInputStream(new FileInputStream(renamedFile))));

         try {
            commandFileData.readFrom(reader);
            // Parameters is optional and is null-checked wherever it is used; Commands is used
            // directly.
            final DataSection commandSection = commandFileData.findSection("Commands");
            final DataSection paramSection = commandFileData.findSection("Parameters");
            final Record breakResumeRecord = commandSection.getRecord("BreakResume");

            // BreakResume is handled before the other commands. It carries the break id and, when
            // Parameters has PooledBreakTimeRemaining, that value; otherwise it carries null.
            if (breakResumeRecord != null) {

               final String breakID = breakResumeRecord.getValue(0);
               String pooledBreakTimeRemaining = null;

               if (paramSection != null) {
                  final Record timeRemainingRecord = paramSection.getRecord("PooledBreakTimeRemaining");
                  pooledBreakTimeRemaining = ((timeRemainingRecord != null) ? timeRemainingRecord.getValue(0) : null);
               }

               requestHandler.dispatch(new SystemRequest(CommandName.BREAK_RESUME, breakID, pooledBreakTimeRemaining));
            }

            // The remaining commands are dispatched in this fixed order, so a file that holds
            // several of them produces requests in the order BreakTest, ExtendTime, StopTest,
            // AbandonExam.
            dispatchCommand(commandSection, paramSection, "BreakTest", CommandName.BREAK_TEST);
            dispatchCommand(commandSection, paramSection, "ExtendTime", CommandName.EXTEND_TIME);
            dispatchCommand(commandSection, paramSection, "StopTest", CommandName.STOP_TEST);
            dispatchCommand(commandSection, paramSection, "AbandonExam", CommandName.ABANDON_EXAM);

         } finally {
            try {
               // Close errors are swallowed so that they cannot replace the outcome of processing.
               reader.close();
            } catch (Throwable t) {
               //noop
            }
         }

      } catch (Throwable ex) {
         // The renamed file stays on disk. The failure is logged at info level and then escalated.
         log.info(new StringBuilder("System encountered an exception while processing the communications file '").append(commandFile.getName()).append('\'').toString());
         errorHandler.escalateCriticalFailure(ex);
      }
   }

   // Write File Utils **********************************************************

   public static void writeReturnCodeFile(String commFilePath,
                                          ExamStatus status,
                                          long sessionTotalTime,
                                          long sessionTimeRemaining,
                                          long sessionTimeUsed,
                                          long sessionTimeAdjustment,
                                          boolean sessionTimeExpired,
                                          String score,
                                          String minScore,
                                          String maxScore,
                                          String grade)
   throws FormatException
   {
      // Writes a Commands section with ReturnCode set to the status code, and a Parameters section
      // with the session timing values and score fields. A null path throws before anything is
      // built, and write errors reach the caller as FormatException.
      if (commFilePath == null) {
         throw new NullPointerException("Null: path");
      }
      final IniFile iniFile = new DmCommandFile(commFilePath);

      DataSection section = new DataSection(iniFile, "Commands", null, null);
      iniFile.addSection(section);

      section.addRecord("ReturnCode", Integer.toString(status.getCode()));

      section = new DataSection(iniFile, "Parameters", null, null);
      iniFile.addSection(section);

      // Timing values are written as given, as decimal strings, with no unit conversion here.
      section.addRecord("SessionTotalTime", String.valueOf(sessionTotalTime));
      section.addRecord("SessionTimeRemaining", String.valueOf(sessionTimeRemaining));
      section.addRecord("SessionTimeUsed", String.valueOf(sessionTimeUsed));
      section.addRecord("SessionTimeAdjustment", String.valueOf(sessionTimeAdjustment));
      // The boolean becomes "true" or "false".
      section.addRecord("SessionTimeExpired", String.valueOf(sessionTimeExpired));

      // Score strings are passed to addRecord unchanged.
      section.addRecord("Score", score);
      section.addRecord("MinScore", minScore);
      section.addRecord("MaxScore", maxScore);
      section.addRecord("Grade", grade);

      writeFile(iniFile, commFilePath);
   }

   public static void writeAbandonFailedFile(String commFilePath)
   {
      // Writes only Commands/ReturnCode with the abandon-request-failed status code.
      if (commFilePath == null) {
         throw new NullPointerException("Null: path");
      }
      try {
         final IniFile iniFile = new DmCommandFile(commFilePath);

         final DataSection section = new DataSection(iniFile, "Commands", null, null);
         iniFile.addSection(section);

         section.addRecord("ReturnCode", Integer.toString(ExamStatus.ABANDON_EXAM_REQUEST_FAILED.getCode()));

         writeFile(iniFile, commFilePath);
      }
      catch (Exception e) {
         // Any failure, including a FormatException from writeFile, is rethrown unchecked with the
         // original as its cause.
         throw new IllegalStateException("Unable to write abandon communications file", e);
      }
   }

   public static void writeBreakReadyFile(ExamState examState,
                                          String commFilePath,
                                          String sectionBreakID,
                                          long sectionTimeRemaining)
   {
      if (commFilePath == null) {
         throw new NullPointerException("Null: path");
      }
      try {
         // Walks the runtime exam depth-first so that TimingAccumulator can gather the time
         // remaining in the session.
         final Dispatcher dispatcher = new DepthFirstDispatcher();
         final TimingAccumulator timing = new TimingAccumulator();
         dispatcher.dispatch(examState.getRuntimeExam(), timing);

         // Both times are converted from milliseconds to whole seconds by integer division, which
         // truncates: 90500 becomes 90.
         final long sessionTimeRemaining = (timing.getTimeRemaining() / 1000L);
         final long secTimeRemaining = (sectionTimeRemaining / 1000L);

         final IniFile iniFile = new DmCommandFile(commFilePath);

         DataSection section = new DataSection(iniFile, "Commands", null, null);
         iniFile.addSection(section);

         // The BreakReady value is the session time remaining, in seconds.
         section.addRecord("BreakReady", String.valueOf(sessionTimeRemaining));

         // Parameters is written only when a break id is given, and then holds that id and the
         // section time in seconds.
         if (sectionBreakID != null) {
            section = new DataSection(iniFile, "Parameters", null, null);
            iniFile.addSection(section);

            section.addRecord("BreakID", sectionBreakID);
            section.addRecord("SectionTimeRemaining", String.valueOf(secTimeRemaining));
         }

         writeFile(iniFile, commFilePath);
      }
      catch (Exception e) {
         throw new IllegalStateException("Unable to write break communications file", e);
      }
   }

   private static void writeFile(IniFile iniFile, String commFilePath)
   throws FormatException
   {
      // The stream chain is file, buffer, encryption, then characters. Closing the writer flushes
      // every layer, so the file is complete only after close.
      BufferedWriter writer = null;
      try {
         writer = new BufferedWriter(new OutputStreamWriter(new EncryptingOutputStream(new BufferedOutputStream(new FileOutputStream(commFilePath)))));
         iniFile.writeTo(writer);
      }
      catch (IOException e) {
         // The cause is turned into message text, so the original exception is not attached.
         throw new FormatException("Error writing communication file \"" + commFilePath + "\" (" + e.getClass().getName() + ": " + e.getMessage() + ')');
      }
      finally {
         if (writer != null) {
            try {
               writer.close();
            }
            catch (IOException e) {
               // A close failure thrown from finally replaces any exception already thrown by
               // writeTo.
               throw new FormatException("Error closing communication file \"" + commFilePath + "\" (" + e.getClass().getName() + ": " + e.getMessage() + ')');
            }
         }
      }
   }

}
