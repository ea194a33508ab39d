/*
 * Holds process-wide settings for a Swing exam viewer in one eagerly created instance: the content
 * directory, dialog texts, screen limits, the main frame and a name-keyed registry of managed
 * windows. main checks for a single configuration-file argument, points the content directory at
 * that file's folder, runs the configuration step, then opens a log file there. Before opening the
 * main frame it refuses to start when a file lock shows another instance running or when the
 * screen is below the minimum, and it warns when the screen differs from the optimal size. Both
 * exit paths release the instance lock before ending the process.
 */
package vue.exam.testdrive;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.config.AddTask;
import pearson.dialog.AppFrame;
import pearson.dialog.ManagedWindow;
import pearson.logging.LogConfig;

/**
 * Wraps an API for a Swing application that needs the following features:
 * 
 * + Ensures only one instance of the application is running. + File resource
 * location utility. + Reports an error message popup when applications start
 * up using incompatible screen resolutions.
 */
public class Application
{
   private final static Category log = Logger.getLogger(Application.class);

   /**
    * Created at class load, so getInstance never returns null and every caller shares these
    * fields.
    */
   private static final Application instance = new Application();
   /**
    * Static so the static exit methods can release it; non-null only while this process holds the
    * lock taken in isAnotherInstanceRunning.
    */
   private static FileLock instanceLock;

   /**
    * Keyed by window name; adding a second window with the same name replaces the first.
    */
   private final Map<String, ManagedWindow> canvases = new HashMap<String, ManagedWindow>();
   private File contentDirectory;

   private String exitApplicationMessage = "Exit the application?";
   /**
    * Each $~{~name~}~ token is replaced in main with a screen or optimal size, or with a line
    * break; text passed to setRecommendedResolutionMessage needs the same tokens for those values
    * to appear.
    */
   private String recommendedResolutionMessage = "Your computer's screen resolution is set to $~{~screen.width~}~ x $~{~screen.height~}~. It is recommended that $~{~newline~}~ a resolution of  $~{~optimalScreenWidth~}~ x $~{~optimalScreenHeight~}~ be used to best simulate the testing experience.";
   private String okButtonText = "OK";
   private String cancelButtonText = "Cancel";
   private String exitMessageBoxTitle = "Exit Application";
   private String resolutionMessageBoxTitle = "Optimal Screen Resolution";
   private File logFile;
   private AppFrame mainFrame;
   /**
    * Null means no limit is configured; the matching setters box the int they receive.
    */
   private Integer minimumScreenHeight;
   private Integer minimumScreenWidth;
   private Integer optimalScreenHeight;
   private Integer optimalScreenWidth;
   private String resumeStateMessage = "You previously left this session unfinished.\n\n" +
           "Would you like to resume the session from where you left off?\n" +
           "(Click no if you prefer to discard your previous answers and restart the session from the beginning.)";
   private String saveStateMessage = "You have chosen to end the session.  Would you like to leave this session unfinished?\n\n" +
           "* Click YES if you want to be able to resume the session later from where you left off.  Your current\n" +
           "answers will be saved.\n\n" +
           "* Click NO if you do NOT want to resume the session in the future.  Your current answers will NOT be saved.\n" +
           "To run the session again, you will need to restart it again from the beginning.";

