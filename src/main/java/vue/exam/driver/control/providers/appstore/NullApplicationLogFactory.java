package vue.exam.driver.control.providers.appstore;

/**
 * Implementation of {@link LogFileNamer} that names no log file.
 *
 * <p>
 *
 */
public final class NullApplicationLogFactory
      implements LogFileNamer {

   @Override
   public final String getLogFile(
         final String applicationLabel) {

      // Null here means no log file.
      return null;
   }
}
