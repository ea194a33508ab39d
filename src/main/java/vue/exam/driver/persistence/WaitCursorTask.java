/*
 * Runnable that first sets the wait cursor on its CloseStatusDialog owner's endDialog and then
 * makes that dialog visible.
 */
package vue.exam.driver.persistence;

import java.awt.Cursor;

final class WaitCursorTask implements Runnable
{
	final CloseStatusDialog owner;

	WaitCursorTask( final CloseStatusDialog owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run()
	{
		this.owner.endDialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		this.owner.endDialog.setVisible( true );
	}
}