   /**
    * Any Throwable from the startup steps, including the argument checks, ends in exit(error),
    * which shows a dialog and exits with status 1.
    */
   public static void main(String[] args)
   {
      LogConfig.initConsoleAppender();
      try
      {

         // Exactly one argument is accepted: the configuration file path.
         if(args.length == 0)
            throw new IllegalArgumentException("The TestDrive XML configuration file was not specified as a command line argument.");

         if(args.length > 1)
            throw new IllegalArgumentException("More than one command line argument was specified.");

         File configFile = new File(args[0]);

         if(!configFile.isFile())
            throw new IllegalArgumentException("The configuration file specfied on the command line is not a file.");

         if(!configFile.exists())
            throw new IllegalArgumentException("The configuration file specified on the command line does not exist.");

         // Set first, so the log file, the lock file and getFileResource all resolve inside the
         // configuration file's folder.
         Application.getInstance().setContentDirectory(configFile.getAbsoluteFile().getParentFile());
         AddTask.configureApplication(configFile);

         Application app = Application.getInstance();

         // The log sits beside the configuration file, e.g. a configuration in /exams/demo gives
         // /exams/demo/Application.log.
         app.logFile = new File(app.contentDirectory + File.separator + "Application.log");
         LogConfig.initFileAppender(app.logFile);
         LogConfig.initConsoleAppender();

         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

         String message;
         // The checks below read mainFrame and the screen limits, which main never assigns itself;
         // a limit pair left null skips its check.
         if(app.isAnotherInstanceRunning())
         {
			// Here main disposes the frame and returns without calling exit; this process holds no
			// lock, since isAnotherInstanceRunning closed its file.
			message = "Another instance of Practice Exam Viewer is already running.";
			JOptionPane.showMessageDialog(app.mainFrame, message, "Application Already Running", JOptionPane.ERROR_MESSAGE);
			app.mainFrame.dispose();
			return;
         }
         else if(app.minimumScreenWidth != null && app.minimumScreenHeight != null &&
                 (screenSize.width < app.minimumScreenWidth || screenSize.height < app.minimumScreenHeight))
         {
			// Reached when both minimums are set and either dimension is smaller, e.g. a 1280 x
			// 720 screen against a 1024 x 768 minimum fails on height alone.
			message = "Your computer's screen resolution is less than the required minimum screen resolution \n" +
					"of " + app.minimumScreenWidth + " x " + app.minimumScreenHeight + ". Please adjust your screen resolution to at least " + app.minimumScreenWidth + " x " + app.minimumScreenHeight + '.';
				JOptionPane.showMessageDialog(app.mainFrame, message, "Invalid Screen Resolution", JOptionPane.WARNING_MESSAGE);
				app.mainFrame.dispose();
				return;
         }
         else if(app.optimalScreenWidth != null && app.optimalScreenHeight != null &&
                 (screenSize.width != app.optimalScreenWidth || screenSize.height != app.optimalScreenHeight))
         {
            // For a 1280 x 1024 screen and a 1024 x 768 optimum, the message shows 1280 x 1024 as
            // the current size and 1024 x 768 as the recommendation, with the newline token turned
            // into a line break.
            message = app.recommendedResolutionMessage
                  .replace("$~{~screen.width~}~", String.valueOf(screenSize.width))
                  .replace("$~{~screen.height~}~", String.valueOf(screenSize.height))
                  .replace("$~{~newline~}~", "\n")
                  .replace("$~{~optimalScreenWidth~}~", app.optimalScreenWidth.toString())
                  .replace("$~{~optimalScreenHeight~}~", app.optimalScreenHeight.toString());
            
            // A single OK option; whatever the user does, startup continues to open the frame.
            String[] options = {app.getOkButtonText()};
            JOptionPane.showOptionDialog(app.mainFrame, message, app.resolutionMessageBoxTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);   
         }

         app.mainFrame.open();
      }
      catch(Throwable error)
      {
         exit(error);
      }
   }

   private Application()
   {
   }

   public void addCanvas(ManagedWindow window)
   {
      this.canvases.put(window.getName(), window);
   }

   public static void execute(Runnable runnable)
   {
      // Runs the task on a new thread, not on the Swing event dispatch thread.
      new Thread(runnable).start();
   }

   public static void exit()
   {
      try
      {
         releaseInstanceLock();
      }
      catch (IOException e)
      {
         // A failure to release the lock is reported through exit(error), which ends the process
         // with status 1 before the normal exit below is reached.
         exit(e);
      }
      System.exit(0);
   }

   public static void exit(Throwable error)
   {
      try
      {
         // The lock is released first; if that or any later step fails, the error is swallowed and
         // the process still exits with status 1.
         releaseInstanceLock();
         log.error(error);
         String message = "An application error has occurred. The application will now exit.\n\n" +
            "Error Description:\n" +
            error.getMessage() + "\n" +
            "(" + error.getClass().getName() + ")";
         // The log-file hint is added only when a file appender has been configured.
         if (LogConfig.getFileAppenderFile() != null)
         {
            message += "\n\n" +
                 "For more information, please refer to the following log file:\n" +
                 LogConfig.getFileAppenderFile();
         }
         JOptionPane.showMessageDialog(null, message, "Application Error", JOptionPane.ERROR_MESSAGE);
      }
      catch(Throwable ignoredError){}
      System.exit(1);
   }

   public ManagedWindow getCanvas(String name)
   {
      return this.canvases.get(name);
   }
   
   public String getOkButtonText()
   {
      return this.okButtonText;
   }

   public String getCancelButtonText()
   {
      return this.cancelButtonText;
   }

   public String getExitApplicationMessage()
   {
      return this.exitApplicationMessage;
   }

   public String getExitApplicationTitle()
   {
      return this.exitApplicationMessage;
   }

   public String getExitMessageBoxTitle()
   {
      return this.exitMessageBoxTitle;
   }

