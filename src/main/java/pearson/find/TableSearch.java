package pearson.find;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.core.ui.components.SortableTableComponent;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;

/**
 * TableSearch provides the implementation for searching table like components.
 */
public final class TableSearch implements SearchTarget {
	/** The component we are searching */
	private final SortableTableComponent.ComponentPanel table;
	/** The highlight color used to indicate matches */
	private Color highlightColor;
	/** The current search state */
	private SearchOptions searchState;
	/** The current match position, or -1 for unset */
	int matchIndex = -1;
	/** The previous match position, or -1 for unset */
	int lastMatch = -1;

	/**
	 * Constructor for the table search implementation.
	 *
	 * @param tableComponent
	 * 		The component being searched.
	 */
	public TableSearch(final SortableTableComponent.ComponentPanel tableComponent) {
		// Validate Arguments
		Validator.requireNonNull("textComponent", tableComponent);
		// The stored panel is used for highlighting, for scrolling and for finding an enclosing
		// tab.
		this.table = tableComponent;
	}

	/**
	 * Search a table for matches to a given {@code pattern}, and highlight the results.
	 *
	 * @param options
	 * 		The {@link SearchOptions} representing the state of the previous search.
	 * @param fill
	 *     The {@link Color} according to which the results are highlighted
	 * @return {@code true} if a match is found, else {@code false}
	 */
	@Override
	public final boolean search(SearchOptions options,final Color fill) {
		// A new search clears the old highlight and positions, so matching starts again from the
		// start or the end.
		if (options.isNewSearch()) {
			//Clean up old search
			this.clearSearch();
			this.matchIndex = -1;
			this.lastMatch = -1;
			options.setNewSearch(false);
		}

		this.searchState = options;
		this.highlightColor = fill;
		if (SearchDirection.FORWARD.equals(options.getSearchDirection())) {

			// Offsets are in view order with the header row first: offset = column + columnCount *
			// (row + 1), and header cells are 0 to columnCount-1. Example: with 3 columns, view
			// row 1, column 2 has offset 2 + 3*2 = 8.
			int offset = this.matchIndex;

			String pattern = options.getPattern();
			boolean foundHeader = false;
			boolean found = false;
			int matchIndex = -1;
			final SortableTable table = TableSearch.this.table.getTable();
			final SortableTableModel model = table.getTableModel();

			List<SortableTableModel.TableRowData> headerData = model.getHeaderRowData();
			if (headerData.size() > 0) {
				SortableTableModel.TableRowData rowData = headerData.get(0);
				List<SortableTableModel.TableColumnData> columnData = rowData.getColumnData();
				for (int j = 0; j < columnData.size(); j += 1) {
					SortableTableModel.TableColumnData data = columnData.get(j);
					String columnString = data.getContent();
					// Tabs and anything in angle brackets are stripped, so only the visible cell
					// text is matched.
					columnString = columnString.trim().replaceAll("\t|\\<.*?>", "");

					// The pattern is quoted so it matches as literal text, ignoring case.
					Pattern pat = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
					Matcher mat = pat.matcher(columnString);
					if (mat.find()) {
						matchIndex = j + model.getColumnCount() * 0;
						// Only a match strictly after the current one counts; earlier hits are
						// passed over so the search moves forward.
						if (offset < matchIndex) {
							foundHeader = true;
							found = true;
							break;
						}
					}
				} // end j
			}

			if (!foundHeader) {
				List<SortableTableModel.TableRowData> data = model.getRowData();
				rowLoop:
				for (int i = 0; i < model.getRowCount(); i += 1) {
					//Since rows can be sorted along any column, get the model value instead of the table model directly
					SortableTableModel.TableRowData rowData = data.get(table.convertRowIndexToModel(i));
					List<SortableTableModel.TableColumnData> columnData = rowData.getColumnData();
					for (int j = 0; j < columnData.size(); j += 1) {
						SortableTableModel.TableColumnData tableData = columnData.get(j);
						String columnString = tableData.getContent();
						columnString = columnString.trim().replaceAll("\t|\\<.*?>", "");

						Pattern pat = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
						Matcher mat = pat.matcher(columnString);
						if (mat.find()) {
							matchIndex = j + model.getColumnCount() * (i + 1);
							//Check if we have passed our current match
							if (offset < matchIndex) {
								found = true;
								break rowLoop;
							}
						}
					}
				// end j
				}
			}

			// No later match gives false; the position is kept, and the search does not wrap.
			if (!found) {
				matchIndex = -1;
			}
			//otherwise, set up the  next match
			if (matchIndex >= 0) { //Highlight the correct row
				this.showMatch(matchIndex);

				this.matchIndex = matchIndex;
				this.lastMatch = this.toModelOffset(this.matchIndex);
				return true;
			} //If we didn't find any hits this time, return false
			else {
				return false;
			}
		} //Backward search
		else {
			int offset = this.matchIndex;
			String pattern = options.getPattern();
			boolean found = false;
			int matchIndex = -1;
			final SortableTable table = TableSearch.this.table.getTable();
			final SortableTableModel model = table.getTableModel();

			//If we haven't started a search, it should be set to past the end of the document
			// so the whole table will be searched
			if (offset == -1) {
				// Set past the largest possible offset, so every cell, header included, lies
				// before it. Example: 4 rows and 3 columns give 4*3 + 3 + 1 = 16.
				offset = model.getRowCount() * model.getColumnCount() + model.getColumnCount() + 1;
			}
			List<SortableTableModel.TableRowData> headerData = model.getHeaderRowData();
			List<SortableTableModel.TableRowData> data = model.getRowData();
			mainLoop:
			for (int i = model.getRowCount() - 1; i >= 0; i -= 1) {
				//Get rowdata from sorted column instead of table model
				SortableTableModel.TableRowData rowData = data.get(table.convertRowIndexToModel(i));
				List<SortableTableModel.TableColumnData> columnData = rowData.getColumnData();
				for (int j = columnData.size() - 1; j >= 0; j -= 1) {
					SortableTableModel.TableColumnData tableData = columnData.get(j);
					String columnString = tableData.getContent();
					columnString = columnString.trim().replaceAll("\t|\\<.*?>", "");

					//Use the regex class instead of the String.contains method to allow for case-insensitive search
					Pattern pat = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
					Matcher mat = pat.matcher(columnString);
					if (mat.find()) {
						//We add 1 to the row index since the header occupies the first row of offsets
						matchIndex = j + model.getColumnCount() * (i + 1);
						// Only a match strictly before the current one counts.
						if (offset > matchIndex) {
							found = true;
							break mainLoop;
						}
					}
				}
			}

			// The header row comes first in offset order, so a backward search checks it last.
			if (!found) {
				if (headerData.size() > 0) {
					SortableTableModel.TableRowData rowData = headerData.get(0);
					List<SortableTableModel.TableColumnData> columnData = rowData.getColumnData();
					for (int j = columnData.size() - 1; j >= 0; j -= 1) {
						SortableTableModel.TableColumnData data2 = columnData.get(j);
						String columnString = data2.getContent().trim()
								.replaceAll("\t|\\<.*?>", "");

						Pattern pat = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
						Matcher mat = pat.matcher(columnString);
						if (mat
								.find()) { //Since the header is first, and we add +1 to the outer loop counter for each iteration of the loop,
							//we do no offset for the header
							matchIndex = j + model.getColumnCount() * 0;
							if (offset > matchIndex) {
								found = true;
								break;
							}
						}
					}
				}
			}

			if (!found) {
				matchIndex = -1;
			}
			//otherwise, set up the  next match
			if (matchIndex >= 0) { //Highlight the correct row
				this.showMatch(matchIndex);

				//Save the current match and the offset
				this.matchIndex = matchIndex;
				this.lastMatch = this.toModelOffset(this.matchIndex);
				return true;
			} //If we didn't find any hits this time, return false
			else {
				return false;
			}
		}
	}

