// Stand-in for the spreadsheet's response listener (com.jxcell): told the cells that a change gave.
package com.jxcell;

import com.dorlera.exam.core.util.CellIdent;
import com.jxcell.beans.ResponseCellBean;

import java.util.Map;

public interface SpreadsheetAdapterListener {
    void notifyResponseUpdate(Map<CellIdent, ResponseCellBean> responseCells, boolean saveSpreadsheet);

    void notifyResetSpreadsheet(Map<CellIdent, ResponseCellBean> responseCells);
}
