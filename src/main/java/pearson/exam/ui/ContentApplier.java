package pearson.exam.ui;

import pearson.accommodation.ColorDescriptor;

/**
 * Top level interface for applying a feature to a particular component
 *
 */
public interface ContentApplier
{
    /**
     * Apply the color descriptor to the UI
     * 
     * @param colorDescriptor - A ColorDescriptor object
     */
    public void apply( ColorDescriptor colorDescriptor );
    
    /**
     * Apply the color scheme
     * 
     * @param event - A descriptor of a color scheme
     */
    public void apply( ColorEvent event );
    
    /**
     *  Apply the font
     *  @param fontDescriptor - A descriptor of the font
     */
    public void apply( FontDescriptor fontDescriptor );
    
    /**
     *  Apply a text run to the UI
     */
    public void apply( HighlightDecoration textRun );
    
    /**
     *  Apply the content descriptor to the UI
     *  
     *  @param contentDescriptor - A ContentDescriptor object
     */
    public void apply( ContentDescriptor contentDescriptor );
    
    /**
     *  Apply a screen change event
     *  
     *  @param screenMedia - ScreenMedia object that contains the new screen media
     */
    public void apply( ScreenMedia screenMedia );

    /**
     * Apply anti-alias setting
     * 
     * @param antiAliasEvent
     */
    public void apply( AntiAliasEvent antiAliasEvent);
    
    /**
     * Apply the zoom factor
     * 
     * @param newZoomFactor
     */
    public void apply( Theme newZoomFactor );
    
    /**
     * Try to revert the color descriptor
     * 
     * @param colorDescriptor - A ColorDescriptor object
     */
    public void revert( ColorDescriptor colorDescriptor );

}
