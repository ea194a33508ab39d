package pearson.exam.ui;

import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import pearson.window.ManagedWindow;

/** Instances of this strategy perform table row filtering on the window titles. */
final class TitleRowFilter extends RowFilter<TableModel, Integer> implements DocumentListener
{
   /** the text to filter by */
   private String                filterText = "";

   /** the window manager provides the data we are filtering */
   private final WindowManagerPanel owner;


   /** Creates a new row filtering strategy for the specified window manager.
    * 
    * @param windowManager the window manager to filter */
   TitleRowFilter(WindowManagerPanel windowManager)
   {
      this.owner = windowManager;
   }


   @Override
   public final boolean include(final RowFilter.Entry<? extends TableModel, ? extends Integer> entry)
   {
      TableModel model = entry.getModel();
      // Column 0 of the model holds the ManagedWindow for each row.
      ManagedWindow window = (ManagedWindow) model.getValueAt( entry.getIdentifier().intValue(), 0 );

      // An empty filter shows every row. Otherwise the match is a case-sensitive substring test on
      // the title.
      return filterText.isEmpty() || window.getTitle().contains( filterText );
   }


   @Override
   public final void insertUpdate(final DocumentEvent event)
   {
      updateFilter( event );
   }


   @Override
   public final void removeUpdate(final DocumentEvent event)
   {
      updateFilter( event );
   }


   @Override
   public final void changedUpdate(final DocumentEvent event)
   {
      updateFilter( event );
   }


   private void updateFilter(final DocumentEvent event)
   {
      final Document document = event.getDocument();
      try
      {
         // The whole document text is re-read on every edit, and the panel is then asked to
         // refilter. A BadLocationException leaves the previous filter in effect.
         filterText = document.getText( 0, document.getLength() );
         owner.updateVisibility();
      }
      catch( BadLocationException e )
      {
         // ignored
      }
   }
}
