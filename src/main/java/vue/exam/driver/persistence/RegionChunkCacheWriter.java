package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * Task for putting marked up regions in the cache.
 * Invokes the MarkupRegionController to do the actual work.
 */

public class RegionChunkCacheWriter implements Task2<MarkupRegionAction>
{
   /**
    * Queried on each call to tell the controller whether a restore is running.
    */
   private final TransactionalSystem transactionalSystem;
   private final MarkupRegionController uiMarkupController;

   /**
    * Sets instance variables
    */
   public RegionChunkCacheWriter(TransactionalSystem transactionalSystem,
                                 MarkupRegionController uiMarkupController)
   {
      // Both collaborators are required; a missing one fails at construction.
      Validator.requireNonNull("transactionalSystem", transactionalSystem);
      Validator.requireNonNull("uiMarkupController", uiMarkupController);
      this.transactionalSystem = transactionalSystem;
      this.uiMarkupController = uiMarkupController;
   }

   /**
    * Executed from the transaction queue. Adds the current RegionChunk to be put in the cache.
    * 
    */
   public Object execute(MarkupRegionAction action)
   {
      Validator.requireNonNull("action", action);

      // The restore flag is read at execution time, so the controller can treat chunks replayed
      // during a restore differently from live ones.
      uiMarkupController.addRegionChunkToCache(action.getRegionChunk(), transactionalSystem.isRestoring());

      return null;
   }
}