   /**
    * Resolves a name against the content directory, which must already be set; a null or empty
    * name gives IllegalArgumentException, and a missing path or a directory gives
    * IllegalStateException.
    */
   public File getFileResource(String filename)
   {

      if (filename == null)
      {
         throw new IllegalArgumentException("Null: fileSuffix");
      }
      else if (filename.length() == 0)
      {
         throw new IllegalArgumentException("Zero length: fileSuffix");
      }
      else
      {
         File file = new File(this.contentDirectory.getPath() + File.separator + filename);
         if (!file.exists())
            throw new IllegalStateException("File Does Not Exist: " + filename);
         else if (file.isDirectory())
            throw new IllegalStateException("Not A File: " + filename);
         else
            return (file);
      }
   }

   public static Application getInstance()
   {
      return (Application.instance);
   }

   public File getLogFile()
   {
      return this.logFile;
   }

   public Frame getMainFrame()
   {
      return this.mainFrame;
   }

   public Integer getMinimumScreenHeight()
   {
      return this.minimumScreenHeight;
   }

   public Integer getMinimumScreenWidth()
   {
      return this.minimumScreenWidth;
   }

   public Integer getOptimalScreenHeight()
   {
      return this.optimalScreenHeight;
   }

   public Integer getOptimalScreenWidth()
   {
      return this.optimalScreenWidth;
   }
   
   public String getResumeStateMessage()
   {
      return this.resumeStateMessage;
   }

   public String getSaveStateMessage()
   {
      return this.saveStateMessage;
   }

   /**
    * Tries to lock the application lock file in the content directory.
    * Returns true if the lock is already held, otherwise keeps the lock.
    */
   private boolean isAnotherInstanceRunning()
      throws IOException
   {
      boolean alreadyRunning = false;
      RandomAccessFile instanceLockFile = null;
      FileChannel channel = null;
      FileLock lock = null;
      try
      {
         File lockFile = new File(this.contentDirectory + File.separator + "Application.lock");
         // Mode rw creates the lock file if it is absent; the channel must stay open for the lock
         // to hold, so it is closed only when no lock was obtained.
         instanceLockFile = new RandomAccessFile(lockFile, "rw");
         channel = instanceLockFile.getChannel();
         // tryLock returns null when another process holds the lock, and throws
         // OverlappingFileLockException when this process already holds it, for example if this
         // method runs twice.
         lock = channel.tryLock();
         if (lock == null)
         {
            //Another instance has created the lock.
            alreadyRunning = true;
            channel.close();
            instanceLockFile.close();
         }
         else
         {
            //This instance has created the lock.
            instanceLock = lock;
         }
      }
      catch (OverlappingFileLockException e)
      {
         //The lock is already held within this process.
         alreadyRunning = true;
         if (channel != null)
         {
            channel.close();
            instanceLockFile.close();
         }
      }

      return alreadyRunning;
   }

   private static void releaseInstanceLock()
      throws IOException
   {
      if (instanceLock != null)
      {
         // The lock is released before its channel is closed; clearing the field makes later calls
         // from either exit path do nothing.
         instanceLock.release();
         instanceLock.channel().close();
         instanceLock = null;
      }
   }

   public void setContentDirectory(File contentDirectory)
   {
      this.contentDirectory = contentDirectory;
   }

   public void setExitApplicationMessage(String exitApplicationMessage)
   {
      this.exitApplicationMessage = exitApplicationMessage;
   }

   public void setExitApplicationOKButton(String text)
   {
      this.okButtonText = text;
   }

   public void setExitApplicationCancelButton(String text)
   {
      this.cancelButtonText = text;
   }

   public void setRecommendedResolutionMessage(String message)
   {
      this.recommendedResolutionMessage = message;
   }

   public void setExitMessageBoxTitle(String exitMessageBoxTitle)
   {
      this.exitMessageBoxTitle = exitMessageBoxTitle;
   }

   public void setMainFrame(AppFrame mainFrame)
   {
      this.mainFrame = mainFrame;
      // The frame is also registered as a canvas unless a window of the same name is already
      // registered, in which case the earlier window is kept.
      if (!this.canvases.containsKey(mainFrame.getName()))
         addCanvas(mainFrame);
   }

   public void setMinimumScreenHeight(int minimumScreenHeight)
   {
      this.minimumScreenHeight = minimumScreenHeight;
   }

   public void setMinimumScreenWidth(int minimumScreenWidth)
   {
      this.minimumScreenWidth = minimumScreenWidth;
   }

   public void setOptimalScreenHeight(int optimalScreenHeight)
   {
      this.optimalScreenHeight = optimalScreenHeight;
   }

   public void setOptimalScreenWidth(int optimalScreenWidth)
   {
      this.optimalScreenWidth = optimalScreenWidth;
   }

   public void setResolutionMessageBoxTitle(String title)
   {
      this.resolutionMessageBoxTitle = title;
   }
   
   public void setResumeStateMessage(String message)
   {
      this.resumeStateMessage = message;
   }

   public void setSaveStateMessage(String message)
   {
      this.saveStateMessage = message;
   }
}
