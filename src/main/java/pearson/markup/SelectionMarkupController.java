/*
 * Passes selection events from one markup component to the region controller. beginSelection
 * clears the existing selection. setSelection wraps each region in a MarkupActionEntry with a
 * NoOpMarkupAction, keyed by the owner wrapper's item identifier and component index. It then
 * hands the whole list to the controller in a single call.
 */
package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupController;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vue.exam.driver.ui.controller.MarkupRegionController;

final class SelectionMarkupController implements MarkupController {
    private final MarkupRegionController uiController;
    final MarkupComponentWrapper owner;


    SelectionMarkupController( MarkupComponentWrapper owner, MarkupRegionController uiController ) {
        this.owner = owner;
        Validator.requireNonNull( "uiMarkupController", uiController );

        this.uiController = uiController;
    }


    @Override
    public final void beginSelection() {
        this.uiController.removeExistingSelection();
    }


    @Override
    public final void setSelection( Collection<MarkupRegion> selectionRegions ) {
        // The list is sized to the region count up front; an empty collection hands the controller
        // an empty list.
        List<MarkupActionEntry> markupActionEntries = new ArrayList<>( selectionRegions.size() );
        for ( MarkupRegion region : selectionRegions ) {
            markupActionEntries.add( new MarkupActionEntry( this.owner.itemIdent, this.owner.componentIndex, new NoOpMarkupAction(), region ) );
        }

        this.uiController.setSelectedRegionChunks( markupActionEntries );
    }
}
