/*
 * Shows an OK information dialog that tells whether the sequencer's current item is correct. It
 * picks the ItemIsCorrect or ItemIsNotCorrect label key from isCorrect and ignores its configure
 * parameters.
 */
package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public class ItemCorrectnessDialog implements Action
   {
   private final Sequencer sequencer;

   private final MessageDialogFactory dialogManager;

   public ItemCorrectnessDialog(Sequencer sequencer,
         MessageDialogFactory dialogManager)
      {
      super();
      this.sequencer = sequencer;
      this.dialogManager = dialogManager;
      }

   @Override
   public void configure(Object... parameters)
      {
      return; // nothing to configure
      }

   @Override
   public long execute(StateEvent event)
      {
      // Precondition: the current entry must be a SequenceItem, or this cast throws
      // ClassCastException.
      SequenceItem item = (SequenceItem) sequencer.getCurrentEntry();

      final String labelKey;
      if (item.isCorrect())
         {
         labelKey = "ItemIsCorrect";
         }
      else
         {
         labelKey = "ItemIsNotCorrect";
         }
      dialogManager.makeOkInformationDialog(labelKey, false).open();

      return 0;
      }
   }
