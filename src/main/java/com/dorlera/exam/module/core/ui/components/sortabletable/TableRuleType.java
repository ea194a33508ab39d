package com.dorlera.exam.module.core.ui.components.sortabletable;

/**
 * Defines the possible rule types for table cells.
 */
public enum TableRuleType { 

	/**
	 * Indicates that borders should not be draw between any cells.
	 */
	NONE,
	/**
	 * Indicates that only borders between rows of cells should be drawn.
	 */
	ROWS,
	/**
	 * Indicates that only borders between columns of cells should be drawn.
	 */
	COLS,
	/**
	 * Indicates that borders should be draw between all cells.
	 */
	ALL
}
