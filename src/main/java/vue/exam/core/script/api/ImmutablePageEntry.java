package vue.exam.core.script.api;

import java.util.Collection;

/**
 *  Represents the page entry information from a test specification.
 */
public interface ImmutablePageEntry {   

    /**
     *  This properties retrieves the display text response for an item 
     * 
     * @param itemName item name
     * 
     * @return the display text responses
     */
    Collection<String> getDisplayTextResponses(String itemName);
    
    /**
     * Returns the IRT statistics of this page entry.
     * 
     * @return the immutable model stats of the object
     */
    ImmutableIRTStatistics getIRTStatistics();    
    
    /**
     * @return the name (unique id) for this page entry
     */
    String getName();
    
    /**
     * @param itemName some item
     * 
     * @return the value of the score
     */
    String getScore(String itemName);
    
    /**
     * @return true if any of the PE items are answered 
     */
    boolean isAnswered();
    
    /**
     * @return true if any of the PE items are presented 
     */
    boolean isPresented();
}
