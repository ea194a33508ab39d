/*
 * Static file helpers: archiving a file by renaming it to the next free numbered name beside it,
 * reading and replacing extensions, recursive listing and deletion, creating a temporary
 * directory, and copying, reading and writing whole files. Archiving scans sibling names with an
 * ORO Perl5 regex to pick the number. The stream methods log failures through the class logger;
 * copy and write rethrow them, while read returns whatever it has.
 */
package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.oro.text.perl.Perl5Util;
import org.apache.oro.text.regex.Perl5Compiler;

public final class FileUtil2
{
	private static final Logger log = Logger.getLogger(FileUtil2.class);
	
	private FileUtil2()
	{ }
	
	/**
	 * Reports the outcome of renameAsArchiveWithPath as a boolean: a null result, meaning the
	 * rename failed, gives false.
	 */
	public static boolean renameAsArchive(final File target)
	{
		final File archiveFile = renameAsArchiveWithPath(target);
		if (archiveFile == null || archiveFile.getAbsolutePath().isEmpty())
		{ return false; }
		else
		{ return true; }
	}
	
	public static File renameAsArchiveWithPath(final File target)
	{
		if( target == null ) { throw new IllegalArgumentException( "Null: target" ); }

		final String name = target.getName();
		final File dir = target.getAbsoluteFile().getParentFile();
		final int indexOfLastPeriod = name.lastIndexOf(".");
		final String regex1 = "_[0-9]+";
		final Perl5Util perl = new Perl5Util();
		String regex;
		if (indexOfLastPeriod < 0)
		{
			// quotemeta escapes regex characters in the name. For example, "report.txt" yields
			// m/^report_[0-9]+\.txt$/, and "notes" yields m/^notes_[0-9]+$/.
			regex = "m/^" + Perl5Compiler.quotemeta(name) + regex1 + "$/";
		}
		else
		{
			String prefix = name.substring(0, indexOfLastPeriod);
			String suffix = name.substring(indexOfLastPeriod + 1);
			regex = "m/^" + Perl5Compiler.quotemeta(prefix) + regex1 + "\\." + Perl5Compiler.quotemeta(suffix) + "$/";
		}
		final File[] myfiles = dir.listFiles(new RegexFileFilter(perl, regex));
		// Ends one past the highest number already in use, or stays 1 when there are no matches.
		// With report_1.txt and report_3.txt present, the archive becomes report_4.txt.
		int highestIndex = 1;
		for ( final File xyz : myfiles )
		{
			final String targetName = xyz.getName();
			final int indexOfDot = targetName.lastIndexOf(".");
			// The number sits between the last underscore before the final dot and that dot, or
			// the end of the name when there is no dot. A run of digits too long for an int makes
			// parseInt throw NumberFormatException.
			final int indexOfUnder = targetName.lastIndexOf("_", indexOfDot < 0 ? targetName.length() : indexOfDot);
			final String targetIndexStr = targetName.substring(indexOfUnder + 1, indexOfDot > 0 ? indexOfDot : targetName.length());
			final int targetIndex = Integer.parseInt(targetIndexStr);
			if (targetIndex >= highestIndex)
			{
				highestIndex = targetIndex + 1;
			}
		}
		final String archiveName;
		if (indexOfLastPeriod < 0)
		{
			archiveName = name + '_' + highestIndex;
		}
		else
		{
			final String prefix = name.substring(0, indexOfLastPeriod);
			// Unlike the suffix used to build the regex, this suffix keeps its leading dot.
			final String suffix = name.substring(indexOfLastPeriod);
			archiveName = prefix + '_' + highestIndex + suffix;
		}
		final File archive = new File(dir, archiveName);
		
		// The archive stays in the target's own directory; a failed rename returns null instead of
		// throwing.
		final boolean finalStatus = target.renameTo(archive);
		if (finalStatus)
		{
			return archive;
		}
		else
		{
			return null;
		}
	}
	
	public static void deleteFileIfExists(final File file)
	{
		// Null and missing files are ignored, and the result of delete is not checked.
		if (file != null)
		{
			if (file.exists())
			{ file.delete(); }
		}
	}

