/*
 * Collects the fields of one log record and writes them as a single log4j message when execute
 * runs. The factories fix the level. makeError builds an ERROR record with error number,
 * description, application and line. makeNote and makeWarning build INFO and WARN records that
 * hold only module, routine and extra information. execute joins each non-null field as "Prefix:
 * value ; " in a fixed order, then adds one "Information: " entry per otherInfo element.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LogCommand
{
   private static final Category LOG = Logger.getLogger (
         LogCommand.class);

   private final String appName;
   private final String description;
   private final Integer errorNumber;
   private final Integer lineNumber;
   private final Level level;
   private final String moduleName;
   private final List<Object> otherInfo;
   private final String routine;

   /**
    * Validates lineNumber, description and appName here; the private constructor adds the module,
    * routine and otherInfo checks. Both ints are boxed so that execute can print them.
    */
   public static
   LogCommand
   makeError (final int    errorNumber,
              final String description,
              final String appName,
              final String moduleName,
              final String routine,
              final int    lineNumber,
              final Object[] otherInfo)
   {
      Validator.requireNonNegative ("lineNumber", lineNumber);
      Validator.requireNonNull     ("description",
                                    description);
      Validator.requireNonNull     ("appName",    appName);

      return new LogCommand (Level.ERROR, Integer.valueOf (errorNumber),
                             description, appName, moduleName,  routine,
                             Integer.valueOf (lineNumber), otherInfo);
   }

   public static
   LogCommand
   makeNote (final String   moduleName,
             final String   routine,
             final Object[] otherInfo)
   {
      // Error number, description, application and line stay null, so execute omits their entries.
      return new LogCommand (Level.INFO, null, null, null, moduleName,
                             routine, null, otherInfo);
   }

   public static
   LogCommand
   makeWarning (final String   moduleName,
                final String   routine,
                final Object[] otherInfo)
   {
      return new LogCommand (Level.WARN, null, null, null, moduleName,
                             routine, null, otherInfo);
   }

   private
   LogCommand (final Level    level,
               final Integer  errorNumber,
               final String   description,
               final String   appName,
               final String   moduleName,
               final String   routine,
               final Integer  lineNumber,
               final Object[] otherInfo)
   {
      // These checks are shared by every factory. An empty otherInfo array passes and simply adds
      // no Information entries.
      Validator.requireNonNull ("otherInfo",   otherInfo);
      Validator.requireNonNull ("moduleName",  moduleName);
      Validator.requireNonNull ("routine",     routine);

      this.level         = level;
      this.errorNumber   = errorNumber;
      this.description   = description;
      this.appName       = appName;
      this.moduleName    = moduleName;
      this.routine       = routine;
      this.lineNumber    = lineNumber;
      // Arrays.asList gives a fixed-size list view backed by the caller's array, so later changes
      // to that array show up in execute.
      this.otherInfo     = Arrays.asList (otherInfo);
   }

   public final void execute ()
   {
      final StringBuilder builder = new StringBuilder ();
      buildMessage (builder, this.appName,      "Application: ");
      buildMessage (builder, this.moduleName,   "Module: ");
      buildMessage (builder, this.routine,      "Routine: ");
      buildMessage (builder, this.lineNumber,   "Line: ");
      buildMessage (builder, this.errorNumber,  "Error: ");
      buildMessage (builder, this.description,  "Description: ");
      buildMessage (builder, this.appName,      "Application: ");

      for (final Object o : this.otherInfo)
      {
         buildMessage (builder, o, "Information: ");
      }

      LOG.log (this.level, builder.toString ());
   }

   private static void
   buildMessage (final StringBuilder buffer,
                 final Object        message,
                 final String        prefix)
   {
      // Null fields and null otherInfo elements are skipped. For example, a note with module "M",
      // routine "R" and otherInfo {"x"} logs "Module: M ; Routine: R ; Information: x ; ".
      if (message != null)
      {
         buffer.append (prefix);
         buffer.append (message);
         buffer.append (" ; ");
      }
   }
}
