package pearson.markup;

/**
 * Scrolls a caret's component so that the caret's dot is visible.
 */
final class CaretScrollTask implements Runnable {
    final SelectionCaret caret;


    CaretScrollTask( SelectionCaret caret ) {
        this.caret = caret;
    }


    @Override
    public final void run() {
        SelectionCaret.scrollDotToVisible( this.caret );
    }
}
