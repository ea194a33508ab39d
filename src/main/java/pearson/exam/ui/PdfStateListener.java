/*
 * Passes PDF viewer document events to the owning response component: a "loaded" event schedules a
 * zoom update and records the viewer state, and page change, page position change, redraw and
 * activation events record state too. Event types match without regard to case; any other type is
 * ignored.
 */
package pearson.exam.ui;

import org.faceless.pdf2.viewer2.DocumentPanelEvent;
import org.faceless.pdf2.viewer2.DocumentPanelListener;

/**
 * Handles events for PDFviewer.
 */
final class PdfStateListener implements DocumentPanelListener
{

   /**
    * the owner.
    */
   final PdfResponseComponent owner;

   /**
    * Default constructor.
    * 
    * @param owner
    *           the owner.
    */
   PdfStateListener(PdfResponseComponent owner)
   {
      this.owner = owner;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * org.faceless.pdf2.viewer2.DocumentPanelListener#documentUpdated(org.faceless.pdf2.viewer2
    * .DocumentPanelEvent)
    */
   @Override
   public final void documentUpdated(DocumentPanelEvent e)
   {
      String type = e.getType();

      if ("loaded".equalsIgnoreCase(type))
      {
         owner.scheduleZoomUpdate();
         owner.stateMonitor.applyState("PDFStateListener" + ':' + type, owner.initialized,
               owner.pdfViewer, owner.getPDFName());
         return;
      }

      if ("pageChanged".equalsIgnoreCase(type)
            || "pagePositionChanged".equalsIgnoreCase(type)
            || "redrawn".equalsIgnoreCase(type)
            || "activated".equalsIgnoreCase(type))
      {
         owner.stateMonitor.applyState("PDFStateListener" + ':' + type, owner.initialized,
               owner.pdfViewer, owner.getPDFName());

         // Only a redraw hands the event's document panel to the owner, and only after the state
         // has been recorded.
         if ("redrawn".equalsIgnoreCase(type))
         {
            owner.onDocumentPanelReady(e.getDocumentPanel());
         }
      }
   }
}
