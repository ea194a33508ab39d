package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.ColorCategory;
import com.dorlera.exam.module.core.content.VerticalAlignment;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.sortabletable.DashedBorder;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel.TableColumnData;
import com.dorlera.exam.module.core.ui.components.sortabletable.TableRuleType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The <code>CellDataRenderer</code> is used as a cell renderer in a sortable table, for either the header cells or the body cells.
 *
 */
public final class CellDataRenderer implements TableCellRenderer
{
    /**
     * One label shared by all header cells; it is removed and added back on each render.
     */
    private final JLabel iconLabel;
    private final SortableTableModel model;
    private final boolean isHeader;
    private int highlightedColumn;
    private SortableTable table;
    private RuntimeConfiguration configuration;

    private Icon ascendingIcon;
    private Icon descendingIcon;
    private Icon naturalIcon;
    private final Color rolloverColor;

    public CellDataRenderer(final SortableTableModel model, final SortableTable table, final RuntimeConfiguration configuration, final boolean isHeader)
    {
        this.highlightedColumn = -1;
        this.iconLabel = new JLabel("");
        this.table = table;
        this.model = model;
        this.configuration = configuration;
        this.isHeader = isHeader;
        this.rolloverColor = model.getRolloverColor();

        if (isHeader)
        {
            // The look and feel must supply the ascending and descending icons as ImageIcon, or
            // the cast fails.
            this.ascendingIcon = configuration.scaleImageIcon((ImageIcon) (UIManager.getIcon("Table.ascendingSortIcon")));
            this.descendingIcon = configuration.scaleImageIcon((ImageIcon) (UIManager.getIcon("Table.descendingSortIcon")));

            // not all look and feel implementations support the natural sort icon
            final ImageIcon naturalSortIcon = (ImageIcon) (UIManager.getIcon("Table.naturalSortIcon"));
            if (naturalSortIcon != null)
            {
                this.naturalIcon = configuration.scaleImageIcon(naturalSortIcon);
            }
        }
    }

