/*
 * Mutable holder for a program path and its argument list, filled by SessionLauncher.
 */
package pearson.actions;

import java.util.LinkedList;
import java.util.List;

final class ProcessCommand {

    String command;

    List<String> arguments = new LinkedList<String>();

}
