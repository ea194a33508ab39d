package vue.exam.driver.ui.dialog;

import com.dorlera.util.Pair;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drag mouse adapter that allows the implementation of custom drag events.
 */
public class DragHandler extends MouseAdapter
{
	/**
	 * The dialog.
	 */
	final JDialog dialog;
	/**
	 * The cursor.
	 */
	Cursor cursor;
	/**
	 * The mouse type.
	 */
	MouseRegion mouseType = MouseRegion.DEFAULT;
	/**
	 * The title bar of the dialog.
	 */
	private JComponent titleBar;
	/**
	 * The press point of the mouse.
	 */
	private Point pressPoint;
	/**
	 * The flag indicating if the dialog is being dragged.
	 */
	private boolean dragging;

	/**
	 * Constructor. Creates a DragHandler for the given dialog.
	 * @param theDialog the dialog
	 */
	public DragHandler(final JDialog theDialog)
	{
		super();

		this.dialog = theDialog;
	}

	/**
	 * Constructor. Creates a DragHandler for the given dialog using a draggable panel as a title bar.
	 * @param theTitleBar the draggable panel (there can be some components on the panel)
	 * @param theDialog the dialog
	 */
	public DragHandler(final JComponent theTitleBar, final JDialog theDialog)
	{
		super();

		this.dialog = theDialog;
		this.titleBar = theTitleBar;
	}

	@Override
	public void mouseDragged(final MouseEvent e)
	{
		final Point newScreenLocation;
		final Point newDialogLocation;
		final Dimension newDialogSize;

		// Only a left-button drag that began with a press seen by mousePressed moves or resizes
		// the dialog; release clears the press point.
		if(SwingUtilities.isLeftMouseButton(e) && (this.pressPoint != null)) {
			/*  The new point will be the same point, moved by the changes coordinates. The point pressed is placed on
				the drag to plot the new point. */
			final Point fromPoint = this.pressPoint;
			// Event points are relative to the component this handler listens on.
			final Point toPoint = e.getPoint();

			//  The pair to hold the adjustment data
			final Pair<Dimension, Point> returnValue;

			//  Copy the dialog and the mouse type to local variables for the update.
			final JDialog dialogToUpdate = this.dialog;
			final MouseRegion updateType = this.mouseType;

			final Point currentLocation = dialogToUpdate.getLocationOnScreen();
			// The dialog's screen origin plus the mouse offset gives the mouse's screen position.
			// Example: dialog at (100, 200), mouse at (30, 5), result (130, 205).
			newScreenLocation = new Point(currentLocation.x + toPoint.x, currentLocation.y + toPoint.y);

			if(updateType.isMoveType()) {
				final Dimension dialogSize = dialogToUpdate.getSize();
				final Point dialogLocation = dialogToUpdate.getLocation();

				// The offset is measured from the fixed press point. Once the dialog has moved,
				// the pointer sits near that point again, so the offsets do not add up. Example:
				// press at (40, 10), drag to (55, 12), the dialog moves by (15, 2).
				final int xAdjustment = toPoint.x - fromPoint.x;
				final int yAdjustment = toPoint.y - fromPoint.y;

				newDialogLocation = new Point(dialogLocation.x + xAdjustment, dialogLocation.y + yAdjustment);

				returnValue = new Pair<Dimension, Point>(dialogSize, newDialogLocation);
			} else if(updateType.isResizeType()) {
				final int locationX = dialogToUpdate.getLocation().x;
				final int locationY = dialogToUpdate.getLocation().y;
				final int initialHeight = dialogToUpdate.getHeight();
				final int initialWidth = dialogToUpdate.getWidth();

				int dialogX = newScreenLocation.x;
				int dialogY = newScreenLocation.y;
				// On the east and south edges, the mouse offset inside the dialog is the new width
				// or height before clamping. Example: x = 420 gives width 420.
				int dialogHeight = toPoint.y;
				int dialogWidth = toPoint.x;

				switch (updateType) {
					case EAST:
						//  Keep the location and the height; only the width changes.
						dialogX = locationX;
						dialogY = locationY;

						dialogHeight = initialHeight;

						/*  Set the new width for resizing the application. Confirm that the width is within acceptable
							limits for the dialog before accepting the input. */
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);
						break;
					case NORTH:
						//  Keep the x-location and the width; the top edge moves with the height.
						dialogX = locationX;

						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);
						dialogWidth = initialWidth;

						// The top edge follows the mouse unless the height was clamped; then the
						// bottom edge stays where it was.
						dialogY = adjustPosition(dialogHeight, initialHeight, dialogToUpdate.getMaximumSize().height,
								dialogToUpdate.getMinimumSize().height, newScreenLocation.y, locationY);
						break;
					case NORTHEAST:
						//  Keep the x-location; the top edge moves with the height.
						dialogX = locationX;

						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);

						dialogY = adjustPosition(dialogHeight, initialHeight, dialogToUpdate.getMaximumSize().height,
								dialogToUpdate.getMinimumSize().height, newScreenLocation.y, locationY);
						break;
					case NORTHWEST:
						// clampWidth must see dialogX while it still holds the mouse's screen x.
						// It has to run before adjustPosition overwrites dialogX.
						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);