    /**
     * Create a renderer panel object, to be used for displaying a cell in the table.
     *
     * @param configuration the runtime configuration.
     * @param position      the position where cell is located, used for the panel cache.
     * @param pointMap      the cache of text panes for the table.
     * @return a renderer panel that is to be used during panel construction.
     */
    protected final RendererPanel createRendererPanel(final RuntimeConfiguration configuration, final int position, final Map<Integer, StyledTextPane> pointMap)
    {
        return new RendererPanel(configuration, position, pointMap);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        RendererPanel panel = null;

        // Row-major cell index, for example row 2, column 1 of a 4-column table gives 9.
        int tmpPosition = (row * this.table.getColumnCount() + column);

        if (!isHeader)
        {
            // Body cells are mapped to a model position so cached panels follow their data after
            // sorting.
            tmpPosition = this.table.getModelOffsetPosition(tmpPosition);
        }

        if (isHeader)
        {
            // Header panels are looked up in the cache but a new one is never stored there.
            panel = this.table.getRendererPanelCache().get(tmpPosition);

            if (panel == null)
            {
                panel = createRendererPanel(this.configuration, tmpPosition, this.table.getTextPaneCache());
            }

            // Header cells only have an extra point with the column sort image
            VerticalAlignment vAlign = model.getVerticalAlignment(column);

            // Set the sort image if this is a sortable column
            if (this.model.isColumnSortable(column))
            {
                // determine the image to use
                Icon sortImage = null;

                final List<? extends RowSorter.SortKey> sortKeys = this.table.getRowSorter().getSortKeys();
                // Only the primary sort key gets an icon, compared against the model column index.
                if (!sortKeys.isEmpty() && sortKeys.get(0).getColumn() == this.table.convertColumnIndexToModel(column))
                {
                    // sort is active on this column
                    switch (sortKeys.get(0).getSortOrder())
                    {
                        case ASCENDING:
                            sortImage = this.ascendingIcon;
                            break;
                        case DESCENDING:
                            sortImage = this.descendingIcon;
                            break;
                        case UNSORTED:
                            // May be null when the look and feel has no natural icon.
                            sortImage = this.naturalIcon;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }

                // Set the sort indicator for this column (may be null for "not sorted")
                iconLabel.setIcon(sortImage);

                // Size the label by the ascending icon
                iconLabel.setPreferredSize(new Dimension(this.ascendingIcon.getIconWidth(), this.ascendingIcon.getIconHeight()));
                // The label always takes the ascending icon's size, so the header layout does not
                // shift when the icon changes or is null.
                iconLabel.setMinimumSize(new Dimension(this.ascendingIcon.getIconWidth(), this.ascendingIcon.getIconHeight()));
                iconLabel.setBorder(new EmptyBorder(0, 0, 0, 0));

                // Determine cell vertical alignment
                int vGridAlign = GridBagConstraints.CENTER;

                if (VerticalAlignment.TOP.equals(vAlign))
                {
                    vGridAlign = GridBagConstraints.NORTH;
                }
                else if (VerticalAlignment.BOTTOM.equals(vAlign))
                {
                    vGridAlign = GridBagConstraints.SOUTH;
                }

                // Add the column sort image to the rendered column
                final GridBagConstraints gridConstraints = new GridBagConstraints(1, 0, 1, 1, 0, 1, vGridAlign, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);

                // Add the icon to the panel
                panel.remove(this.iconLabel);
                panel.add(this.iconLabel, gridConstraints);
            }
        }
        else
        {
            // For cells, we check the cache and construct the panel as necessary
            panel = this.table.getRendererPanelCache().get(tmpPosition);

            if (panel == null)
            {
                panel = createRendererPanel(this.configuration, tmpPosition, this.table.getTextPaneCache());
                // The orientation is set only when the panel is created, and the panel is then
                // cached.
                panel.setComponentOrientation(this.table.getComponentOrientation());
                this.table.getRendererPanelCache().put(tmpPosition, panel);
            }
        }

        // Set the cell content, in the first cell point
        TableColumnData colData = null;
        if (isHeader)
        {
            List<SortableTableModel.TableRowData> headerRowData = model.getHeaderRowData();
            // Header content always comes from the first header row.
            colData = headerRowData.get(0).getColumnData().get(column);
        }
        else
        {
            colData = (TableColumnData) value;
        }

        // The header has no model row, so 0 is passed.
        int modelRow = isHeader ? 0 : table.convertRowIndexToModel(row);

        // Determine cell background color (default is table cell color)
        VerticalAlignment vAlign = model.getVerticalAlignment(column);
        Color bgColor = configuration.getColor(ColorCategory.CONTENT_BACKGROUND);
        final Color cellColor = model.getBackgroundColor(isHeader, row, modelRow, column);
        // The cell's own color wins; otherwise the configured content background is used.
        bgColor = cellColor != null ? cellColor : bgColor;
        panel.setBackground(bgColor);
        panel.setBorder(createCellBorder(row, column, bgColor));

        // Determine cell vertical alignment
        int vGridAlign = GridBagConstraints.CENTER;

        if (VerticalAlignment.TOP.equals(vAlign))
        {
            vGridAlign = GridBagConstraints.NORTH;
        }
        else if (VerticalAlignment.BOTTOM.equals(vAlign))
        {
            vGridAlign = GridBagConstraints.SOUTH;
        }
        // Add the text point to the panel
        StyledTextPane textPane = panel.getTextPane();
        textPane.setComponentOrientation(this.table.getComponentOrientation());
        panel.add(textPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, vGridAlign, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Set the cell size; a header cell spanning several columns is widened by its colspan
        int cellWidth = table.getColumnModel().getColumn(column).getWidth();
        final List<SortableTableModel.TableRowData> headerRows = this.model.getHeaderRowData();
        // A header cell with colspan greater than 1 is widened, for example a 100-pixel column
        // with colspan 3 is given 300.
        if (this.isHeader && headerRows != null && headerRows.size() > 0)
        {
            final SortableTableModel.TableRowData headerRow = headerRows.get(0);
            final List<TableColumnData> headerColumns = headerRow != null ? headerRow.getColumnData() : null;
            if (headerColumns != null && headerColumns.size() > column)
            {
                final TableColumnData spanData = headerColumns.get(column);
                if (spanData.getColspan() > 1)
                {
                    cellWidth *= spanData.getColspan();
                }
            }
        }

        // Set the maximum height as arbitrary high value - we need this to ensure the point renders properly in the cell
        panel.setSize(cellWidth, Short.MAX_VALUE);

        // Determine the new point's width, based on the available panel width (cell) and borders
        Insets borderInsets = panel.getBorder().getBorderInsets(panel);
        // Text width is the cell width less the border, for example 120 minus 5 left and 5 right
        // gives 110.
        int textPointWidth = cellWidth - borderInsets.left - borderInsets.right;

        if (this.isHeader)
        {
            // Adjust for the icon width
            textPointWidth = textPointWidth - iconLabel.getWidth();
        }

        // Set the point size, this is minus the borders
        panel.getTextPane().setSize(textPointWidth, Short.MAX_VALUE);

        // Set the point's content
        if (colData != null && colData.getContent() != null)
        {
            panel.getTextPane().setContent(colData.getContent());
        }
        else
        {
            panel.getTextPane().setContent("");
        }

        // Check if this cell is highlighted. If so, then apply the highlight color. Temporary highlighted color takes precedence over markup highlight color.
        if (this.isHeader)
        {
            SimpleAttributeSet strikethroughAttributeSet;
            final CellMarkup markup = this.table.getPositionToMarkup().get(column);
            if (markup != null)
            {
                strikethroughAttributeSet = new SimpleAttributeSet();
                StyleConstants.setStrikeThrough(strikethroughAttributeSet, markup.isStrikethrough());
                StyledDocument pointDoc = panel.getTextPane().getStyledDocument();
                // Length plus one also covers the document's closing position.
                pointDoc.setCharacterAttributes(0, pointDoc.getLength() + 1, strikethroughAttributeSet, false);

                if (markup.getHighlight() != null)
                {
                    panel.setBackground(markup.getHighlight());
                    panel.setBorder(createCellBorder(row, column, markup.getHighlight()));
                }
            }

            // Order sets precedence: markup highlight, then rollover, then selection, each
            // overriding the one before.
            if (this.rolloverColor != null && column == highlightedColumn)
            {
                panel.setBackground(rolloverColor);
                panel.setBorder(createCellBorder(row, column, rolloverColor));
            }

            if (markup != null && markup.isSelected())
            {
                panel.setBackground(table.getSelectionBackground());
                panel.setBorder(createCellBorder(row, column, table.getSelectionBackground()));
            }
        }

        // Determine whether the cell is selected and accessibility is enabled. If so we create a dashed border.
        if (isSelected && this.table.isAccessibilityEnabled())
        {
            DashedBorder focusBorder = new DashedBorder();
            focusBorder.setBorderColor(this.configuration.getColor(ColorCategory.BORDER));
            panel.getTextPane().setBorder(focusBorder);
        }
        else
        {
            panel.getTextPane().setBorder(BorderFactory.createEmptyBorder());
        }

        return panel;
    }

    /**
     * Only header renderers with a rollover color keep highlight state; disabling resets to -1,
     * meaning no column.
     */
    public void setHighlighted(final int columnIndex, final boolean enabled)
    {
        if (this.isHeader && this.rolloverColor != null)
        {
            this.highlightedColumn = enabled ? columnIndex : -1;
        }
    }

    /**
     * Builds a grid line on the top and leading edge only, outside padding painted in the cell
     * background color.
     */
    private Border createCellBorder(final int row, final int column, final Color bgColor)
    {
        // Grid lines use the configured border color, or the table background if none is set.
        // The padding line is painted in the cell background color.
        final Color borderColor = this.configuration.getColor(ColorCategory.BORDER);
        Color gridColor = borderColor != null ? borderColor : this.table.getBackground();
        // Determine the padding
        int thickness = this.configuration.scale(this.model.getCellPadding());

        Border cellBorder = BorderFactory.createEmptyBorder();

        if (thickness != 0)
        {
            cellBorder = BorderFactory.createLineBorder(bgColor, thickness);
        }

        // Determine which edge column index
        final int edgeColumn = this.table.getComponentOrientation().isLeftToRight() ? 0 : this.model.getColumnCount() - 1;

        // Determine the rules type and thickness.
        final TableRuleType rules = this.model.getRuleType();
        // With a rules type set, lines are 1 scaled unit thick; without one, cell spacing sets the
        // thickness.
        thickness = this.configuration.scale(rules == null ? this.model.getCellSpacing() : 1);
        // If there are header rows, the top row index is that of the header
        int topRow = !this.model.getHeaderRowData().isEmpty() ? -1 : 0;

        // Determine whether the left and top border should be displayed. The edge column gets no left edge and
        //  the top row gets no top edge; otherwise the edges follow the rules type (all edges when it is null).
        boolean leftEdge = column != edgeColumn && (rules == null || TableRuleType.ALL.equals(rules) || TableRuleType.COLS.equals(rules));
        boolean topEdge = row != topRow && (rules == null || TableRuleType.ALL.equals(rules) || TableRuleType.ROWS.equals(rules));
        GridBorder gridBorder = new GridBorder(gridColor, thickness, topEdge, leftEdge);

        // Combine the grid for a table with the cell padding
        cellBorder = new CompoundBorder(gridBorder, cellBorder);

        return cellBorder;
    }
}
