package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two files by the length of the file names.
 * 
 */
public class NameLengthComparator implements Comparator<File> {

    protected NameLengthComparator() {
    }

    /**
     * Compares the two names by length. Reverse order: longer names are smaller. 
     * 
     * @param file object for comparison.
     * @param other object for comparison.
     * @return a negative value, zero or a positive value as the name of file is longer than,
     * as long as, or shorter than the name of other.
     */
    @Override
    public int compare(final File file, final File other) {
        // Boxed so compareTo can be used, which avoids overflow from subtracting lengths.
        final Integer fileNameLength = file.getName().length();
        final Integer otherNameLength = other.getName().length();
        // Reverse order: longer strings are smaller.
        return otherNameLength.compareTo(fileNameLength);
    }
}
