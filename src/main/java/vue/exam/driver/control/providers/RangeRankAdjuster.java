package vue.exam.driver.control.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.eligibility.SelectionNode;
import pearson.traversal2.MetadataStackVisitor;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Adjusts the rank of the nodes below its owner by one metadata key: for each value of that key,
 * the nodes carrying the value are ranked down while fewer than the range's minimum of them are
 * selected, and up once the range's maximum is reached (see {@link SelectCountAdjuster}). The
 * ranges are given per value ({@link AttributeKey#RANK_ADJUSTER_RANGES}); the default range
 * ({@link AttributeKey#RANK_ADJUSTER_DEFAULT_RANGE}), if any, serves every other value found.
 */
public final class RangeRankAdjuster implements RankAdjuster2 {

   static final Category LOGGER = Logger.getLogger(RangeRankAdjuster.class);

   /**
    * Keeps insertion order, so adjusters run in the order their values were configured or first
    * found.
    */
   private final Map<String, SelectCountAdjuster> adjustersByValue = new LinkedHashMap<>();

   private String metadataKey;

   private int adjustment;

   private ContentNode defaultRange;

   /**
    * The range counts change only as nodes are selected, so activation leaves them as they are.
    */
   @Override
   public void activate(final ContentNode itemNode) {
   }

   @Override
   public void addSelected(final ContentNode selected) {
      for (final SelectCountAdjuster adjuster : adjustersByValue.values()) {
         adjuster.onNodeSelected(selected);
      }
   }

   @Override
   public void applyAdjustment(final SelectionNode calculatedNode) {
      for (final SelectCountAdjuster adjuster : adjustersByValue.values()) {
         adjuster.applyAdjustment(calculatedNode);
      }
   }

   @Override
   public void configure(final ContentNode itemNode, final ContentNode adjusterNode) {
      metadataKey = (String) adjusterNode.getAttribute(AttributeKey.METADATA_KEY);
      // The adjustment is required: a missing attribute fails unboxing here.
      adjustment = (Integer) adjusterNode.getAttribute(AttributeKey.RANK_ADJUSTER_ADJUSTMENT);
      defaultRange = (ContentNode) adjusterNode.getAttribute(AttributeKey.RANK_ADJUSTER_DEFAULT_RANGE);
      final ContentNode[] ranges = (ContentNode[]) adjusterNode.getAttribute(AttributeKey.RANK_ADJUSTER_RANGES);
      if (ranges != null) {
         for (final ContentNode range : ranges) {
            final String value = (String) range.getAttribute(AttributeKey.RANK_ADJUSTER_VALUE);
            // A later range with the same value replaces the adjuster built for an earlier one.
            adjustersByValue.put(value, makeAdjuster(value, range));
         }
      }
   }

   /**
    * Reads metadataKey and adjustment, so it works only once configure has set them.
    */
   private SelectCountAdjuster makeAdjuster(final String value, final ContentNode range) {
      return new SelectCountAdjuster(metadataKey, value, adjustment,
            (Integer) range.getAttribute(AttributeKey.RANK_ADJUSTER_MIN),
            (Integer) range.getAttribute(AttributeKey.RANK_ADJUSTER_MAX));
   }

   /**
    * The node's values of the metadata key: one value, or a collection of them.
    */
   @Override
   public void registerDescendent(final ContentNode items, final MetadataStackVisitor traversalState) {
      final Object metadata = traversalState.getValue(items.getContentKey(), metadataKey);
      if (metadata == null) {
         return;
      }
      final Collection<String> values = new ArrayList<>();
      if (metadata instanceof Collection) {
         for (final Object value : (Collection<?>) metadata) {
            // Values are keyed as strings, so 3 and "3" share one adjuster.
            values.add(String.valueOf(value));
         }
      } else {
         values.add(String.valueOf(metadata));
      }
      // With no default range, values that have no configured range get no adjuster.
      if (defaultRange != null) {
         for (final String value : values) {
            if (!adjustersByValue.containsKey(value)) {
               adjustersByValue.put(value, makeAdjuster(value, defaultRange));
            }
         }
      }
      // Every adjuster gets the node with its full value list, including adjusters whose value the
      // node lacks.
      for (final SelectCountAdjuster adjuster : adjustersByValue.values()) {
         adjuster.registerDescendent(items, values);
      }
   }
}
