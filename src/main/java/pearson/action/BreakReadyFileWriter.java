/*
 * Writes the break-ready file each time it runs. The file path is fixed once, from the
 * communications file, at construction. Each execute passes four things to the writer: the
 * assessment state, that path, the break id taken from the event when it is a SectionBreakEvent,
 * and the section time remaining that the EndBreakBuilder hands back.
 */
package pearson.action;

import com.dorlera.util.Validator;

import java.io.File;

import pearson.breaks.EndBreakBuilder;
import pearson.event2.SectionBreakEvent;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.init.FileCommandJob;

public class BreakReadyFileWriter implements Action
    {

      private final ExamState assessment;

      private final String breakFilePath;

      private final EndBreakBuilder breakInfo;

      public BreakReadyFileWriter(final ExamState assessment,
                                  final File dmCommunicationsFile,
                                  final EndBreakBuilder breakInfo)
      {
        super();
        Validator.requireNonNull("assessment", assessment);
        Validator.requireNonNull("dmCommunicationsFile", dmCommunicationsFile);
        Validator.requireNonNull("breakInfo", breakInfo);
        this.assessment = assessment;
        // Only the absolute path is kept, resolved once here, so a later change of working
        // directory does not move where the file is written.
        this.breakFilePath = dmCommunicationsFile.getAbsolutePath();
        this.breakInfo = breakInfo;
      }

      @Override
      public void configure(final Object ...params) 
      {
      }

      @Override
      public long execute(final StateEvent event) 
      {
        Validator.requireNonNull("event", event);

        // This stays null for any event that is not a SectionBreakEvent, and that null is passed
        // on to the writer as the break id.
        String breakID = null;

        if (SectionBreakEvent.class.isAssignableFrom(event.getClass()))
        {
          final SectionBreakEvent sbe = (SectionBreakEvent) event;

          breakID = sbe.getBreakId();
        }

        //write the break ready file
        FileCommandJob.writeBreakReadyFile(this.assessment,
                                           this.breakFilePath,
                                           breakID,
                                           breakInfo.removeSectionTimeRemaining());

        return 0;
      }
    }
