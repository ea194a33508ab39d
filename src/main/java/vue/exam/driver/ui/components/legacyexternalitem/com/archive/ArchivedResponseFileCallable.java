/*
 * Callable that returns a File and also names the response file it handles.
 */
package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.util.concurrent.Callable;

public interface ArchivedResponseFileCallable extends Callable<File>
{
     public String getResponseFileName();
}
