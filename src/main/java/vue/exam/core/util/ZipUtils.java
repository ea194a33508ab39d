package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * This class contains common methods for process zip files.
 */
public final class ZipUtils {

    private ZipUtils() {
        // private constructor prevents instantiation
    }

    /**
     * This method extracts {@code zipFile} to the directory represented by {@code targetDir}.
     *
     * @param zipFile   The zip file to unzip.
     * @param targetDir The location to unzip {@code zipFile} to.
     */
    public static void unzipFileIntoDirectory(final File zipFile, final File targetDir) {
        Validator.requireNonNull("targetDir", targetDir);
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            unzipFileIntoDirectory(zip, targetDir);
        } catch (ZipException e) {
            throw new RuntimeException("Unable to process zipfile \"" + zipFile.getName() + "\".", e);
        } catch (IOException e) {
            throw new RuntimeException("Error processing zipfile \"" + zipFile.getName() + "\".", e);
        } finally {
            // The ZipFile is closed here because the overload below never closes its argument. A
            // failure while closing is dropped so it cannot replace an exception already thrown.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * This method extracts {@code zipFile} to the directory represented by {@code targetDir}.
     *
     * @param zipFile   The zip file to unzip.
     * @param targetDir The location to unzip {@code zipFile} to.
     */
    public static void unzipFileIntoDirectory(final ZipFile zipFile, final File targetDir) {
        // The caller keeps ownership of zipFile and must close it. The first failure stops
        // extraction with a RuntimeException, and files already written stay on disk.
        Enumeration zipFileEntries = zipFile.entries();
        ZipEntry entry;
        InputStream in;
        File outFile;
        while (zipFileEntries.hasMoreElements()) {
            try {
                entry = (ZipEntry) zipFileEntries.nextElement();
                in = zipFile.getInputStream(entry);
                // The entry name is joined to the absolute target path, so a relative targetDir
                // still resolves against the working directory.
                outFile = new File(targetDir.getAbsolutePath() + File.separator + entry.getName());
                // reject entries that would be extracted outside the target directory
                String targetPath = targetDir.getCanonicalPath();
                String outPath = outFile.getCanonicalPath();
                // Canonical paths resolve ".." and links. Appending the separator keeps a target
                // "/out" from accepting "/out2/x".
                if (!outPath.equals(targetPath) && !outPath.startsWith(targetPath + File.separator)) {
                    throw new ZipException("Entry outside target directory: " + entry.getName());
                }
                // A file entry may appear before its directory's entry, so file entries create
                // their own parent directories.
                if (entry.isDirectory()) {
                    // must be a directory
                    outFile.mkdirs();
                } else {
                    // make sure parent directory exists
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                    StreamUtils.copyStreamToFile(in, outFile);
                }
            } catch (ZipException e) {
                throw new RuntimeException("Unable to process zipfile \"" + zipFile.getName() + "\".", e);
            } catch (IllegalStateException e) {
                throw new RuntimeException("Unable to process closed zipfile \"" + zipFile.getName() + "\".", e);
            } catch (IOException e) {
                throw new RuntimeException("Error processing zipfile \"" + zipFile.getName() + "\".", e);
            }
        }
    }
}
