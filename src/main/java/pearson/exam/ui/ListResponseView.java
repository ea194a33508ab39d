package pearson.exam.ui;

import pearson.input.TableInput;

/**
 * An input view that offers the rows of a table to choose from and reports the chosen rows as its input.
 */
public interface ListResponseView extends FocusableInputView {

    /**
     * Sets the rows offered and the rows already chosen.
     *
     * @param entries the headers, column weights and rows offered.
     * @param selection the rows already chosen, or null for none.
     */
    void setEntries(TableInput entries, TableInput selection);

    /**
     * Reports the given chosen rows to the input listeners.
     *
     * @param rows the chosen rows.
     */
    void fireInputEvent(ResultRow[] rows);
}
