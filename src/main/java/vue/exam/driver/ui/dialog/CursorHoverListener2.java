package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
 * Shows the default cursor while the mouse is over a component and
 * restores the previous cursor when the mouse leaves it.<br/><br/>
 *
 */
final class CursorHoverListener2 implements MouseListener {

  /**
   * The component whose cursor is changed.
   */
  private final JComponent component;

  /**
   * The owning decorated dialog.
   */
  final DecoratedDialog owner;

  private Cursor savedCursor;

  /**
   * Generate a new <code>CursorHoverListener2</code> to
   * handle effects for the provided entities.
   * @param owner the owning {@link DecoratedDialog}.
   * @param comp the component whose cursor is changed.
   */
  CursorHoverListener2(final DecoratedDialog owner, final JComponent comp) {
    super();
    this.owner = owner;
    this.component = comp;
    this.savedCursor = null;
  }//end Constructor(DecoratedDialog,JComponent)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void mouseClicked(final MouseEvent e) {/*Do nothing.*/}

  /**
   * {@inheritDoc}
   */
  @Override
  public final void mouseEntered(final MouseEvent e) {
    // The cursor is saved on each entry, so exit restores whatever was set before this entry.
    this.savedCursor = this.component.getCursor();
    this.component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }//end mouseEntered

  /**
   * {@inheritDoc}
   */
  @Override
  public final void mouseExited(final MouseEvent e) {
    // If exit arrives without an entry, savedCursor is null and the cursor is reset to the
    // inherited one.
    this.component.setCursor(this.savedCursor);
  }//end mouseExited

  /**
   * {@inheritDoc}
   */
  @Override
  public final void mousePressed(final MouseEvent e) {/*Do nothing.*/}

  /**
   * {@inheritDoc}
   */
  @Override
  public final void mouseReleased(final MouseEvent e) {/*Do nothing.*/}
}//end class CursorHoverListener2
