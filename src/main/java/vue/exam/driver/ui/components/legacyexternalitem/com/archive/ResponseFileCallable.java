package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * {@link Callable} task that acts on a single response file, such as un-archiving it.
 */
public interface ResponseFileCallable extends Callable<File>
{
    /**
     * The name of the file to unarchive.
     * 
     * @return this callable task's response file name.
     */
    public String getResponseFileName();
}