	/** Clears any search artifacts with the searchable content. */
	@Override
	public final void clearSearch() {
		//If we have not started a search, just clear and return
		if (this.matchIndex >= 0) {
			// The highlight was added at the model position of matchIndex, so regionAt converts it
			// the same way before removing it.
			MarkupRegion region = this.regionAt(matchIndex);
			//Remove the highlight
			table.removeHighlight(this.highlightColor, region);
		}
		//clear the indices
		this.matchIndex = -1;
		this.lastMatch = -1;
	}

	/**
	 * Selects the tab containing the searched table, if it lies within a {@link JTabbedPane}.
	 */
	public final void showPanel() {
		Component component = table;
		Component parent = null;
		// Walks up the parents until a JTabbedPane is found and selects the child holding the
		// table; with no tabbed pane this does nothing.
		while (component != null) {
			parent = component.getParent();
			if (parent instanceof JTabbedPane) {
				((JTabbedPane) parent).setSelectedComponent(component);
				return;
			}
			component = parent;
		}
	}

	/**
	 * Convert a view offset to a model offset.  In the table, the header lies between the model and view.  So an offset
	 * provided from the view is incorrect if it is greater than the number of columns.  Once it's greater then the
	 * number of columns, it will be incorrect until the offset is converted from view coordinates to model coordinates.
	 *
	 * @param referenceOffset
	 * 		The offset to convert
	 *
	 * @return Returns the offset in model coordinates
	 */
	private int toModelOffset(int referenceOffset) {
		// Header offsets below columnCount are the same in view and model; other offsets lose the
		// header row and are mapped through the sorted table.
		int convertedOffset = 0;
		//If the match lies past the header row, convert it to a model offset
		if (referenceOffset >= table.getTable().getColumnCount()) {
			//Subtract off the header and convert the view offset to a model offset
			convertedOffset = table.getTable().getModelOffsetPosition(referenceOffset - table.getTable().getColumnCount());
		} //otherwise, don't do any change (since the view and model offsets are the same)
		else {
			convertedOffset = referenceOffset;
		}
		return convertedOffset;
	}

