/*
 * Swing table that shows a SortableTableModel with column sorting, cells spanning several rows and
 * columns, per-cell markup (highlight, strikethrough, selection) and rule lines drawn as cell
 * borders. Callers build it through make, which runs the private constructor for the fixed look
 * and behaviour and then configure. configure installs the model, sorter, renderers, column
 * widths, row heights and markup entries, in that order. Markup lives in positionToMarkup, keyed
 * by a flat position (row + 1) * columnCount + column in model coordinates, so positions 0 to
 * columnCount - 1 stand for the header row. The add, remove and selection methods change those
 * entries and call refreshCell, and prepareRenderer reads them back while painting each cell.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.ColorCategory;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.FontCategory;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.CellDataRenderer;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.CellDataRendererFactory;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.CellDataRendererFactoryImpl;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.CellMarkup;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.GridBorder;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.RendererPanel;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jetbrains.annotations.NotNull;
import com.dorlera.util.Pair;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public final class SortableTable extends JTable {

    /**
     * Markup for each flat model position, header row included; initCellMarkups fills it, so
     * before configure, or beyond the last cell, a position has no entry.
     */
    private Map<Integer, CellMarkup> positionToMarkup = new HashMap<Integer, CellMarkup>();
    private Map<Integer, RendererPanel> rendererPanelCache = new HashMap<Integer, RendererPanel>();
    private Map<Integer, StyledTextPane> textPaneCache = new HashMap<Integer, StyledTextPane>();
    /**
     * When true, editCellAt sends an edit to the anchor cell of the span that holds the clicked
     * cell; set through setTranslateCellEditCoordinatesToSpanningCell.
     */
    private boolean translateToSpanningCell = false;

    CellDataRenderer headerRenderer;
    SortableTableModel tableModel;
    final LoggingService loggingService;
    private RuntimeConfiguration runtimeConfiguration;
    /**
     * True only when the system property holds "true" in any letter case; an unset property gives
     * false. When true, it turns on cell selection and keyboard focus.
     */
    private final boolean accessibilityEnabled = Boolean.valueOf(System.getProperty("javax.accessibility.screen_reader_present"));

    /**
     * Sets only what does not depend on a model; everything model-dependent waits for configure.
     * Turning off header resizing and reordering keeps the widths that applyColumnWidths fixes and
     * stops users from dragging columns out of model order.
     */
    private SortableTable(LoggingService loggingService) {
        // The custom header goes in first, since the later header calls and the header UI act on
        // getTableHeader().
        setTableHeader(new SortableTableHeader(getColumnModel()));
        this.loggingService = loggingService;
        setMinimumSize(new Dimension(100, 100));
        setLayout(new BorderLayout());
        getTableHeader().setResizingAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        setRowHeight(20);
        setCellSelectionEnabled(accessibilityEnabled);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Without a screen reader the table takes no focus at all, while the header never takes
        // focus.
        if (!accessibilityEnabled) {
            setFocusable(false);
        }
        tableHeader.setFocusable(false);
        setUI(new SortableTableUI());
        getTableHeader().setUI(new HeaderTableUI());
    }


    /**
     * Sets the highlight on each position in [start, end) and refreshes only the cells whose
     * colour changed. Positions are flat model positions as in positionToMarkup; a position
     * without an entry throws NullPointerException, so the region must lie within the cells
     * created by configure.
     */
    public final void addHighlight(Color highlightColor, MarkupRegion region) {
        for (int index = region.getStart(); index < region.getEnd(); index++) {
            CellMarkup cellMarkup = positionToMarkup.get(index);
            if ((cellMarkup.getHighlight() == null) || !highlightColor.equals(cellMarkup.getHighlight())) {
                cellMarkup.setHighlight(highlightColor);
                refreshCell(index);
            }
        }
    }

    /**
     * Works like addHighlight, but for strikethrough; cells that are already struck through are
     * neither changed nor refreshed.
     */
    public final void addStrikethrough(MarkupRegion region) {
        for (int index = region.getStart(); index < region.getEnd(); index++) {
            CellMarkup cellMarkup = positionToMarkup.get(index);
            if (!cellMarkup.isStrikethrough()) {
                cellMarkup.setStrikethrough(true);
                refreshCell(index);
            }
        }
    }

    /**
     * Clears the highlight on the part of oldRegion that newRegion no longer covers, taking the
     * two regions to share a start or an end. With equal starts the cleared span is [newEnd,
     * oldEnd), otherwise [oldStart, newStart). Example: old [4,10) and new [4,7) clear 7 to 9; old
     * [2,10) and new [5,10) clear 2 to 4.
     */
    public final void changeHighlight(Color color, MarkupRegion oldRegion, MarkupRegion newRegion) {
        final int oldStart = (oldRegion.getStart() == newRegion.getStart()) ? newRegion.getEnd() : oldRegion.getStart();
        final int oldEnd = (oldRegion.getStart() == newRegion.getStart()) ? oldRegion.getEnd() : newRegion.getStart();
        final MarkupRegion previousRegion = new MarkupRegion(oldStart, oldEnd);
        removeHighlight(previousRegion);
    }

    /**
     * Uses the same range rule as changeHighlight, applied to strikethrough.
     */
    public final void changeStrikethrough(MarkupRegion oldRegion, MarkupRegion newRegion) {
        final int oldStart = (oldRegion.getStart() == newRegion.getStart()) ? newRegion.getEnd() : oldRegion.getStart();
        final int oldEnd = (oldRegion.getStart() == newRegion.getStart()) ? oldRegion.getEnd() : newRegion.getStart();
        final MarkupRegion previousRegion = new MarkupRegion(oldStart, oldEnd);
        removeStrikethrough(previousRegion);
    }

    /**
     * For a cell inside a span that reports it visible, returns one rectangle covering the whole
     * span, from this cell to the span's last row and column. Every other cell gets the normal
     * JTable rectangle.
     */
    @NotNull
    @Override
    public final Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        TableSpan span = TableSpan.getSpanForCell(((SortableTableModel) getModel()).getSpans(), row, column);
        if (span == null || !span.isVisible(row, column)) {
            return super.getCellRect(row, column, includeSpacing);
        }
        boolean ltr = getComponentOrientation().isLeftToRight();
        Rectangle startRect;
        Rectangle endRect;
        // In right-to-left layout, higher columns lie further left. The start rectangle therefore
        // uses the span's last column and the end rectangle this column, which keeps startRect at
        // the top left.
        if (ltr) {
            startRect = super.getCellRect(row, column, includeSpacing);
            endRect = super.getCellRect(span.getMaxRow(), span.getMaxCol(), includeSpacing);
        } else {
            startRect = super.getCellRect(row, span.getMaxCol(), includeSpacing);
            endRect = super.getCellRect(span.getMaxRow(), column, includeSpacing);
        }

        // Width and height run from the start corner to the far edge of the end cell. Example: a
        // start x of 0 and an end x of 100 with width 50 give a total width of 150.
        int totalWidth = (int) (endRect.getX() - startRect.getX() + endRect.getWidth());
        int totalHeight = (int) (endRect.getY() - startRect.getY() + endRect.getHeight());
        return new Rectangle((int) startRect.getX(), (int) startRect.getY(), totalWidth, totalHeight);
    }

    /**
     * Configures with the default renderer factory.
     */
    public final void configure(SortableTableModel tableModel, RuntimeConfiguration runtimeConfiguration) {
        configure(tableModel, runtimeConfiguration, new CellDataRendererFactoryImpl());

    }

    /**
     * Ties the table to the model. The order matters: column widths, row heights and markup
     * entries all need the model and renderers to be set first.
     */
    public final void configure(SortableTableModel tableModel, RuntimeConfiguration runtimeConfiguration, CellDataRendererFactory cellDataRendererFactory) {

        Validator.requireNonNull("tableModel", tableModel);
        Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);

        this.tableModel = tableModel;
        this.setBorder(null);
        this.setModel(tableModel);

        this.runtimeConfiguration = runtimeConfiguration;
        setFont(runtimeConfiguration.getFont(RuntimeConfiguration.FontCategory.ITEM_TEXT));
        // The configuration background applies only when the model has none; a model colour is
        // applied further down, after the header may have been removed.
        if (this.tableModel.getBackgroundColor() == null) {
            final Color background = runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.CONTENT_BACKGROUND);
            if (getTableHeader() != null) {
                getTableHeader().setBackground(background);
            }
            setBackground(background);
        }
        setForeground(runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.CONTROL_FOREGROUND));

        // Every column starts unsortable, and only a column whose column group has a sort type
        // becomes sortable, compared in the configured locale. Columns beyond the list of column
        // groups stay unsortable.
        final TableRowSorter<SortableTableModel> sorter = new TableRowSorter<SortableTableModel>(this.tableModel);
        for (int columnIndex = 0; columnIndex < this.tableModel.getColumnCount(); columnIndex++) {
            if (this.tableModel.getColumnGroups().size() <= columnIndex) {
                sorter.setSortable(columnIndex, false);
            } else {
                ColumnGroup columnGroup = this.tableModel.getColumnGroups().get(columnIndex);
                sorter.setSortable(columnIndex, false);
                if (columnGroup != null) {
                    final SortType sortType = columnGroup.getSortType();
                    if (sortType != null) {
                        sorter.setSortable(columnIndex, true);
                        sorter.setComparator(columnIndex, sortType.getComparator(runtimeConfiguration.getLocale()));
                    }
                }
            }
        }
        setRowSorter(sorter);
        sorter.addRowSorterListener(new SortChangeListener(SortableTable.this));

        // With no header row data the header is removed, which is why the later code checks
        // getTableHeader() for null.
        if (tableModel.getHeaderRowData().isEmpty()) {
            setTableHeader(null);
        } else {
            headerRenderer = cellDataRendererFactory.createCellDataRenderer(tableModel, this, runtimeConfiguration, true);
            getTableHeader().setDefaultRenderer(headerRenderer);
        }
        // Replaces JTable's Tab and Shift-Tab actions, so keyboard moves go to the cells the model
        // names as next or previous selectable.
        final SpanFocusHandler nextFocusHandler = new SpanFocusHandler(this, true, SortableTable.this);
        getActionMap().put("selectNextColumnCell", nextFocusHandler);
        final SpanFocusHandler prevFocusHandler = new SpanFocusHandler(this, false, SortableTable.this);
        getActionMap().put("selectPreviousColumnCell", prevFocusHandler);
        setDefaultRenderer(SortableTableModel.TableColumnData.class, cellDataRendererFactory.createCellDataRenderer(tableModel, this, runtimeConfiguration, false));

        if (tableModel.getBackgroundColor() != null) {
            setBackground(tableModel.getBackgroundColor());
            final JTableHeader tableHeader = this.getTableHeader();
            if (tableHeader != null) {
                tableHeader.setBackground(tableModel.getBackgroundColor());
            }
        }

        // Widths need the columns that setModel built. Zero intercell spacing and no grid leave
        // every line to the borders from createCellBorder.
        applyColumnWidths();
        setIntercellSpacing(new Dimension(0, 0));
        setShowGrid(false);
        resizeAndRepaint();
        // Row heights are measured through prepareRenderer. Markup entries do not exist yet, so
        // this pass renders the cells without markup.
        configureRowHeights();

        if (getTableHeader() != null) {
            getTableHeader().addMouseListener(new TableHeaderMouseListener(this));
            getTableHeader().addMouseMotionListener(new ColumnHighlightMouseListener(this));
        }

        // Runs last, since the number of entries depends on the row and column counts of the model
        // just set.
        initCellMarkups();
    }

    /**
     * Fixes each column whose column group has a width. A trailing percent sign is cut off, the
     * number is used as a plain value and scaled, then set as width, minimum and maximum, so
     * auto-resize cannot change it. Example: "25%" becomes 25, then scale(25). A width that is not
     * a whole number throws NumberFormatException, and an empty one is skipped.
     */
    private void applyColumnWidths() {

        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            if (tableModel.getColumnGroups().size() <= i) {
                continue;
            }
            ColumnGroup columnGroup = tableModel.getColumnGroups().get(i);
            String width = columnGroup.getWidth();
            if (width == null) {
                continue;
            }
            if (width.endsWith("%")) {
                width = width.substring(0, width.indexOf("%"));
            }
            if (width != null && width.length() != 0) {
                int widthInt = Integer.valueOf(width);
                widthInt = runtimeConfiguration.scale(widthInt);
                getColumnModel().getColumn(i).setWidth(widthInt);
                getColumnModel().getColumn(i).setMaxWidth(widthInt);
                getColumnModel().getColumn(i).setMinWidth(widthInt);
            }
        }

    }

    /**
     * Creates one empty entry per position, counting one header row even when the table has no
     * header. Example: 3 rows by 4 columns give (1 + 3) * 4 = 16 entries, with 0 to 3 for the
     * header.
     */
    private void initCellMarkups() {
        final int headerCount = 1;
        int itemCount = (headerCount + getTableModel().getRowCount()) * getTableModel().getColumnCount();
        for (int index = 0; index < itemCount; index++) {
            positionToMarkup.put(index, new CellMarkup(false, false, null));
        }

    }

    /**
     * Each body row gets the tallest preferred height among its rendered cells. The header gets
     * the tallest among cells drawn by the header renderer and keeps its preferred width.
     */
    public final void configureRowHeights() {
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            int rowHeight = 0;

            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component component = prepareRenderer(renderer, row, column);
                // validate lays out the renderer with its content, so that its preferred size
                // reflects that content.
                component.validate();
                rowHeight = Math.max(rowHeight, component.getPreferredSize().height);
            }
            setRowHeight(row, rowHeight);
        }

        if (getTableHeader() != null) {
            int headerRowHeight = 0;
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                Component component = prepareRenderer(headerRenderer, 0, column);
                component.validate();
                headerRowHeight = Math.max(headerRowHeight, component.getPreferredSize().height);
            }

            // Both the size and the preferred size are set, so the header takes the new height at
            // once and layout keeps it.
            Dimension size = new Dimension(getTableHeader().getPreferredSize().width, headerRowHeight);
            getTableHeader().setSize(size);
            getTableHeader().setPreferredSize(size);
        }

        // Queues a new layout of this table and its parents for the changed heights.
        revalidate();
    }

    /**
     * With translation on, an edit on any cell of a span goes to the span's anchor row and column;
     * otherwise the coordinates pass through unchanged.
     */
    @Override
    public final boolean editCellAt(int row, int column, EventObject event) {
        int editRow = row;
        int editColumn = column;
        if (translateToSpanningCell) {
            final TableSpan span = TableSpan.getSpanForCell(tableModel.getSpans(), row, column);
            if (span != null) {
                editRow = span.row;
                editColumn = span.column;
            }
        }
        return super.editCellAt(editRow, editColumn, event);
    }

    /**
     * Takes a flat model position. A header position repaints the whole header, while a body
     * position fires an update for its model cell. Example with 4 columns: position 9 gives row 9
     * / 4 - 1 = 1 and column 9 % 4 = 1.
     */
    private void refreshCell(int index) {
        int columnCount = getColumnCount();
        if (index < columnCount) {
            tableHeader.resizeAndRepaint();
        } else {
            int row = index / columnCount - 1;
            int column = index % columnCount;
            if (row >= 0 && column >= 0) {
                tableModel.fireTableCellUpdated(row, column);
            }
        }
    }

    /**
     * Every column reports the same class, so the single TableColumnData renderer set in configure
     * draws every body cell.
     */
    @Override
    public final Class getColumnClass(int column) {
        return SortableTableModel.TableColumnData.class;
    }

    /**
     * Turns a view index counted without the header (row * columns + column) into the
     * header-offset model position that keys the markup, following the row sorter. Example with 3
     * columns: view index 4 is view row 1, column 1; if sorting shows model row 2 there, the
     * result is (2 + 1) * 3 + 1 = 10.
     */
    public final int getModelOffsetPosition(int index) {
        int columnCount = getColumnCount();
        int row = index / columnCount;
        int column = index % columnCount;
        column = convertColumnIndexToModel(column);
        row = convertRowIndexToModel(row);
        return (row + 1) * columnCount + column;
    }

    /**
     * Works in the reverse direction: a model index counted without the header becomes a
     * header-offset view position. Example with 3 columns: model index 4 (row 1) shown at view row
     * 0 gives (0 + 1) * 3 + 1 = 4.
     */
    public final int getViewOffsetPosition(int index) {
        int columnCount = getColumnCount();
        int row = index / columnCount;
        int column = index % columnCount;
        column = convertColumnIndexToView(column);
        row = convertRowIndexToView(row);
        return (row + 1) * columnCount + column;
    }

    public final SortableTableModel getTableModel() {
        return this.tableModel;
    }

    /**
     * Builds a table with the default renderer factory.
     */
    public static SortableTable make(final ComponentState component, RuntimeConfiguration runtimeConfiguration,
                                     SortableTableModel sortableTableModel, LoggingService loggingService) {
        return make(component, runtimeConfiguration, sortableTableModel, loggingService, new CellDataRendererFactoryImpl());
    }

    /**
     * Checks the configuration and model for null, then runs the private constructor and
     * configure.
     */
    public static SortableTable make(final ComponentState component, RuntimeConfiguration runtimeConfiguration,
                                     SortableTableModel sortableTableModel, LoggingService loggingService, CellDataRendererFactory cellDataRendererFactory) {

        Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);
        Validator.requireNonNull("tableModel", sortableTableModel);
        SortableTable sortableTable = new SortableTable(loggingService);
        sortableTable.configure(sortableTableModel, runtimeConfiguration, cellDataRendererFactory);
        return sortableTable;
    }

    /**
     * Returns the outer border of the whole table in the BORDER colour, with the model's border
     * width scaled. Without a frame type it is a full line border, or an empty border when the
     * width is 0. With a frame type, only the sides the type names get the width and the others
     * get 0.
     */
    public final Border makeBorder() {
        Color color = runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.BORDER);
        int width = runtimeConfiguration.scale(tableModel.getBorderWidth());
        TableFrameType tableFrameType = tableModel.getTableFrameType();
        if (tableFrameType == null) {
            return width == 0 ? BorderFactory.createEmptyBorder() : BorderFactory.createLineBorder(color, width);
        } else {
            return BorderFactory.createMatteBorder(
                    tableFrameType.isTop() ? width : 0,
                    tableFrameType.isLeft() ? width : 0,
                    tableFrameType.isBottom() ? width : 0,
                    tableFrameType.isRight() ? width : 0,
                    color);
        }
    }

    /**
     * Returns the header-offset view position of the cell under the point, or -1 when the point
     * lies outside every row or column. Example: 3 columns, row 1, column 2 give (1 + 1) * 3 + 2 =
     * 8.
     */
    public final int positionAtPoint(Point point) {
        final int row = rowAtPoint(point);
        final int column = columnAtPoint(point);
        return row == -1 || column == -1 ? -1 : ((row + 1) * getColumnCount()) + column;
    }

    /**
     * Applies the cell's markup to the renderer component, which must be a RendererPanel because
     * it is cast. Row and column arrive in view coordinates and are turned into the model position
     * that keys positionToMarkup, so markup stays with its cell across sorting.
     */
    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
        Component component = super.prepareRenderer(renderer, rowIndex, columnIndex);
        RendererPanel rendererPanel = (RendererPanel) component;
        final int index = getModelOffsetPosition((rowIndex * getColumnCount()) + columnIndex);
        final CellMarkup cellMarkup = positionToMarkup.get(index);
        if (cellMarkup != null) {
            // Strikethrough is written as true or false on every call, so removing the markup also
            // clears the style. With replace set to false, the other character attributes stay.
            SimpleAttributeSet attributeSet = new SimpleAttributeSet();
            StyleConstants.setStrikeThrough(attributeSet, cellMarkup.isStrikethrough());
            StyledDocument doc = rendererPanel.getTextPane().getStyledDocument();
            doc.setCharacterAttributes(0, doc.getLength() + 1, attributeSet, false);
            if (cellMarkup.getHighlight() != null) {
                rendererPanel.setBackground(cellMarkup.getHighlight());
                rendererPanel.setBorder(createCellBorder(rowIndex, columnIndex, cellMarkup.getHighlight()));
            }
            // Selection is applied after the highlight, so a selected cell shows the selection
            // colour even when it is also highlighted.
            if (cellMarkup.isSelected()) {
                rendererPanel.setBackground(getSelectionBackground());
                rendererPanel.setBorder(createCellBorder(rowIndex, columnIndex, getSelectionBackground()));
            }
        }
        return rendererPanel;
    }

    /**
     * Queues a RowHeightUpdater to run on the event dispatch thread after pending events, and
     * returns before that update runs.
     */
    public final void invokeRefreshTable() {
        RowHeightUpdater rowHeightUpdater = new RowHeightUpdater(this);
        SwingUtilities.invokeLater(rowHeightUpdater);
    }

    /**
     * Creates a cell border: grid lines in the ColorCategory.BORDER color (or the
     * table background if none is set) around an inner padding in the given color.
     */
    private Border createCellBorder(int row, int column, Color paddingColor) {

        final Border border;
        Color gridColor = runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.BORDER);
        gridColor = gridColor == null ? getBackground() : gridColor;
        // The inner padding takes the given colour and is scaled; a padding of 0 gives an empty
        // border.
        int padding = runtimeConfiguration.scale(tableModel.getCellPadding());
        if (padding == 0) {
            border = BorderFactory.createEmptyBorder();
        } else {
            border = BorderFactory.createLineBorder(paddingColor, padding);
        }

        // The column with this index gets no column rule: the first column for left-to-right text,
        // the last one otherwise.
        final int endColumn = runtimeConfiguration.isLTRText() ? 0 : tableModel.getColumnCount() - 1;
        final TableRuleType ruleType = tableModel.getRuleType();
        // Without a rule type, the rule width comes from the cell spacing; with one, it is 1. Both
        // are scaled.
        final int gridLineSize = runtimeConfiguration.scale(ruleType == null ? tableModel.getCellSpacing() : 1);

        // The row with this index gets no row rule. With a header this is -1, so every body row
        // gets a rule; without a header, body row 0 gets none.
        final int headerRow = tableModel.getHeaderRowData().isEmpty() ? 0 : -1;

        // A null rule type or ALL draws rules on both axes, COLS only between columns and ROWS
        // only between rows. The grid border sits outside the padding.
        boolean addCol = (column != endColumn) && (ruleType == null || TableRuleType.ALL.equals(ruleType) || TableRuleType.COLS.equals(ruleType));
        final boolean addRow = (row != headerRow) && (ruleType == null || TableRuleType.ALL.equals(ruleType) || TableRuleType.ROWS.equals(ruleType));
        GridBorder rules = new GridBorder(gridColor, gridLineSize, addRow, addCol);

        return new CompoundBorder(rules, border);
    }

    /**
     * Removes the header offset from a view position. Example with 3 columns: 7 is row 2, column
     * 1, which gives (2 - 1) * 3 + 1 = 4. Header positions give negative results.
     */
    public final int getViewPositionFromOffSetViewPosition(int offsetIndex) {
        int columnCount = getColumnCount();
        int row = offsetIndex / columnCount;
        int column = offsetIndex % columnCount;
        return ((row - 1) * getColumnCount()) + column;
    }

    /**
     * Clears the selection on every entry and refreshes only the cells that were selected.
     */
    public final void removeExistingSelection() {
        for (final int index : positionToMarkup.keySet()) {
            final CellMarkup cellMarkup = positionToMarkup.get(index);
            if (cellMarkup.isSelected()) {
                cellMarkup.setSelected(false);
                refreshCell(index);
            }
        }
    }

    /**
     * Clears any highlight in [start, end) and refreshes only the cells that had one; the same
     * range rule as addHighlight applies.
     */
    public final void removeHighlight(MarkupRegion region) {
        for (int index = region.getStart(); index < region.getEnd(); index++) {
            CellMarkup cellMarkup = positionToMarkup.get(index);
            if (cellMarkup.getHighlight() != null) {
                cellMarkup.setHighlight(null);
                refreshCell(index);
            }
        }
    }

    /**
     * Strikethrough counterpart of removeHighlight.
     */
    public final void removeStrikethrough(MarkupRegion region) {
        for (int index = region.getStart(); index < region.getEnd(); index++) {
            CellMarkup cellMarkup = positionToMarkup.get(index);
            if (cellMarkup.isStrikethrough()) {
                cellMarkup.setStrikethrough(false);
                refreshCell(index);
            }
        }
    }

    /**
     * Makes the given regions the whole selection. It first marks every position inside them, then
     * clears any other selected entry, refreshing only cells whose state changed. An empty list
     * clears the whole selection, and overlapping regions are fine because a position that is
     * already selected is left as it is.
     */
    public final void setSelectionRegions(List<MarkupRegion> markupRegions) {
        List<Integer> allSelections = new ArrayList<Integer>();
        for (MarkupRegion region : markupRegions) {
            for (int index = region.getStart(); index < region.getEnd(); index++) {
                CellMarkup cellMarkup = positionToMarkup.get(index);
                if (!cellMarkup.isSelected()) {
                    cellMarkup.setSelected(true);
                    refreshCell(index);
                }
                allSelections.add(index);
            }
        }
        for (final int index : positionToMarkup.keySet()) {
            if (!allSelections.contains(index)) {
                final CellMarkup cellMarkup = positionToMarkup.get(index);
                if (cellMarkup.isSelected()) {
                    cellMarkup.setSelected(false);
                    refreshCell(index);
                }
            }
        }

    }

    public final void setTranslateCellEditCoordinatesToSpanningCell(boolean translateToSpanningCell) {
        this.translateToSpanningCell = translateToSpanningCell;
    }

    /**
     * This getter and the next one return the live maps, not copies.
     */
    public final Map<Integer, StyledTextPane> getTextPaneCache() {
        return textPaneCache;
    }

    public final Map<Integer, RendererPanel> getRendererPanelCache() {
        return rendererPanelCache;
    }

    /**
     * Returns the live markup map. Changes made through it skip refreshCell, so nothing repaints
     * until the cell is drawn again.
     */
    public final Map<Integer, CellMarkup> getPositionToMarkup() {
        return positionToMarkup;
    }

    public final boolean isAccessibilityEnabled() {
        return accessibilityEnabled;
    }

    /**
     * Action for Tab or Shift-Tab that moves the selection to the model's next or previous
     * selectable cell, or to cell (0, 0) when nothing is selected. configure passes the same table
     * as both owner and table.
     */
    public static final class SpanFocusHandler extends AbstractAction {
        private JTable table;
        private boolean forward;
        final SortableTable owner;


        public SpanFocusHandler(SortableTable owner, boolean forward, JTable table) {
            this.owner = owner;
            this.forward = forward;
            this.table = table;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            final int selectedRow = owner.getSelectedRow();
            final int selectedColumn = owner.getSelectedColumn();
            Pair<Integer, Integer> target;
            if (selectedRow == -1) {
                target = new Pair<Integer, Integer>(0, 0);
            } else {
                target = forward ?
                        owner.tableModel.getNextSelectableCell(selectedRow, selectedColumn) :
                        owner.tableModel.getPreviousSelectableCell(selectedRow, selectedColumn);

            }

            // With both flags false, changeSelection replaces the selection with the single target
            // cell.
            table.changeSelection(target.getLeft(), target.getRight(), false, false);
        }

    }
}
