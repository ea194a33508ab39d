package pearson.exam.ui;

/** Applies a theme's zoom factor to the active PDF document panel. */
final class ZoomRunnable implements Runnable
{
   final Theme zoomSource;
   final PdfResponseComponent owner;


   /**
    * @param pdfResponseComponent the component that owns the PDF viewer
    * @param zoomSource the theme that supplies the zoom factor
    */
   ZoomRunnable(PdfResponseComponent pdfResponseComponent, Theme zoomSource)
   {
      this.owner = pdfResponseComponent;
      this.zoomSource = zoomSource;
   }


   @Override
   public final void run()
   {
      // The zoom factor is narrowed to float for the viewer. This assumes a document panel is
      // currently active.
      owner.pdfViewer.getActiveDocumentPanel().setZoom( (float) zoomSource.getZoomFactor() );
   }
}
