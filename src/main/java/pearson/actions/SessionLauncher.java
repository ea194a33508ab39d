/*
 * Runs one exam session as a separate Java process and shows its progress as status images on the
 * launching button. A click deletes or keeps the transaction file according to the resume policy,
 * hides the main frame, shows a status dialog, then starts the child process and blocks until it
 * exits. Afterwards it applies the save policy and refreshes the images. An existing transaction
 * file means unfinished and an existing log file means attempted; refreshStatusImages and
 * StatusHoverListener both read these two files, so the images follow what is on disk.
 */
package pearson.actions;

import com.dorlera.util.FileUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.dialog.ImageDialog;
import pearson.dialog.ManagedWindow;
import pearson.profile.ProfileReference;
import vue.exam.driver.ui.dialog.StatusDialog;
import vue.exam.testdrive.Application;

public class SessionLauncher extends ActionButton {
  /**
   * Shared with StreamPumper, which writes the child process's output lines to this logger.
   */
  static final Category log = Logger.getLogger(SessionLauncher.class);

  private final File appDir;
  /**
   * Only an ImageDialog is kept; any other ManagedWindow is stored as null, and a launch then
   * closes nothing.
   */
  private final ImageDialog session;
  /**
   * Set by setStatusImages; the hover listener and the post-session refresh check it because the
   * six image labels are null until then.
   */
  boolean imagesSet;
  private final File examFile;
  private final String language;
  private final File logFile;
  private final ResumePolicy savePolicy;
  private final ResumePolicy resumePolicy;
  private final File transactionFile;
  private final ProfileReference profile;
  private JLabel notStartedImage;
  JLabel notStartedHoverImage;
  private JLabel inProgressImage;
  JLabel inProgressHoverImage;
  private JLabel attemptedImage;
  JLabel attemptedHoverImage;
  private String title;

  public SessionLauncher(AbstractButton button, File examFile,
      ResumePolicy savePolicy, ResumePolicy resumePolicy,
      ManagedWindow session, File appDir, ProfileReference profile,
      String language, String title) throws IOException {
    this.button = button;
    this.examFile = examFile;
    this.language = language;
    this.savePolicy = savePolicy;
    this.resumePolicy = resumePolicy;
    this.session = (session instanceof ImageDialog) ? (ImageDialog) session
        : null;
    this.appDir = appDir;
    this.profile = profile;
    this.title = title;

    // Both paths are the exam file with its extension replaced, made canonical so the child
    // process gets absolute, normalized paths; failure here makes the constructor throw
    // IOException.
    transactionFile = FileUtil.substituteExtension(examFile, "xact")
        .getCanonicalFile();
    logFile = FileUtil.substituteExtension(examFile, "log").getCanonicalFile();

    // On hover, the listener swaps in the hover variant of the current status image.
    button.addMouseListener(new StatusHoverListener(this));
  }

  public boolean hasBeenAttempted() {
    return logFile.exists();
  }

  final void hideStatusImages() {
    notStartedImage.setVisible(false);
    notStartedHoverImage.setVisible(false);
    inProgressImage.setVisible(false);
    inProgressHoverImage.setVisible(false);
    attemptedImage.setVisible(false);
    attemptedHoverImage.setVisible(false);
  }

  /**
   * Complete only means no transaction file exists, so an exam that was never launched also counts
   * as complete; hasBeenAttempted then separates attempted from not started.
   */
  public boolean isComplete() {
    if (!transactionFile.exists()) {
      return true;
    }

    return false;
  }

