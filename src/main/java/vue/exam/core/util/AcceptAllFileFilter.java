/*
 * A FileFilter that accepts every pathname, used for unfiltered file listings.
 */
package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;

final class AcceptAllFileFilter
implements FileFilter
{
	/**
	 * @see FileFilter#accept(File)
	 */
	@Override
	public final boolean accept( File pathname )
	{ return true; }
}
