/*
 * A caret for a JTextComponent that only tracks a selection: it keeps a dot and a mark, draws the
 * span between them as one highlight, never shows a cursor, and ignores blink rate and listeners.
 * install resets both positions and gives the component a new DefaultHighlighter, and it must run
 * before moveDot or setDot, which both use textComponent. moveDot stretches the selection and
 * queues a scroll, while setDot collapses the selection and removes the highlight.
 * scrollDotToVisible, together with RectScrollTask, scrolls the component so the dot is visible.
 */
package pearson.markup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import vue.exam.core.resource.ResourceContainer;

public final class SelectionCaret implements Caret {
    /**
     * A painter with a null colour uses the text component's own selection colour, until the first
     * install replaces it with the colour from the resources.
     */
    private static Highlighter.HighlightPainter selectionPainter = new DefaultHighlighter.DefaultHighlightPainter( null );

    /**
     * The flag is static, so the colour is loaded once for the whole class; later carets built
     * with other resources reuse that first colour.
     */
    private static boolean painterInitialized;

    private final ResourceContainer resources;

    /**
     * Package-visible so that scrollDotToVisible and RectScrollTask can read the component and the
     * dot.
     */
    JTextComponent textComponent;
    int dot;
    private int mark;
    /**
     * Tag of the single selection highlight; it is null whenever no selection is drawn.
     */
    private Object highlightTag;


    public SelectionCaret( ResourceContainer resources ) {
        this.resources = resources;
    }


    @Override
    public final void addChangeListener( ChangeListener listener ) {}


    @Override
    public final void deinstall( JTextComponent component ) {}


    @Override
    public final int getBlinkRate() {
        return 0;
    }


    @Override
    public final int getDot() {
        return this.dot;
    }


    @Override
    public final Point getMagicCaretPosition() {
        return new Point( 0, 0 );
    }


    @Override
    public final int getMark() {
        return this.mark;
    }


    @Override
    public final void install( JTextComponent component ) {
        this.dot = 0;
        this.mark = 0;
        this.textComponent = component;
        // Each install replaces any highlighter the component had with a new DefaultHighlighter.
        this.textComponent.setHighlighter( new DefaultHighlighter() );
        if ( !painterInitialized ) {
            painterInitialized = true;
            Color selectionColor = this.resources.getColorResource( "System.UserInterface.Highlighting", "SelectionColor", false );
            selectionPainter = new DefaultHighlighter.DefaultHighlightPainter( selectionColor );
        }
    }


    @Override
    public final boolean isSelectionVisible() {
        return true;
    }


    @Override
    public final boolean isVisible() {
        return false;
    }


    @Override
    public final void moveDot( int newDot ) {
        // invokeLater runs the task only after this method returns, on the event dispatch thread.
        SwingUtilities.invokeLater( new CaretScrollTask( this ) );

        this.dot = newDot;

        Highlighter highlighter;
        if ( (highlighter = this.textComponent.getHighlighter()) != null ) {
            // The highlight runs from the lower end to the higher one whichever way the selection
            // was made; for example, mark 10 and dot 4 highlight 4..10.
            int p0 = Math.min( newDot, this.mark );
            int p1 = Math.max( newDot, this.mark );
            if ( p0 != p1 ) {
                try {
                    if ( this.highlightTag != null ) {
                        // An existing highlight is moved rather than a second one added, so at
                        // most one selection highlight exists.
                        highlighter.changeHighlight( this.highlightTag, p0, p1 );
                        return;
                    }
                    this.highlightTag = highlighter.addHighlight( p0, p1, selectionPainter );
                } catch ( BadLocationException ex ) {}
            } else if ( this.highlightTag != null ) {
                // Equal ends mean an empty selection, so any drawn highlight is removed.
                highlighter.removeHighlight( this.highlightTag );
                this.highlightTag = null;
            }
        }
    }


    @Override
    public final void paint( Graphics graphics ) {}


    @Override
    public final void removeChangeListener( ChangeListener listener ) {}


    @Override
    public final void setBlinkRate( int rate ) {}


    @Override
    public final void setDot( int newDot ) {
        // The mark is then clamped into 0..document length; for example, with a 30-character
        // document, setDot(50) gives a mark of 30.
        this.mark = this.dot = newDot;

        Document doc;
        if ( (doc = this.textComponent.getDocument()) != null ) {
            newDot = Math.min( newDot, doc.getLength() );
        }
        this.mark = Math.max( newDot, 0 );

        Highlighter highlighter;
        // Collapsing the selection removes the highlight and clears the tag, so the next moveDot
        // adds a new one.
        if ( ((highlighter = this.textComponent.getHighlighter()) != null) && (this.highlightTag != null) ) {
            highlighter.removeHighlight( this.highlightTag );
            this.highlightTag = null;
        }
    }


    @Override
    public final void setMagicCaretPosition( Point point ) {}


    @Override
    public final void setSelectionVisible( boolean visible ) {}


    @Override
    public final void setVisible( boolean visible ) {}


    // Scrolls the text component so that the dot is visible, on the event dispatch thread.
    static void scrollDotToVisible( SelectionCaret caret ) {
        if ( caret.textComponent != null ) {
            TextUI ui = caret.textComponent.getUI();
            Document doc = caret.textComponent.getDocument();
            if ( ui != null && doc != null ) {
                Rectangle r;
                try {
                    // modelToView maps the dot to a rectangle; if it throws BadLocationException,
                    // the rectangle stays null and nothing is scrolled.
                    r = ui.modelToView( caret.textComponent, caret.dot );
                } catch ( BadLocationException ex ) {
                    r = null;
                }
                if ( r != null ) {
                    if ( caret.textComponent != null ) {
                        // On the event thread the scroll happens at once; on any other thread the
                        // rectangle is handed to a RectScrollTask, which checks the component
                        // again when it runs.
                        if ( SwingUtilities.isEventDispatchThread() ) {
                            caret.textComponent.scrollRectToVisible( r );
                            return;
                        }
                        SwingUtilities.invokeLater( new RectScrollTask( caret, r ) );
                    }
                }
            }
        }
    }
}
