package pearson.exam.ui;

import java.util.Comparator;

/**
 * Provides {@link Comparator compare} behavior for {@link ResultRow}s in the table of results.
 */
final class ResultRowComparator implements Comparator<ResultRow>
{

   /**
    * The owner.
    */
   final ResultTableModel model;

   /**
    * Creates a default instance for the specified owner.
    * 
    * @param model
    *           the instance.
    */
   ResultRowComparator(ResultTableModel model)
   {
      this.model = model;
   }

   @Override
   public final int compare(ResultRow r1, ResultRow r2)
   {
      // Either item may be null during sorting.
      if (r1 == null || r2 == null)
      {
         // Null rows compare as equal, so they keep their relative order in a stable sort.
         return 0;
      }
      if (r1.fieldCount() != r2.fieldCount())
      {
         // Rows with fewer fields sort before rows with more fields.
         return Integer.compare(r1.fieldCount(), r2.fieldCount());
      }
      int result = 0;

      // Fields are compared in order; the first non-zero result decides, and rows with equal
      // fields return 0.
      for (int i = 0, count = r1.fieldCount(); result == 0 && i < count; i++)
      {
         result = r1.elementAt(i).compareTo(r2.elementAt(i));
      }

      return result;
   }

}
