package pearson.exam.ui;

import javax.swing.JComponent;

import com.dorlera.core.ui.util.RenderTarget;

import vue.exam.core.content.ContentNode;

/**
 * A page of content made up of {@link ExamItemComponent} instances.
 */
public interface ExhibitPage extends ContentApplier {
    
    /**
     * Retrieves the components contained by the page.
     * 
     * @return An array of <code>ExamItemComponent</code> instances.
     */
    ExamItemComponent[] getComponents();
    
    /**
     * Returns the page name.
     * 
     * @return A <code>String</code> value.
     */
    String getName();
    
    /**
     * Retrieves the <code>ContentNode</code> from which the page was constructed.
     * 
     * @return A <code>ContentNode</code> instance.
     */
    ContentNode getNode();
    
    /**
     * Retrieves the page title.
     * 
     * @return A <code>String</code> value.
     */
    String getTitle();
    
    /**
     * Retrieves the page's primary view component.
     * 
     * @return A <code>JComponent</code>.
     */
    JComponent getView();
    
    /**
     * Interrupts the page.
     */
    void interrupt();
    
    /**
     * Indicates whether the page provides accommodation support.
     * 
     * @return {@code true} if the page provides accommodation support; otherwise {@code false}.
     */
    boolean isAccommodationSupported();
    
    /**
     * Indicates whether the page has been completely viewed.
     * 
     * @return {@code true} if completed; otherwise {@code false}.
     */
    boolean isCompletelyViewed();
    
    /**
     * Indicates whether the page's exhibits have been completely viewed.
     * 
     * @return {@code true} if the exhibits are completely viewed; otherwise {@code false}.
     */
    boolean isExhibitsCompletelyViewed();
    
    /**
     * Invoked when a layout task has finished.
     */
    void layoutComplete();
    
    /**
     * Performs component layout for printing with the given render target.
     */
    void layoutForPrinter(RenderTarget renderTarget);
    
    /**
     * Performs component layout for the screen.
     */
    void layoutForScreen();
    
    /** Releases listeners and other references held by the page. */
    void release();
}
