package pearson.response2;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only Files whose names contain ".jpg"
 */
final class JpgFileFilter implements FileFilter
{		
	@Override public final boolean accept(final File pathname)
	{
		// This is a substring test that is case-sensitive, so "a.jpg.txt" is accepted and "A.JPG"
		// is rejected.
		return pathname.getName().contains(".jpg");
	}
	
}
