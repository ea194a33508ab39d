/*
 * Pairs a Repository with a ClassIdTable; the repository is fixed at construction while the table
 * field can be reassigned, and the static accessors return each field.
 */
package vue.exam.core.content;

import pearson.repository.Repository;

final class ContextPair{

   final Repository source;
   ClassIdTable target;

   ContextPair(final Repository source, final ClassIdTable target){
      this.source = source;
      this.target = target;

   }

   static Repository repositoryOf(final ContextPair pair){
      return pair.source;
   }

   static ClassIdTable classIdTableOf(final ContextPair pair){
      return pair.target;
   }
}
