/*
 * Returns one of three shared ListColorizer instances created once: in light mode selected rows
 * get SelectionListColors and the rest ListColorStyler; otherwise GrayListColors whatever the
 * selection.
 */
package pearson.exam.ui;

final class ColorStrategyFactory 
{
	private static final ListColorizer lightStrategy = new ListColorStyler();
	private static final ListColorizer plainStrategy = new GrayListColors();
	private static final ListColorizer colorStrategy = new SelectionListColors();
	
	public static ListColorizer getColorStrategy(boolean selected, boolean lightModeStyle)
	{
	    if (lightModeStyle)
	    {
	        if (selected)
	        {
	            return colorStrategy;
	        }
	        
	        return lightStrategy;
	    }
	    
        return plainStrategy;
	}
}
