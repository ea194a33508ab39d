package vue.exam.driver.ui.dialog;

/**
 * Runnable that applies the cursor held by a {@link DragHandler}
 * to its component.<br/><br/>
 *
 */
final class CursorRunnable implements Runnable {

  /**
   * Class holding data relevant to the move.
   */
  final DragHandler holder;

  /**
   * Generate a new <code>CursorRunnable</code> to
   * properly handle a cursor-change request.
   * @param holder represents the relevant data in reference to the move.
   */
  CursorRunnable(final DragHandler holder) {
    super();
    this.holder = holder;
  }//end Constructor(DragHandler)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void run() {
    // Runs the cursor change as its own task so it can be queued on the event thread.
    this.holder.dialog.setCursor(this.holder.cursor);
  }//end run
}//end class CursorRunnable
