package pearson.constraints;

import java.io.InputStream;
import java.util.List;

import pearson.selection.Blueprint;
import pearson.selection2.ItemSelector;
import pearson.constraint.StatisticalConstraint;

/**
 *
 * A data source for an item pool as well as specs for relevant columns and metadata properties.
 *
 */
public interface ItemPoolSource {

    /**
     * Returns an {@link pearson.selection2.ItemSelector} which returns elements from the item pool.
     *
     * @return the selector
     */
    ItemSelector getSheet();

    /**
     * Reads the data source from the input stream.
     *
     * @param input the data source
     */
    void read(InputStream input);

    /**
     * Returns the list of specs for this item pool.
     *
     * @return the list of specs
     */
    List<StatisticalConstraint> getSpecs();

    /**
     * Returns the item pool options for the item pool mapping.
     *
     * @return the mapping
     */
    Blueprint getOptions();

    /**
     * Returns the names of the columns in this data source.
     *
     * @return the column names
     */
    List<String> getColumnNames();
}
