package pearson.exam.ui;

import java.io.Serializable;

/**
 * Class used to associate a set of result values with a given key.
 *
 */
public class ResultRow implements Serializable {

    private static final long serialVersionUID = -1016007872203113536L;
    private final String key;
    private final String[] values;

    public ResultRow(String key, String[] values) {
        this.key = key;
        // The array is stored as given, so later changes by the caller to that array show up in
        // this row.
        this.values = values;
    }

    public String getKey() {
        return key;
    }


    /**
     * Returns the String contained at the given index, or null if the index is out of range.
     *
     * @param i - The index of the String to be returned.
     */
    public String elementAt(int i) {
        String elementValue = null;

        // A bad index returns null instead of throwing, which lets the table model ask for columns
        // past the end of a short row.
        if (i >= 0 && i < values.length) {
            elementValue = values[i];
        }

        return elementValue;
    }


    /**
     * Returns the number of values in the row.
     *
     * @return The number of data Strings contained in the row.
     */
    public int fieldCount() {
        return values.length;
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the key is returned, so rows shown as text display their key and not their values.
        return key;
    }
}
