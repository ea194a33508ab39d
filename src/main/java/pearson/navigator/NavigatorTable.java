package pearson.navigator;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import pearson.grid.CommentIconRenderer;
import pearson.grid.FlagIconRenderer;
import pearson.grid.OrdinalTitleRenderer;
import pearson.grid.StatusRenderer;
import pearson.grid.StripedRowRenderer;
import pearson.grid.TableSizer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A table of the navigator: each column of its NavigatorTableModel is drawn by the renderer of
 * that column's kind, on striped rows whose sizes are kept in step by the shared TableSizer.
 */
public final class NavigatorTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param model
	 *            A NavigatorTableModel.
	 * @param tableSizer
	 *            Shared by all tables of the navigator, so that their columns line up.
	 * @param isReviewMode
	 *            Whether the navigator shows the review screen; the columns of the model already
	 *            follow it.
	 */
	public NavigatorTable(TableModel model, TableSizer tableSizer, DisplayStyleManager lookAndFeel,
			ResourceContainer resourceContainer, boolean isReviewMode)
	{
		super(model);

		// Read once, at construction.
		final boolean leftToRight = getComponentOrientation().isLeftToRight();
		// Any model other than a NavigatorTableModel throws ClassCastException here, even though
		// the parameter is typed TableModel.
		final NavigatorTableModel navigatorModel = (NavigatorTableModel) model;
		for (int column = 0; column < navigatorModel.getColumnCount(); column++)
		{
			final TableCellRenderer renderer;
			// The renderer is chosen by the column's kind, as named by the model, not by its
			// position.
			switch (NavigatorColumn.fromString(navigatorModel.getColumnEnumName(column)))
			{
				case ITEM_ORDINAL:
					renderer = new OrdinalTitleRenderer(lookAndFeel, resourceContainer, leftToRight);
					break;
				case ITEM_STATUS:
					renderer = new StatusRenderer(lookAndFeel, resourceContainer, leftToRight);
					break;
				case ITEM_REVIEW_FLAGGED_STATUS:
					renderer = new FlagIconRenderer(lookAndFeel, resourceContainer);
					break;
				case ITEM_COMMENT_FLAGGED_STATUS:
					// Both flag columns use FlagIconRenderer, each with its own instance.
					renderer = new FlagIconRenderer(lookAndFeel, resourceContainer);
					break;
				case ITEM_HAS_COMMENT:
					renderer = new CommentIconRenderer(lookAndFeel, resourceContainer);
					break;
				default:
					// Other columns use the table's default Object renderer.
					renderer = getDefaultRenderer(Object.class);
					break;
			}
			// Every renderer is wrapped in a StripedRowRenderer that shares tableSizer, so the
			// rows and columns line up across all navigator tables.
			getColumnModel().getColumn(column).setCellRenderer(new StripedRowRenderer(tableSizer, lookAndFeel, renderer));
		}
	}
}
