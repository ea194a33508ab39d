// Stand-in for the spreadsheet's file types (com.jxcell).
package com.jxcell;

public enum SpreadsheetResourceType {
    XLS
}
