package vue.exam.driver.ui.dialog;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import org.jetbrains.annotations.Nullable;

import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;
import vue.exam.driver.ui.generation.templating.model.dialog.DialogModelBuilder;

/**
 * Per-dialog behaviour used to build, open and close a templated dialog.
 */
public interface DialogStrategy {

   /**
    * @return true to allow switching focus among dialogs, false otherwise
    */
   boolean allowsFocusSwitching();

   /**
    * Add all custom bindings for this dialog.
    *
    * @param whichDialog the dialog to add the bindings to
    */
   void addBindings(final JDialog whichDialog);

   /**
    * Close the dialog.
    */
   void close();

   /**
    * Called before the dialog's container is made.
    */
   void doPreMakeContainerActions();

   /**
    * @return the builder used for creating a model for the dialog's template
    */
   DialogModelBuilder getBuilder();

   /**
    * @return the factory for this dialog
    */
   DialogFactory getDialogFactory();

   /**
    * @return the dialog id
    */
   String getDialogId();

   /**
    * @return a model
    */
   TemplateModel getModel();

   /**
    * @return the window descriptor for this dialog
    */
   ConfigurableWindow getWindowDescriptor();

   /**
    * @return the generation template
    */
   TemplateType getTemplateType();

   /**
    * Open the dialog.
    */
   @Nullable DialogButton open();

   /**
    * Open the dialog.
    *
    * @param commentId the comment id
    */
   @Nullable DialogButton open(final Long commentId);

   /**
    * @return if the previous dialog position is to be remembered
    */
   boolean isPreviousPositionPreserved();

   /**
    * @return true to invoke the {@link #close()} method when the L&amp;F is changed, false otherwise
    */
   boolean isLookAndFeelChangeClose();
}