	/**
	 * Returns the file extension of the passed File.
	 * 
	 * @param file The file to check for an extension.
	 * 
	 * @return The extension of the file converted to lower case or null if the file does not have one.
	 */
	public static String getExtension( File file )
	{
		String ext = null;
		String s = file.getName();
		int i = s.lastIndexOf( '.' );

		// Requires a dot that is neither the first nor the last character: ".profile" and "name."
		// have no extension, while "Photo.JPG" gives "jpg".
		if( i > 0 && i < s.length() - 1 )
		{
			ext = s.substring( i + 1 ).toLowerCase();
		}
		return ext;
	}
	
	/**
	 * For example, ("/a/b.txt", "pdf") gives "/a/b.pdf"; a path with no extension just gets "."
	 * and the new extension appended.
	 */
	public static String changeFileExtension(String path, String newForamt){
		String filenameWOExt = getFileNameWithoutExtension(path);
		return  filenameWOExt + "." + newForamt;
	}
	
	/**
	 * Cuts the extension's length plus one for the dot off the end of the path. Only the length of
	 * the lower-cased extension is used, so the rest of the path keeps its case.
	 */
	public static String getFileNameWithoutExtension(String filePath){
		File file = new File(filePath);
		String extension = getExtension(file);
		// A path without an extension is returned as it is.
		return extension == null ? filePath : filePath.substring(0, filePath.length() - (extension.length()+1));
	}
	
	public static void getFileList( File directory, List <String>fileList )
	{
		getFileList( directory, fileList, new AcceptAllFileFilter() );
	}
	
	public static void delete(File file) throws FileNotFoundException {
		// Children are deleted first because File.delete cannot remove a directory that still has
		// entries. The first failure throws and leaves the remaining entries in place.
		if (file.isDirectory()) {
			for (File child : file.listFiles())
				delete(child);
		}
		if (!file.delete())
			throw new FileNotFoundException("Failed to delete file: " + file);
	}

	public static File createTempDirectory() throws IOException {
		final File temp;

		// The temp file reserves a unique name; it is then deleted and a directory is created at
		// that path, and each step throws IOException if it fails.
		temp = File.createTempFile("temp", Long.toString(System.nanoTime()));

		if (!(temp.delete())) {
			throw new IOException("Could not delete temp file: "
					+ temp.getAbsolutePath());
		}

		if (!(temp.mkdir())) {
			throw new IOException("Could not create temp directory: "
					+ temp.getAbsolutePath());
		}

		return (temp);
	}
	
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(destFile);

			byte[] buf = new byte[1024];
			int len;
			// The copy moves 1 KB chunks, and read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			// Each stream is closed separately, so a failing close of one does not skip the other.
			// Close errors are logged at debug level and not thrown.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					log.debug(e.getMessage());
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					log.debug(e.getMessage());
				}
			}
		}
	}
	
	public static void writeArrayIntoFile(byte[] byteArray, File destFile) throws IOException {
		
		FileOutputStream fos = null;
		try {
			// Opening the stream this way replaces any existing content of destFile.
			fos = new FileOutputStream(destFile);
			fos.write(byteArray);
			fos.flush();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					log.debug(e.getMessage());
				}
			}
		}
	}
	
	public static byte[] readFileIntoArray(File sourceFile){
		
		RandomAccessFile raf = null;
		byte bytes[] = null;
		
		try{
		
			raf = new RandomAccessFile(sourceFile, "r");
			// The whole file is sized into a single array, so its length is cast to int.
			bytes = new byte[(int) raf.length()];
			raf.read(bytes);
			return bytes;
		
		}
		catch (FileNotFoundException e) {
			// Errors are logged, not thrown. A file that cannot be opened yields null, while a
			// later failure returns the array allocated so far.
			log.error(e.getMessage());
		} 
		catch (IOException e) {
			log.error(e.getMessage());
		}
		finally{
			
			try{
				if(raf != null){
					raf.close();
				}
			}
			catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		
		return bytes;
	}
	
	public static void getFileList( File directory, List <String>fileList, FileFilter fileFilter )
	{
		// Directories are walked recursively, and only regular files that pass the filter are
		// added. Paths are built on the given directory, so a relative start gives relative
		// entries, and paths that are neither a file nor a directory are skipped.
		if( directory.isDirectory() )
		{
			String[] s = directory.list();
			for( int i = 0; i < s.length; i++ )
			{
				getFileList( new File( directory, s[i] ), fileList, fileFilter );
			}
		}
		else
		{
			if (directory.isFile() && fileFilter.accept(directory))
			{
				fileList.add( directory.getPath() );
			}
		}
	}
}
