// Stand-in for the spreadsheet's response kinds (com.jxcell.util): the whole file (saved after each change), or the
// values of the response cells.
package com.jxcell.util;

public enum SpreadsheetType {
    BYTE_ARRAY, CELL_VALUES
}