  public void onClick() {
    // OPTIONAL asks only when a transaction file exists: answering No deletes it before launch,
    // while Yes or closing the dialog keeps it. NEVER deletes it without asking, and ALWAYS keeps
    // it.
    if (ResumePolicy.OPTIONAL.equals(resumePolicy) && !isComplete()) {
      int option = JOptionPane.showConfirmDialog(Application.getInstance()
          .getMainFrame(), Application.getInstance().getResumeStateMessage(),
          "Session Unfinished", JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.NO_OPTION) {
        transactionFile.delete();
      }
    } else if (ResumePolicy.NEVER.equals(resumePolicy)) {
      transactionFile.delete();
    }

    if (session != null) {
      session.close();
    }

    // The main frame stays hidden until the child process exits or the launch fails.
    Application.getInstance().getMainFrame().setVisible(false);

    final StatusDialog dialog = new StatusDialog(title, null, true);
    // The dialog is shown on the event thread while this worker thread goes on to launch the
    // process.
    SwingUtilities.invokeLater(new ShowWindowTask(this, dialog));

    SessionLauncher owner = this;

    try {
      ProcessCommand command = new ProcessCommand();
      // Starts the java of this JVM, with the same class path.
      String name = System.getProperty("java.home") + File.separator + "bin"
          + File.separator + "java";
      if (name == null)
        throw new IllegalStateException("Null: command");
      command.command = name;
      // Fixed heap bounds for the child process: 64 MB initial, 512 MB maximum.
      command.arguments.add("-Xms64m");
      command.arguments.add("-Xmx512m");
      // The driver's clipboard security manager opens java.security by reflection.
      command.arguments.add("--add-opens=java.base/java.security=ALL-UNNAMED");
      command.arguments.add("-cp");
      command.arguments.add(System.getProperty("java.class.path"));
      command.arguments.add("vue.exam.driver.init.ExamStoreInitializer");
      // Each option is a single list element of the form -name:value, so paths that contain spaces
      // need no quoting.
      command.arguments.add("-appdir:" + owner.appDir.getCanonicalPath());
      command.arguments.add("-log:" + owner.logFile.getCanonicalPath());
      command.arguments
          .add("-translog:" + owner.transactionFile.getCanonicalPath());
      command.arguments.add("-lang:" + owner.language);
      // The profile option is added only when a profile is given, its path exists on disk and its
      // name is non-empty; for path P and name N it reads -profile:P;N.
      if (owner.profile != null
          && new File(owner.profile.getPath()).exists()
          && owner.profile.getProfileName().length() > 0) {
        command.arguments.add("-profile:" + owner.profile.getPath() + ';'
            + owner.profile.getProfileName());
      }
      // The exam file is the last argument, after all options.
      command.arguments.add(owner.examFile.getCanonicalPath());
      if (command.command == null)
        throw new IllegalStateException("Null: command");
      // ProcessBuilder expects the program as the first list element, so the java path is inserted
      // ahead of all arguments.
      command.arguments.add(0, command.command);
      ProcessBuilder builder = new ProcessBuilder(command.arguments);
      Process process = builder.start();
      // Both output streams are drained on their own threads, so the child process cannot stall on
      // a full pipe while this thread waits.
      StreamPumper stderr = new StreamPumper(process.getErrorStream(), "ERROR");
      StreamPumper stdout = new StreamPumper(process.getInputStream(), "OUTPUT");
      stderr.start();
      stdout.start();
      // Blocks this click's worker thread until the session process ends; the exit code is not
      // examined.
      process.waitFor();

      Application.getInstance().getMainFrame().setVisible(true);

      // The save policy works like the resume policy but after the session: OPTIONAL asks and
      // deletes the transaction file on No, and NEVER deletes it without asking.
      if (ResumePolicy.OPTIONAL.equals(owner.savePolicy)) {
        int option = JOptionPane.showConfirmDialog(Application.getInstance()
            .getMainFrame(), Application.getInstance().getSaveStateMessage(),
            "Practice Session Ended", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.NO_OPTION) {
          owner.transactionFile.delete();
        }
      } else if (ResumePolicy.NEVER.equals(owner.savePolicy)) {
        owner.transactionFile.delete();
      }

      if (owner.imagesSet) {
        owner.refreshStatusImages();
      }
    } catch (Exception e) {
      log.error(e);
      Application.getInstance().getMainFrame().setVisible(true);
    }

    // This line runs after a normal finish and after a caught exception alike, so the status
    // dialog is closed on both paths.
    SwingUtilities.invokeLater(new CloseWindowTask(this, dialog));
  }

  /**
   * Must be called before refreshStatusImages or hideStatusImages is used, because both
   * dereference all six labels.
   */
  public void setStatusImages(JLabel notStartedImage,
      JLabel notStartedHoverImage, JLabel inProgressImage,
      JLabel inProgressHoverImage, JLabel attemptedImage,
      JLabel attemptedHoverImage) {
    this.notStartedImage = notStartedImage;
    this.notStartedHoverImage = notStartedHoverImage;
    this.inProgressImage = inProgressImage;
    this.inProgressHoverImage = inProgressHoverImage;
    this.attemptedImage = attemptedImage;
    this.attemptedHoverImage = attemptedHoverImage;

    refreshStatusImages();

    // The flag is set after the first refresh, so hover handling starts only once all labels are
    // in place.
    imagesSet = true;
  }

  /**
   * Exactly one plain image ends up visible: in progress if a transaction file exists, otherwise
   * attempted if a log file exists, otherwise not started.
   */
  public final void refreshStatusImages() {
    hideStatusImages();

    if (!isComplete()) {
      inProgressImage.setVisible(true);
    } else if (hasBeenAttempted()) {
      attemptedImage.setVisible(true);
    } else {
      notStartedImage.setVisible(true);
    }
  }
}
