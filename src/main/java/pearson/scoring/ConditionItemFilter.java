/*
 * Filters a bank of sequence items by a set of conditions built once from content nodes, keeping
 * any item that satisfies at least one of them.
 */
package pearson.scoring;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.SequenceItem;

public final class ConditionItemFilter implements ItemFilter {
   public ConditionItemFilter( final ContentNode[] conditions ) {
      if( conditions == null ) throw new IllegalArgumentException( "Null: nodes" );

      final ConditionBuilder builder = new ConditionBuilder();
      this.conditions = new Condition[ conditions.length ];
      for( int i=0, L=conditions.length; i<L; i++ ) {
         this.conditions[ i ] = builder.make( conditions[ i ] );
      }
   }

   /**
    * Keeps the bank's order; the break stops at the first passing condition so an item is added
    * only once, and with no conditions the result is empty.
    */
   public final SequenceItem[] filter( final SequenceItem[] itemBank ) {
      final List acceptedItems = new ArrayList( itemBank.length );
      for( final SequenceItem currItem : itemBank ) {
         for( final Condition con : conditions ) {
            if( con.meetsCondition( currItem ) ) {
               acceptedItems.add( currItem );
               break;
            }
         }
      }
      return (SequenceItem[])acceptedItems.toArray( new SequenceItem[ acceptedItems.size() ] );
   }

   /**
    * The inverse of filter for one item: true means no condition accepts it, which also holds for
    * every item when the condition array is empty.
    */
   public final boolean isFiltered( final SequenceItem item ) {
      for( final Condition con : conditions ) {
         if( con.meetsCondition( item ) ) {
            return false;
         }
      }
      return true;
   }

   //  Implementation
   private final Condition[] conditions;
}
