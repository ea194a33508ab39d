/*
 * A Runnable that SelectionCaret.scrollDotToVisible posts when it runs off the event thread, to
 * scroll a rectangle computed earlier into view; it does nothing if the caret has no text
 * component by then.
 */
package pearson.markup;

import java.awt.Rectangle;

final class RectScrollTask implements Runnable {
    private Rectangle visibleRect;
    final SelectionCaret caret;


    RectScrollTask( SelectionCaret caret, Rectangle r ) {
        this.caret = caret;
        this.visibleRect = r;
    }


    @Override
    public final void run() {
        if ( this.caret.textComponent != null ) {
            this.caret.textComponent.scrollRectToVisible( this.visibleRect );
        }
    }

}
