// Stand-in for the spreadsheet control (com.jxcell): loads and saves .xls workbooks with Apache POI (HSSF) and shows the
// first sheet in a Swing table, where the user edits cells (text, numbers, or formulas starting with "=").
package com.jxcell;

import com.dorlera.exam.core.util.CellIdent;
import com.jxcell.beans.ResponseCellBean;
import com.jxcell.util.ComponentAddedListener;
import com.jxcell.util.SpreadsheetType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellReference;

public class SpreadsheetAdapter {
    private static final float BASE_FONT_SIZE = 12f;
    /** The least grid shown when the caller gives no size: columns A to Z and 50 rows. */
    private static final int DEFAULT_ROWS = 50, DEFAULT_COLUMNS = 26;

    private final List<SpreadsheetAdapterListener> changeListeners = new CopyOnWriteArrayList<SpreadsheetAdapterListener>();
    private final List<ComponentAddedListener> componentListeners = new CopyOnWriteArrayList<ComponentAddedListener>();
    private final SpreadsheetResponseTracker tracker = new SpreadsheetResponseTracker();
    private final DataFormatter formatter = new DataFormatter();
    private final Set<String> responseIdents = new LinkedHashSet<String>();
    private final CellModel model = new CellModel();
    private final JTextField editorField = new JTextField();
    private final JTable table = new JTable(model);
    private SpreadsheetResourceType resourceType = SpreadsheetResourceType.XLS;
    private SpreadsheetType spreadsheetType = SpreadsheetType.BYTE_ARRAY;
    private HSSFWorkbook workbook;
    private FormulaEvaluator evaluator;
    private boolean inputEnabled = true;

    public SpreadsheetAdapter() {
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultEditor(Object.class, new CellEditor());
        table.setDefaultRenderer(Object.class, new CellRenderer());
        setZoom(1f);
    }

    /** Starts over: no workbook, no response cells, no user change. */
    public void init() {
        stopEditing();
        workbook = null;
        evaluator = null;
        responseIdents.clear();
        tracker.setUserChanged(false);
        model.fireTableStructureChanged();
    }

