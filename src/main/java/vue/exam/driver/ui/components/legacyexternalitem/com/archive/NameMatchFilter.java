/*
 * Accepts a directory entry only when its name equals one of two given names; the naming service
 * passes a response file name and its pvm-extension variant.
 */
package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.io.FilenameFilter;

final class NameMatchFilter 
implements FilenameFilter
{
    final String baseName;
    final String alternateName;
    
    NameMatchFilter(String baseName, String alternateName)
    {
        this.baseName = baseName;
        this.alternateName = alternateName;
    }
    
    /** {@inheritDoc FilenameFilter#accept} */
    public final boolean accept(File dir, String name)
    {
        // Exact, case-sensitive comparison; the directory argument is ignored.
        return baseName.equals(name) || alternateName.equals(name);
    }
}
