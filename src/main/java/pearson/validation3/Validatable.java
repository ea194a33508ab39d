/*
 * Contract for objects that report validation messages as strings and expose their project as a
 * FileHolder.
 */
package pearson.validation3;

import pearson.fileholder.FileHolder;

public interface Validatable {

   Iterable<String> validate();
   public FileHolder getCompilerProject();
   
}