    public void addSpreadsheetAdapterChangeListener(SpreadsheetAdapterListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void addComponentAddedListener(ComponentAddedListener listener) {
        if (!componentListeners.contains(listener)) {
            componentListeners.add(listener);
        }
    }

    public void setSpreadsheetResourceType(SpreadsheetResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /** Loads the saved workbook bytes; the original stream is used when there are none. */
    public void loadSpreadsheet(String name, byte[] savedData, InputStream original, int maxRows, int maxColumns,
            SpreadsheetType type) {
        if (savedData == null || savedData.length == 0) {
            loadSpreadsheet(name, original, maxRows, maxColumns, type);
        } else {
            load(name, new ByteArrayInputStream(savedData), maxRows, maxColumns, type);
        }
    }

    /**
     * Loads the workbook from the stream; an empty workbook when the stream is null. The grid shows maxRows by
     * maxColumns cells, or (when they are 0) the sheet's used cells and at least the default grid.
     */
    public void loadSpreadsheet(String name, InputStream original, int maxRows, int maxColumns, SpreadsheetType type) {
        load(name, original, maxRows, maxColumns, type);
    }

    private void load(String name, InputStream in, int maxRows, int maxColumns, SpreadsheetType type) {
        stopEditing();
        try {
            workbook = in == null ? new HSSFWorkbook() : new HSSFWorkbook(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read spreadsheet " + name, e);
        }
        if (workbook.getNumberOfSheets() == 0) {
            workbook.createSheet();
        }
        evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        spreadsheetType = type;
        Sheet sheet = workbook.getSheetAt(0);
        int lastColumn = 0;
        for (Row row : sheet) {
            lastColumn = Math.max(lastColumn, row.getLastCellNum());
        }
        model.rows = maxRows > 0 ? maxRows : Math.max(sheet.getLastRowNum() + 1, DEFAULT_ROWS);
        model.columns = maxColumns > 0 ? maxColumns : Math.max(lastColumn, DEFAULT_COLUMNS);
        tracker.setUserChanged(false);
        table.setName(name);
        model.fireTableStructureChanged();
        setZoom(table.getFont().getSize2D() / BASE_FONT_SIZE);
        for (ComponentAddedListener listener : componentListeners) {
            listener.handleComponentAdded(table);
            listener.handleComponentAdded(editorField);
        }
    }

    public JComponent getSpreadsheetComponent() {
        return table;
    }

    public void setZoom(float zoom) {
        Font font = table.getFont().deriveFont(BASE_FONT_SIZE * zoom);
        table.setFont(font);
        editorField.setFont(font);
        table.getTableHeader().setFont(font);
        int height = table.getFontMetrics(font).getHeight() + 4;
        table.setRowHeight(height);
        int width = table.getFontMetrics(font).charWidth('0') * 10 + 8;
        for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
            table.getColumnModel().getColumn(c).setPreferredWidth(c == 0 ? width / 2 : width);
        }
        table.revalidate();
        table.repaint();
    }

    public void setInputEnabled(boolean enabled) {
        if (!enabled) {
            stopEditing();
        }
        inputEnabled = enabled;
    }

    /** Types the text into the cell being edited, or starts editing the selected cell with it. */
    public boolean insertText(String text, JComponent requester) {
        if (!inputEnabled || workbook == null) {
            return false;
        }
        if (!table.isEditing()) {
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            if (row < 0 || column < 1 || !table.editCellAt(row, column)) {
                return false;
            }
        }
        editorField.replaceSelection(text);
        editorField.requestFocusInWindow();
        return true;
    }

    public void showOrHideScrollbars() {
        Component parent = table.getParent();
        if (parent instanceof JComponent) {
            ((JComponent) parent).revalidate();
        }
        table.revalidate();
        table.repaint();
    }

    /** Puts the given texts into the named cells (e.g. "A1"); a text starting with "=" is a formula. */
    public void updateResponses(Map<String, ResponseCellBean> responses) {
        if (workbook == null) {
            return;
        }
        for (Map.Entry<String, ResponseCellBean> entry : responses.entrySet()) {
            CellReference ref = new CellReference(entry.getKey());
            setContent(ref.getRow(), ref.getCol(), entry.getValue().getFormattedText());
        }
        evaluator.clearAllCachedResultValues();
        model.fireTableDataChanged();
    }

    /** The workbook as .xls bytes; empty when none is loaded. */
    public byte[] getSpreadsheetData() {
        if (workbook == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void initResponseIdents(Set<String> idents) {
        responseIdents.clear();
        responseIdents.addAll(idents);
    }

    public boolean isEditInProgress() {
        return table.isEditing();
    }

    public SpreadsheetResponseTracker getSpreadsheetResponseTracker() {
        return tracker;
    }

    public void release() {
        stopEditing();
        changeListeners.clear();
        componentListeners.clear();
        if (workbook != null) {
            try {
                workbook.close();
            } catch (IOException e) {
                // nothing is kept of it either way
            }
            workbook = null;
            evaluator = null;
        }
    }

    private void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private Cell cell(int row, int column, boolean create) {
        Sheet sheet = workbook.getSheetAt(0);
        Row r = sheet.getRow(row);
        if (r == null && create) {
            r = sheet.createRow(row);
        }
        Cell c = r == null ? null : r.getCell(column);
        return c == null && create ? r.createCell(column) : c;
    }

    private String shownText(Cell cell) {
        return cell == null ? "" : formatter.formatCellValue(cell, evaluator);
    }

    private String inputText(Cell cell) {
        if (cell == null) {
            return "";
        }
        return cell.getCellType() == CellType.FORMULA ? "=" + cell.getCellFormula() : formatter.formatCellValue(cell);
    }

    private void setContent(int row, int column, String text) {
        if (text == null || text.isEmpty()) {
            Cell old = cell(row, column, false);
            if (old != null) {
                old.getRow().removeCell(old);
            }
            return;
        }
        Cell cell = cell(row, column, true);
        if (text.startsWith("=") && text.length() > 1) {
            cell.setCellFormula(text.substring(1));
            return;
        }
        try {
            cell.setCellValue(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            cell.setCellValue(text);
        }
    }

    private ResponseCellBean bean(int row, int column) {
        Cell cell = cell(row, column, false);
        ResponseCellBean bean = new ResponseCellBean();
        bean.setFormattedText(shownText(cell));
        bean.setFormula(cell != null && cell.getCellType() == CellType.FORMULA ? "=" + cell.getCellFormula() : "");
        return bean;
    }

    /** The user changed a cell: recalculates and tells the listeners the response cells (else the changed cell). */
    private void userChanged(int row, int column) {
        evaluator.clearAllCachedResultValues();
        tracker.setUserChanged(true);
        model.fireTableDataChanged();
        Map<CellIdent, ResponseCellBean> cells = new LinkedHashMap<CellIdent, ResponseCellBean>();
        if (responseIdents.isEmpty()) {
            String name = new CellReference(row, column).formatAsString();
            cells.put(new CellIdent(name), bean(row, column));
        } else {
            for (String ident : responseIdents) {
                CellReference ref = new CellReference(ident);
                cells.put(new CellIdent(ident), bean(ref.getRow(), ref.getCol()));
            }
        }
        Map<CellIdent, ResponseCellBean> update = Collections.unmodifiableMap(cells);
        for (SpreadsheetAdapterListener listener : changeListeners) {
            listener.notifyResponseUpdate(update, spreadsheetType == SpreadsheetType.BYTE_ARRAY);
        }
    }

    /** Column 0 holds the row numbers; column c (from 1) is sheet column c - 1. */
    private final class CellModel extends AbstractTableModel {
        int rows;
        int columns;

        @Override
        public int getRowCount() {
            return workbook == null ? 0 : rows;
        }

        @Override
        public int getColumnCount() {
            return workbook == null ? 0 : columns + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "" : CellReference.convertNumToColString(column - 1);
        }

        @Override
        public Object getValueAt(int row, int column) {
            return column == 0 ? Integer.toString(row + 1) : shownText(cell(row, column - 1, false));
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return inputEnabled && column > 0;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            String text = value == null ? "" : value.toString();
            if (text.equals(inputText(cell(row, column - 1, false)))) {
                return;
            }
            setContent(row, column - 1, text);
            userChanged(row, column - 1);
        }
    }

    /** Edits a cell as typed: its formula, else its value. */
    private final class CellEditor extends DefaultCellEditor {
        CellEditor() {
            super(editorField);
            setClickCountToStart(2);
        }

        @Override
        public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
            Component c = super.getTableCellEditorComponent(t, value, selected, row, column);
            editorField.setText(inputText(cell(row, column - 1, false)));
            return c;
        }
    }

    /** Shows the row numbers greyed. */
    private static final class CellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused,
                int row, int column) {
            Component c = super.getTableCellRendererComponent(t, value, selected && column > 0, focused && column > 0,
                    row, column);
            if (column == 0) {
                c.setBackground(new Color(0xE8E8E8));
            } else if (!selected) {
                c.setBackground(t.getBackground());
            }
            return c;
        }
    }
}