	/**
	 * Used to visually show the current match.  This also removes the last match that was found.
	 *
	 * @param referenceOffset
	 * 		The position of the current match.
	 */
	private void showMatch(int referenceOffset) {
		//Force the tab to be open
		this.showPanel();

		// Remove any existing highlight
		if (this.matchIndex >= 0) {
			// The stored highlight is removed by both its view offset and its model offset.
			MarkupRegion region = regionAt(matchIndex);
			//Remove the highlight
			this.table.removeHighlight(this.highlightColor, region);
			int convertedOffset = 0;
			//If the last match lies past the header row, convert it to a view offset
			if (this.lastMatch >= this.table.getTable().getColumnCount()) {
				//Convert the model offset to a view offset, and subtract off the header
				// so we can remove the old view highlight
				convertedOffset = this.table.getTable().getViewOffsetPosition(lastMatch - this.table.getTable().getTableModel()
						.getColumnCount());
			} //otherwise, don't do any change (since the view and model offsets are the same)
			else {
				convertedOffset = this.lastMatch;
			}
			//Remove the highlight
			region = regionAt(convertedOffset);
			this.table.removeHighlight(highlightColor, region);
		}

		MarkupRegion region = regionAt(referenceOffset);
		this.table.addHighlight(this.highlightColor, region);
		final int cols = this.table.getTable().getColumnCount();
		//Remove the header row from the view offset, since the cell rectangle is looked up by view row
		final int ridx = referenceOffset >= cols ? referenceOffset - cols : referenceOffset;
		//The row index of the match
		final int row = ridx / cols;
		//Get the column index and use it to highlight that specific cell
		final int col = ridx % cols;
		//Get the rectangle of the matching cell
		final Rectangle cr = this.table.getTable().getCellRect(row, col, true);
		// The cell rectangle is moved down by one row height to allow for the header; its width
		// and height are passed swapped.
		Rectangle r = new Rectangle((int) cr.getX(), (int) cr.getY() + this.table.getTable().getRowHeight(), (int) cr.getHeight()
				, (int) cr.getWidth());

		//Flush the EventQueue before scrolling to the current match
		DisplayUtils.flushEventQueue();
		this.table.scrollRectToVisible(r);
		DisplayUtils.flushEventQueue();
		this.table.scrollRectToVisible(r);
	}

	/**
	 * Returns a {@link MarkupRegion region} of length(1) whose {@link MarkupRegion#getStart() start offset} is
	 * equivalent to the input.
	 *
	 * @param offset
	 * 		The {@link MarkupRegion#getStart() start-offset}
	 *
	 * @return The resulting {@link MarkupRegion}
	 */
	private MarkupRegion regionAt(final int offset) {
		final int ridx = this.toModelOffset(offset);
		// Takes a view offset and builds a one-cell region at its model position.
		return new MarkupRegion(ridx, ridx + 1);
	}
}
