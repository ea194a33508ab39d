/*
 * Checks a data table node. The rows and columns attributes must both be non-empty, every row must
 * hold as many fields as the first row, and the column count must equal that first row's field
 * count. acceptContent collects each fault into one array; acceptNode only rejects a null node.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;

public final class TableStructureValidator extends BaseValidator{

   public TableStructureValidator(){
      super(AttributeKey.TABLE_COLUMNS, AttributeKey.TABLE_ROWS);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary){

      if(node == null){
         throw(new IllegalArgumentException("Exception: Null node parameter encountered."));
      }

      if(dictionary == null){
         throw(new IllegalArgumentException("Exception: Null dictionary parameter encountered."));
      }

      final Collection<ValidationResult> faults = new ArrayList<ValidationResult>();

      final ContentNode[] rows = (ContentNode[])node.getAttribute(AttributeKey.TABLE_ROWS);
      final ContentNode[] columns = (ContentNode[])node.getAttribute(AttributeKey.TABLE_COLUMNS);

      // Make sure that the table has some rows.
      if((rows == null) || (rows.length == 0)){
         faults.add(new ValidationResult(true, "Data table contains no rows."));
      }

      // Make sure that the table has some columns.
      if((columns == null) || (columns.length == 0)){
         faults.add(new ValidationResult(true, "Data table contains no columns."));
      }

      // Check to make sure that all the rows contain the same number of fields.
      int numFields = 0;
      boolean sameSize = true;

      // The first row fixes the expected field count. Later rows are compared to it, not to each
      // other, and any number of short or long rows yields a single fault; for example, rows of 3,
      // 3 and 2 fields give one fault.
      if((rows != null) && (rows.length > 0)){
         numFields = ((String[])rows[0].getAttribute(AttributeKey.TABLE_ROW_DATA)).length;
         for(int rowIndex = 1, numRows = rows.length; rowIndex < numRows; ++rowIndex){
            final String[] rowData = (String[])rows[rowIndex].getAttribute(AttributeKey.TABLE_ROW_DATA);
            if(rowData.length != numFields){
               sameSize = false;
            }
         }
      }

      if(!sameSize){
         faults.add(new ValidationResult(true, "Data table rows do not all contain the same number of fields."));
      }

      // Ensure that the number of columns matched the number of row fields.
      if((columns != null) && (columns.length != numFields)){
         final StringBuilder sbMsg = new StringBuilder();
         sbMsg.append("Mismatch between number of columns (");
         sbMsg.append(columns.length);
         sbMsg.append(") and number of row fields (");
         sbMsg.append(numFields);
         sbMsg.append(").");
         faults.add(new ValidationResult(true, sbMsg.toString()));
      }

      return(faults.toArray(EMPTY_FAULT_LIST));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptNode(final ContentNode node){
      if(node == null){
         throw(new IllegalArgumentException("Exception: Null node parameter encountered."));
      }

      return(EMPTY_FAULT_LIST);
   }

}
