package pearson.exam.ui;

import com.jxcell.SpreadsheetAdapter;
import com.jxcell.util.SpreadsheetType;
import com.dorlera.exam.core.module.services.ResourceManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import pearson.input.FormulaInput;
import pearson.storage.EncryptedArchive;
import pearson.storage.TempSubdirManager;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/** Instances of this class plug into the spreadsheet response controller for spreadsheet responses. */
public final class CellValuesSpreadsheet extends SpreadsheetResponseBase
{
   /** Constructs a new cell values spreadsheet helper.
    * 
    * @param lookAndFeel the display style manager
    * @param spreadsheet the spreadsheet adapter
    * @param interpreter the script system
    * @param resources the resource manager
    * @param assets the encrypted archive
    * @param items the temporary subdirectory manager */
   public CellValuesSpreadsheet(final @NotNull DisplayStyleManager lookAndFeel,
           final @NotNull SpreadsheetAdapter spreadsheet, final @NotNull ImmutableSystem interpreter,
           final @NotNull ResourceManager resources, final @NotNull EncryptedArchive assets,
           final @NotNull TempSubdirManager items)
   {
      super( lookAndFeel, spreadsheet, interpreter, resources, assets, items );
   }


   @Override
   protected final void buildResponseState(final StringBuilder stateBuilder)
   {
      // build the cell values
      for( Map.Entry<String, FormulaInput> nextEntry : responses.entrySet() )
      {
         // Entries are separated with '*'. A separator is added even for blank entries that are
         // skipped, and also when the builder already held text.
         if( stateBuilder.length() > 0 )
            stateBuilder.append( '*' );

         // Do not do anything for the blank values
         if( !nextEntry.getValue().getText().isEmpty() )
         {
            // This appends the FormulaInput object itself, so the output depends on its toString.
            stateBuilder.append( nextEntry.getKey() ).append( ":" ).append( nextEntry.getValue() );
         }
      }
   }


   public final void loadSpreadsheet()
   {
      super.loadSpreadsheet( SpreadsheetType.CELL_VALUES );
   }


   @Override
   protected final void buildResponseText(final StringBuilder responseText)
   {
      // The response text uses the same format as the saved state.
      buildResponseState( responseText );
   }
}
