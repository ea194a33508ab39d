package vue.exam.core.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * CSS style names used to format review screen elements. Each style may
 * carry additional style classes.
 */
public enum ReviewScreenStyle
   implements Serializable
{
   //
   // Enum values
   //

   /** Identifies a review screen container as an item review screen */
   DSA_REVIEW_SCREEN("DSAReviewScreen"),
   /** Identifies the alternate label used within a review screen {@code}TotalComplete</code> counter panel */
   DSA_TOTAL_COMPLETE("DSATotalComplete"),
   /** Identifies the alternate label used within a review screen {@code}TotalFlagged</code> counter panel */
   DSA_TOTAL_FLAGGED("DSATotalFlagged"), 
   /** Identifies the alternate label used within a review screen {@code}TotalIncomplete</code> counter panel */
   DSA_TOTAL_INCOMPLETE("DSATotalIncomplete"),
   /** Identifies the alternate label used within a review screen {@code}TotalQuestions</code> counter panel */
   DSA_TOTAL_QUESTIONS("DSATotalQuestions")
   ;
   
   //
   // Member data
   //
   
   private final List<String> classNames;
   /**
    * Name matched by fromString and returned by toString.
    */
   private final String cssName;
   
   //
   // ctor
   //
   
   ReviewScreenStyle( final String cssName, 
                      final String ... classes )
   {
      this.cssName = cssName;
      // Copies the varargs into a list of this constant's own; none of the constants here pass any
      // classes, so it is empty.
      this.classNames = new ArrayList<>(Arrays.asList(classes));
   }

   //
   // Accessors
   //
   
   /**
    * Returns the style whose CSS name matches the given id (case-insensitive).
    * 
    * @param id CSS name of the style to look up
    * @return Style instance associated with the CSS name
    * @throws NoSuchElementException If no style matches the given id
    */
   public static ReviewScreenStyle fromString(final String id)
   {
      // Matches the CSS name, not the constant name, ignoring case; a null id matches nothing and
      // throws NoSuchElementException.
      for (ReviewScreenStyle v : values())
      {
         if (v.toString().equalsIgnoreCase(id))
         {
            return v;
         }
      }
      throw new NoSuchElementException(id);
   }

   /** @return CSS style classes associated to this instance; modifiable */
   public final List<String> getClasses()
   {
      // Returns a fresh copy, so callers may change it without touching the constant's own list.
      return new ArrayList<>(classNames);
   }

   //
   // Object methods
   //
   
   /**
    * Returns the CSS name associated with this style instance.
    * <p>
    *   <b>Note</b> <i>This method returns the actual CSS style name, not just
    *   CSS style classes.</i>
    * </p>
    * <p>
    *   <b>Note</b> <i>This method is override from {@code}Object</code> contracts.</i>
    * </p>
    * @return Associated CSS style representing this instance
    */
   @Override
   public final String toString()
   {
      return cssName;
   }
}
