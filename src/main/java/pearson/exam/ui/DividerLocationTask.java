package pearson.exam.ui;

import javax.swing.JSplitPane;

import org.faceless.pdf2.viewer2.DocumentPanel;

/**
 * Sets the divider location of the document panel's split pane if it is collapsed.
 */
final class DividerLocationTask implements Runnable
{

   /**
    * The owner.
    */
   final PdfResponseComponent owner;

   /**
    * The document panel.
    */
   final DocumentPanel documentPanel;

   /**
    * Creates an instance for the specified owner.
    * 
    * @param owner
    *           the owner.
    * @param documentPanel
    *           the document panel.
    */
   DividerLocationTask(PdfResponseComponent owner, DocumentPanel documentPanel)
   {
      this.owner = owner;
      this.documentPanel = documentPanel;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Runnable#run()
    */
   @Override
   public final void run()
   {
      // A panel with no children is left alone; otherwise the first child is assumed to be a
      // JSplitPane, or the cast fails.
      if (documentPanel.getComponents().length > 0)
      {
         JSplitPane pane = (JSplitPane) documentPanel.getComponent(0);

         // A divider at 0 or 1 is treated as collapsed and moved to 120; any larger position is
         // kept.
         if (pane.getDividerLocation() <= 1)
         {
            pane.setDividerLocation(120);
         }
      }
   }
}
