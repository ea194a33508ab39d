package vue.exam.driver.control.providers.appstore;

/**
 * Names the log file of an external application.
 */
public interface LogFileNamer {

   /**
    * Returns the log file for the application with the given label, or null for no log file.
    */
   String getLogFile(String applicationLabel);
}
