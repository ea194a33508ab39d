/*
 * Spreads selection across content areas. configure creates one ContentArea per node listed in the
 * source's CONTENT_AREAS, each given all usable nodes, the metadata provider and the metadata key.
 * select picks an area at random, preferring those below their minimum and then those below their
 * maximum. It keeps delegating to that area until consume hands it the result and clears it.
 */
package vue.exam.driver.control.providers.ordering;

import static vue.exam.core.content.AttributeKey.CONTENT_AREAS;
import static vue.exam.core.content.AttributeKey.METADATA_KEY;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import pearson.ranking.RankedNode;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;

public final class ContentAreaOrdering implements NodeSelector {
    private final Random random;
    private final Collection<ContentArea> areas = new ArrayList<ContentArea>();

    /**
     * The area chosen by select and awaiting consume; it is null between consumptions, so consume
     * needs a prior select.
     */
    private ContentArea current;

    public ContentAreaOrdering(Random random) {
        Validator.requireNonNull("random", random);

        this.random = random;
    }

    @Override
    public final void configure(RuntimeNode owner, ContentNode src, List<RankedNode> usable) {
        Validator.requireNonNull("owner", owner);
        Validator.requireNonNull("src", src);
        Validator.requireNotEmpty("usable", usable);
        Validator.requireEquals("src.getType()", NodeType.RANGE_CONTENT_BALANCER, src.getType());

        MetadataProvider dataProvider = owner.getServiceProvider(MetadataProvider.class);

        String key = (String) src.getAttribute(METADATA_KEY);
        ContentNode[] contentAreas = (ContentNode[]) src.getAttribute(CONTENT_AREAS);

        for (ContentNode area: contentAreas) {
            this.areas.add(new ContentArea(area, usable, dataProvider, key));
        }
    }

    @Override
    public final void consume(SelectionResult result) {
        this.current.consume(result);
        this.current = null;
    }

    private List<ContentArea> underMaximumAreas() {
        List<ContentArea> collection = new ArrayList<ContentArea>(this.areas.size());

        for (ContentArea area: this.areas)
            if (area.getNodeSize() < area.getMax())
                collection.add(area);

        return collection;
    }

    @Override
    public final List<RankedItem> select() {
        if (this.current == null) {
            List<ContentArea> collection = new ArrayList<ContentArea>(this.areas.size());

            // Areas under their minimum take priority; only when none remain does the choice widen
            // to areas under their maximum.
            for (ContentArea area: this.areas)
                if (area.getNodeSize() < area.getMin())
                    collection.add(area);

            if (collection.isEmpty())
                collection = underMaximumAreas();

            // Example: if every area has reached its maximum, both lists are empty and this
            // throws.
            if (collection.isEmpty())
                throw new RuntimeException("No usable content areas are available for selection.");

            int selected = this.random.nextInt(collection.size());
            // Each eligible area has an equal chance, whatever its current count.
            this.current = collection.get(selected);
        }

        return this.current.select();
    }
}
