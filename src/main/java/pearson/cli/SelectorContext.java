/*
 * Extends the selector builder with the context's own services: the message dispatcher, item pool
 * parsing and file reading, density and coverage beans, and the overlap constraint that is fed by
 * previously seen items. SelectorContextImpl implements it over a Spring application context.
 */
package pearson.cli;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import pearson.selection.Item;
import pearson.messages.MessageDispatcher;
import pearson.constraints.ItemPool;
import pearson.selection2.DensityEstimator;
import pearson.itempool.ItemPoolBuilder;
import pearson.validation.ConstraintCoverage;
import pearson.buffers.Formatter;

public interface SelectorContext
    extends SelectorBuilder
{
    /**
     * @return the internal MessageDispatcher used by the application.
     */
    MessageDispatcher getMessageQueue();
    
    ItemPoolBuilder parseItemPool(InputStream xmlPoolDefinition, Formatter<Item> fileStructureDefinition);
    
    ItemPool readItemPool(String poolFileLocation);

    DensityEstimator getDensityCalculator();

    ConstraintCoverage getItemValidator();

    void loadPreviouslySeenItems(Set<Item> pool, String fileName)
        throws IOException;

    SelectionConstraint getMaximumOverlap();
}