						dialogY = adjustPosition(dialogHeight, initialHeight, dialogToUpdate.getMaximumSize().height,
								dialogToUpdate.getMinimumSize().height, newScreenLocation.y, locationY);
						dialogX = adjustPosition(dialogWidth, initialWidth, dialogToUpdate.getMaximumSize().width,
								dialogToUpdate.getMinimumSize().width, newScreenLocation.x, locationX);
						break;
					case SOUTH:
						//  Keep the location and the width; only the height changes.
						dialogX = locationX;
						dialogY = locationY;

						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);
						dialogWidth = initialWidth;
						break;
					case SOUTHEAST:
						//  Keep the location; the width and the height change.
						dialogX = locationX;
						dialogY = locationY;

						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);
						break;
					case SOUTHWEST:
						// As with NORTHWEST, clampWidth reads dialogX as the mouse's screen x, so
						// it must stay before the adjustPosition call below.
						dialogY = locationY;
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);

						dialogHeight = clampHeight(dialogToUpdate, newScreenLocation.y, locationY, dialogHeight, updateType);

						dialogX = adjustPosition(dialogWidth, initialWidth, dialogToUpdate.getMaximumSize().width,
								dialogToUpdate.getMinimumSize().width, newScreenLocation.x, locationX);
						break;
					case WEST:
						//  Keep the y-location and the height; the left edge moves with the width.
						dialogY = locationY;

						dialogHeight = initialHeight;
						dialogWidth = clampWidth(dialogToUpdate, dialogX, locationX, dialogWidth, updateType);

						dialogX = adjustPosition(dialogWidth, initialWidth, dialogToUpdate.getMaximumSize().width,
								dialogToUpdate.getMinimumSize().width, newScreenLocation.x, locationX);
						break;
					// Any other resize type passes the unclamped, mouse-derived size and position
					// through.
					default:
						break;
				}

				final Dimension newSize = new Dimension(dialogWidth, dialogHeight);
				final Point newLocation = new Point(dialogX, dialogY);
				returnValue = new Pair<Dimension, Point>(newSize, newLocation);
			} else {
				// Neither a move nor a resize: the current geometry is applied again unchanged.
				newDialogSize = dialogToUpdate.getSize();
				newDialogLocation = dialogToUpdate.getLocation();

				returnValue = new Pair<Dimension, Point>(newDialogSize, newDialogLocation);
			}

			final Pair<Dimension, Point> dialogData = returnValue;
			final Runnable resizeRunnable = new DialogGeometryTask(this, dialogData);
			// The new geometry is applied later on the event thread, not inside this event.
			SwingUtilities.invokeLater(resizeRunnable);
		}
	}

	/**
	 * Assesses the new width to see if it falls within acceptable values. If so, it is returned. Otherwise, the default
	 * allowable values are returned.
	 * @param dialogToUpdate the dialog to resize
	 * @param dialogX the x-value of the mouse on the screen
	 * @param locationX the current x-value of the dialog
	 * @param dialogWidth the width of the dialog
	 * @param updateType the type of update in process
	 * @return the width to set
	 */
	private static int clampWidth(final JDialog dialogToUpdate, final int dialogX, final int locationX, final int dialogWidth, final MouseRegion updateType)
	{
		int newDialogWidth;

		switch (updateType) {
			case EAST:
			case NORTHEAST:
			case SOUTHEAST:
				/*  Get the new width to be set. If the new width is above the default maximum allowed size, grow the
					application to the max; if it is below the absolute minimum, reduce the size to the default minimum
					allowed for the screen. */
				newDialogWidth = dialogWidth;

				// Only the maximum is tested when the width is too large, so if the minimum
				// exceeds the maximum, the maximum wins.
				if(newDialogWidth > dialogToUpdate.getMaximumSize().width) {
					newDialogWidth = dialogToUpdate.getMaximumSize().width;
				} else if(newDialogWidth < dialogToUpdate.getMinimumSize().width) {
					newDialogWidth = dialogToUpdate.getMinimumSize().width;
				}
				break;
			case NORTHWEST:
			case SOUTHWEST:
			case WEST:
				/*  Since the width must be computed when resizing and dragging the left or top bars, compute the
					diference in locations before committing to the change. A negative value means the application
					is growing; a positive means it is shrinking. */

				/*  Set the new width for resizing the application. Confirm that the width is within acceptable
					limits for the application before accepting the input. */
				if((dialogToUpdate.getWidth() - (dialogX - locationX)) > dialogToUpdate.getMaximumSize().width) {
					// On left edges the width grows as the mouse moves left of the dialog.
					// Example: width 400, dialog x 100, mouse x 90, new width 410.
					newDialogWidth = dialogToUpdate.getMaximumSize().width;
				} else if((dialogToUpdate.getWidth() - (dialogX - locationX)) < dialogToUpdate.getMinimumSize().width) {
					newDialogWidth = dialogToUpdate.getMinimumSize().width;
				} else {
					newDialogWidth = dialogToUpdate.getWidth() - (dialogX - locationX);
				}
				break;
			default:
				newDialogWidth = dialogWidth;
				break;
		}

		return newDialogWidth;
	}

	/**
	 * Assesses the new height to see if it falls within acceptable values. If so, it is returned. Otherwise, the
	 * default allowable values are returned.
	 * @param dialogToUpdate the dialog to resize
	 * @param newDialogY the y-value of the mouse on the screen
	 * @param dialogY the current y-value of the dialog
	 * @param dialogHeight the height of the dialog
	 * @param updateType the type of update in process
	 * @return the height to set
	 */
	private static int clampHeight(final JDialog dialogToUpdate, final int newDialogY, final int dialogY, final int dialogHeight, final MouseRegion updateType)
	{
		int newDialogHeight;

		switch (updateType) {
			case NORTH:
			case NORTHEAST:
			case NORTHWEST:
				// On top edges the height grows as the mouse moves above the dialog. Example:
				// height 300, dialog y 200, mouse y 190, new height 310.
				if((dialogToUpdate.getHeight() - (newDialogY - dialogY)) > dialogToUpdate.getMaximumSize().height) {
					newDialogHeight = dialogToUpdate.getMaximumSize().height;
				} else if((dialogToUpdate.getHeight() - (newDialogY - dialogY)) < dialogToUpdate.getMinimumSize().height) {
					newDialogHeight = dialogToUpdate.getMinimumSize().height;
				} else {
					newDialogHeight = dialogToUpdate.getHeight() - (newDialogY - dialogY);
				}
				break;
			case SOUTH:
			case SOUTHEAST:
			case SOUTHWEST:
				/*  Then, get the new height to be set. If the new height is above the default maximum allowed size,
					grow the application to the max; if it is below the absolute minimum, reduce the size to the
					default minimum allowed for the screen. */
				newDialogHeight = dialogHeight;

				if(newDialogHeight > dialogToUpdate.getMaximumSize().height) {
					newDialogHeight = dialogToUpdate.getMaximumSize().height;
				} else if(newDialogHeight < dialogToUpdate.getMinimumSize().height) {
					newDialogHeight = dialogToUpdate.getMinimumSize().height;
				}
				break;
			default:
				newDialogHeight = dialogHeight;
				break;
		}

		return newDialogHeight;
	}

	/**
	 * Allows for shifting a top or left edge if the new size reaches the maximum or the minimum size; otherwise the
	 * edge follows the mouse.
	 * @param newDialogHeight the new size of the dialog
	 * @param oldDialogHeight the old size of the dialog
	 * @param maximumDialogHeight the maximum size of the dialog
	 * @param minimumDialogHeight the minimum size of the dialog
	 * @param pointY the position of the mouse on the screen
	 * @param locationY the old position of the dialog
	 * @return the value to set as the dialog's new position
	 */
	private static int adjustPosition(final int newDialogHeight, final int oldDialogHeight, final int maximumDialogHeight, final int minimumDialogHeight,
	                                  final int pointY, final int locationY)
	{
		final int dialogY;

		// At a limit, the edge is placed so that the opposite edge stays fixed. Example: y 200,
		// old height 300, maximum 320 gives y 180, and the bottom stays at 500.
		if(newDialogHeight >= maximumDialogHeight) {
			//  Grow the dialog to the maximum allowed
			dialogY = locationY + (oldDialogHeight - maximumDialogHeight);
		} else if(newDialogHeight <= minimumDialogHeight) {
			//  Reduce the dialog to the minimum required
			dialogY = locationY + (oldDialogHeight - minimumDialogHeight);
		} else {
			//  Otherwise the edge follows the mouse
			dialogY = pointY;
		}

		return dialogY;
	}

	@Override
	public void mouseEntered(final MouseEvent event)
	{
		// The cursor is recorded only for a handler without a title bar, and never mid-drag.
		if(!this.dragging && (this.titleBar == null)) {
			this.cursor = this.dialog.getCursor();
		}
	}

	@Override
	public void mouseExited(final MouseEvent event)
	{
		// While dragging, leaving the component keeps the current cursor until release.
		if(!this.dragging) {
			//  Reset the cursor once Swing is ready
			final Runnable resetCursorRunnable = new ResetCursorTask(this);
			SwingUtilities.invokeLater(resetCursorRunnable);
		}
	}

	@Override
	public void mouseMoved(final MouseEvent event)
	{
		// The mouse type is frozen during a drag, so crossing into another area does not change
		// the operation.
		if(!this.dragging) {
			final int mouseX = event.getX();
			final int mouseY = event.getY();

			final int height = this.dialog.getHeight();
			final int width = this.dialog.getWidth();

			//  Store the mouse type so that the cursor update and the drag handling can use it.
			if(this.titleBar != null) {
				// On a title bar only the bar's width matters, not the dialog's height.
				this.mouseType =
					MouseRegion.getMouseTypeForTitleBar(mouseX, mouseY, this.titleBar.getWidth(), this.dialog.isResizable());
			} else {
				this.mouseType =
					MouseRegion.getMouseTypeForDialog(mouseX, mouseY, height, width, this.dialog.isResizable());
			}

			final Runnable cursorUpdateRunnable = new CursorUpdateTask(this);
			SwingUtilities.invokeLater(cursorUpdateRunnable);
		}
	}

	@Override
	public void mousePressed(final MouseEvent event)
	{
		// The press point is recorded for any left press. If the type is neither move nor resize,
		// a drag re-applies the current geometry.
		if(SwingUtilities.isLeftMouseButton(event)) {
			//  This triggers the change in the status for drag entry
			this.pressPoint = event.getPoint();

			//  A resize or a move starts when the press is on a resize or move area
			if(this.mouseType.isResizeType() || this.mouseType.isMoveType()) {
				this.dragging = true;
			}
		}
	}

	@Override
	public void mouseReleased(final MouseEvent event)
	{
		if(SwingUtilities.isLeftMouseButton(event)) {
			final Runnable cursorRunnable = new CursorRunnable(this);
			SwingUtilities.invokeLater(cursorRunnable);

			//  This triggers the end of the drag entry status
			this.pressPoint = null;

			this.dragging = false;
		}
	}
}
