/*
 * Lets a candidate move rows between two tables. availableTable holds the offered rows and
 * selectedTable holds the chosen ones, and the rows of selectedTable are reported to input
 * listeners as TableInput. setEntries builds both table models from the headers, weights and rows
 * of the given inputs, while the static helpers move selected rows, return all rows and reset
 * widths. Most view calls are delegated to a ComponentPresenter created in the constructor. This
 * object also listens for resize and show events on both tables so they share column widths
 * computed from the weights.
 */
package pearson.exam.ui;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import pearson.exam.FailureHandler;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.InputListener;
import pearson.input.TableInput;
import pearson.state.StateChangeListener;
import pearson.accommodation.ColorDescriptor;
import pearson.swing2.MnemonicButton;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public final class TablePairComponent extends ComponentAdapter implements ListResponseView {

    /**
     * The empty defaults keep headers and weights non-null before setEntries, so
     * updateColumnWidths finds a total weight of zero and does nothing.
     */
    private static final String[] EMPTY_HEADERS = new String[0];
    private static final Integer[] EMPTY_WEIGHTS = new Integer[0];

    private final FailureHandler errorHandler;

    final DisplayStyleManager lookAndFeel;

    final ResourceContainer resourceContainer;

    final javax.swing.JLabel label;

    final ZoomableTable selectedTable;

    final ZoomableTable availableTable;

    /**
     * Panel whose request-focus flag is toggled by setAcceptFocus.
     */
    final JComponent focusPanel = new JPanel();

    final AbstractButton primaryButton;

    final AbstractButton secondaryButton;

    private ComponentPresenter presenter;

    String[] headers = EMPTY_HEADERS;

    Integer[] weights = EMPTY_WEIGHTS;

    private ComponentOrientation componentOrientation = ComponentOrientation.LEFT_TO_RIGHT;

    /**
     * Gates fireInputEvent and stays true until the presenter changes it.
     */
    boolean inputEnabled = true;

    int lastWidth;

    /**
     * Hands the model's current data back to setData. The table must use a ResultTableModel or the
     * cast fails.
     */
    static void refreshTable(final JTable table) {
        ResultTableModel model;
        (model = (ResultTableModel)table.getModel()).setData(model.getData());
    }

    public TablePairComponent(final DisplayStyleManager lookAndFeel,
                              final ResourceContainer resourceContainer,
                              final FailureHandler errorHandler) {

        primaryButton = new MnemonicButton();
        label = new javax.swing.JLabel();
        selectedTable = new ZoomableTable(new ResultTableModel());
        secondaryButton = new MnemonicButton();
        availableTable = new ZoomableTable(new ResultTableModel());
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("errorHandler", errorHandler);
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.errorHandler = errorHandler;
        presenter = new ComponentPresenter(this);
        // Both tables report resize and show events here, so a change in either one recomputes the
        // widths of both.
        availableTable.addComponentListener(this);
        selectedTable.addComponentListener(this);
        availableTable.setDefaultRenderer(String.class, new TooltipCellRenderer());
        selectedTable.setDefaultRenderer(String.class, new TooltipCellRenderer());
    }

    @Override
    public final boolean acceptsInitialFocus() {
        return false;
    }

    @Override
    public final void addInputListener(final InputListener inputListener) {
        presenter.addInputListener(inputListener);
    }

    final void updateColumnWidths() {
        if(weights != null) {
            final int spaceForColumns;
            // Widths come from availableTable's current width only, truncated to int, and both
            // tables get the same widths.
            spaceForColumns = (new Double(availableTable.getSize().getWidth())).intValue();

            float totalWeight = 0.0F;
            for(Integer i: weights)
                totalWeight += (float)i;

            if(totalWeight > 0.0F) {

                int[] columnWidths = new int[weights.length];
                float remainingWidth = 0.0F;

                float widthToText;
                // Each column except the last gets its weight share of the width. The last gets
                // what is left of the float total, so the shares add up to the width before the
                // int casts. With width 300 and weights 1 and 2, column 0 gets 100 and column 1
                // gets 300 − 100 = 200.
                for(int j = 0; j < weights.length; ++j) {
                    if(j + 1 == weights.length)
                        widthToText = spaceForColumns - remainingWidth;
                     else
                        widthToText = spaceForColumns * (weights[j].floatValue() / totalWeight);
                    columnWidths[j] = (int)widthToText;
                    remainingWidth += widthToText;
                }

                // Loops over headers, so weights needs at least one entry per header for
                // columnWidths[k] to exist.
                for(int k = 0; k < headers.length; ++k) {
                    availableTable.getColumnModel().getColumn(k).setPreferredWidth(columnWidths[k]);
                    selectedTable.getColumnModel().getColumn(k).setPreferredWidth(columnWidths[k]);
                }
            }
        }
    }

    @Override
    public final void apply(ColorEvent context) {
        presenter.apply(context);
    }

    @Override
    public final void apply(ColorDescriptor colorDescriptor) { }

    @Override
    public final void apply(FontDescriptor fontDescriptor) { }

    @Override
    public final void apply(HighlightDecoration styleRun) { }

    @Override
    public final void apply(ContentDescriptor contentDescriptor) { }

    @Override
    public final void apply(ScreenMedia screenMedia) { }

    @Override
    public final void apply(AntiAliasEvent antiAliasEvent) { }

    @Override
    public final void apply(Theme theme) {
        presenter.apply(theme);
    }

    @Override
    public final void clear() {
        presenter.clear();
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        updateColumnWidths();
    }

    @Override
    public final void componentShown(ComponentEvent e) {
        updateColumnWidths();
    }

    @Override
    public final void configure(ContentNode contentNode) {
        presenter.configure(contentNode);
    }

    @Override
    public final void fireInputEvent(ResultRow[] rows) {
        // Any failure while notifying listeners goes to the error handler instead of propagating
        // to the caller.
        try {
            // setInputEnabled passes its value to the presenter, which sets this field.
            if(inputEnabled)
                presenter.notifyInputListeners(new InputEvent(this, new TableInput(headers, weights, rows)));
            return;
        } catch(Throwable t) {
            errorHandler.escalateCriticalFailure(t);
            return;
        }
    }

    @Override
    public final JComponent getComponent() {
        return presenter.getComponent();
    }

    @Override
    public final ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    @Override
    public final InputDescriptor getInput() {
        return presenter.getInput();
    }

    @Override
    public final Class<TableInput> getInputDescriptorClass() {
        return presenter.getInputDescriptorClass();
    }

    @Override
    public final void interrupt() { }

    @Override
    public final boolean isAccommodationSupported() {
        return true;
    }

    /**
     * The view always reports itself completely viewed, allows timeouts and supports
     * accommodations.
     */
    @Override
    public final boolean isCompletelyViewed() {
        return true;
    }

    @Override
    public final boolean isExhibitsViewedCompletely() {
        return true;
    }

    @Override
    public final boolean isFixedHeight() {
        return presenter.isFixedHeight();
    }

    @Override
    public final boolean isFixedSize() {
        return presenter.isFixedSize();
    }

    @Override
    public final boolean isFixedWidth() {
        return presenter.isFixedWidth();
    }

    @Override
    public final boolean isReconfigurable() {
        return presenter.isReconfigurable();
    }

    @Override
    public final boolean isTimeoutAllowed() {
        return true;
    }

    @Override
    public final void layoutComplete() {
        presenter.layoutComplete();
    }

    @Override
    public final void release() {
        presenter.release();
    }

    @Override
    public final void setComponentOrientation(ComponentOrientation componentOrientation) {
        Validator.requireNonNull("orientation", componentOrientation);
        // A null orientation is rejected; the value is only stored and returned by
        // getComponentOrientation.
        this.componentOrientation = componentOrientation;
    }

    @Override
    public final void removeInputListener(InputListener inputListener) {
        presenter.removeInputListener(inputListener);
    }

    @Override
    public final void revert(ColorDescriptor colorDescriptor) { }

    @Override
    public final void setAcceptFocus(boolean acceptFocus) {
        focusPanel.setRequestFocusEnabled(acceptFocus);
    }

    @Override
    public final void setFocused() { }

    @Override
    public final void addFocusRelations(@Nonnull Collection<FocusableInputView> focusRelations) { }

    @Override
    public final void setEntries(TableInput headersInput, TableInput rowData) {
        // Column headers and weights come only from headersInput, while rowData supplies only the
        // rows for the selected table.
        headers = headersInput.getHeaders();
        weights = headersInput.getWeights();

        // New models replace the old ones, dropping any rows held before.
        availableTable.setModel(new ResultTableModel(headers));
        selectedTable.setModel(new ResultTableModel(headers));

        // Widths are applied to the columns of the new models before any rows are added.
        updateColumnWidths();

        ((ResultTableModel)availableTable.getModel()).addRows(headersInput.getRows());

        // A null rowData leaves the selected table empty.
        if(rowData != null)
            ((ResultTableModel)selectedTable.getModel()).addRows(rowData.getRows());

        refreshTable(availableTable);
        refreshTable(selectedTable);
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        presenter.setHighlighted(highlighted);
    }

    @Override
    public final boolean setInitialFocus() {
        // Always throws, matching acceptsInitialFocus returning false, so callers must check that
        // first.
        throw new IllegalStateException("Can not set initial focus on a component that does not accept initial focus.");
    }

    @Override
    public final boolean handlesScrolling() { return false; }

    @Override
    public final void apply(ComponentState componentState) { }

    @Override
    public final void addPageComponentListener(StateChangeListener stateChangeListener) { }

    @Override
    public final void setInput(InputDescriptor input) {
        presenter.setInput(input);
    }

    @Override
    public final void setInput(InputDescriptor input, boolean silent) {
        presenter.setInput(input, silent);
    }

    @Override
    public final void setInputEnabled(boolean enabled) {
        presenter.setInputEnabled(enabled);
    }

    @Override
    public final void setViewDescriptor(ViewDescriptor viewDescriptor) {
        presenter.setViewDescriptor(viewDescriptor);
    }

    @Override
    public final void setViewMode(AccessMode viewMode) {
        presenter.setViewMode(viewMode);
    }

    @Override
    public final void setVisible(boolean visible) {
        presenter.setVisible(visible);
    }

    // Sets the preferred width of every column in both tables back to zero.
    static void resetColumnWidths(TablePairComponent component) {
        // Uses headers.length, so it assumes both models have one column per header.
        for(int i = 0; i < component.headers.length; ++i) {
            component.availableTable.getColumnModel().getColumn(i).setPreferredWidth(0);
            component.selectedTable.getColumnModel().getColumn(i).setPreferredWidth(0);
        }
    }

    // Moves the selected rows of source into target and reports the rows of the selected table as input.
    static void moveSelectedRows(TablePairComponent component, JTable source, JTable target) {
        int[] selectedRows;
        // Nothing moves when no rows are selected, but the target is still refreshed. Rows are
        // added to the target before they are removed from the source, and the event always
        // carries the selected table's rows whichever way they moved.
        if((selectedRows = source.getSelectedRows()) != null && selectedRows.length > 0) {
            ((ResultTableModel)target.getModel()).addRows(((ResultTableModel)source.getModel()).getRows(selectedRows));
            ((ResultTableModel)source.getModel()).removeRows(selectedRows);
            component.fireInputEvent(((ResultTableModel)component.selectedTable.getModel()).getRows());
        }
        refreshTable(target);
    }

    // Returns all rows of the selected table to the available table and empties the selected table.
    static void restoreAllRows(TablePairComponent component) {
        ((ResultTableModel)component.availableTable.getModel()).addRows(((ResultTableModel)component.selectedTable.getModel()).getRows());
        // The selected table gets a fresh empty model with the same headers, and no input event is
        // fired here.
        component.selectedTable.setModel(new ResultTableModel(component.headers));
    }
}
