/*
 * Holds the selected style, rollover style and tab order for each region label of a hot-area
 * response. The constructor fixes the set of labels and fills in the defaults. configureRegion may
 * change entries only for labels already present, and getStyle reads them back, throwing
 * IllegalArgumentException for unknown labels.
 */
package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import pearson.hotspot.Region;

final class RegionStyleMap {
  private final Map<String, RegionStyle> rolloverStyles;
  private final Map<String, RegionStyle> selectedStyles;
  private final Map<String, Integer> tabIndices;

  RegionStyleMap(RegionStyle selectedStyle, RegionStyle rolloverStyle, List<Region> regions) {
    Validator.requireNonNull("defaultSelectedStyle", selectedStyle);
    Validator.requireNonNull("defaultRolloverStyle", rolloverStyle);
    Validator.requireNonNull("regions", (Object) regions);
    Validator.requireNotEmpty("regions", regions);
    this.selectedStyles = new HashMap<>(regions.size());
    this.rolloverStyles = new HashMap<>(regions.size());
    this.tabIndices = new HashMap<>(regions.size());
    // Tab indices count from 1 in list order, and a repeated label keeps its first index. For
    // example, labels A, B, A, C give A=1, B=2, C=3.
    int index = 1;
    for (Region region : regions) {
      if (!this.tabIndices.containsKey(region.getLabel())) {
        this.tabIndices.put(region.getLabel(), index++);
      }
    }

    for (Region region : regions) {
      this.selectedStyles.put(region.getLabel(), selectedStyle);
      this.rolloverStyles.put(region.getLabel(), rolloverStyle);
    }

  }

  /**
   * Null arguments leave the current value in place, so with all three null only the label's
   * non-null check runs. A non-null tab index must be positive and its label present, and it may
   * equal another region's index. Returns this for chaining.
   */
  protected final RegionStyleMap configureRegion(String regionLabel, @Nullable RegionStyle selectedStyle, @Nullable RegionStyle rolloverStyle, @Nullable Integer tabIndex) {
    Validator.requireNonNull("regionLabel", (Object) regionLabel);
    if (selectedStyle != null) {
      this.putStyle(regionLabel, selectedStyle, this.selectedStyles);
    }

    if (rolloverStyle != null) {
      this.putStyle(regionLabel, rolloverStyle, this.rolloverStyles);
    }

    if (tabIndex != null) {
      RegionStyleMap map = this;
      String regionLabel1 = regionLabel;
      Integer tabIndex1 = tabIndex;
      Validator.requireNotEmpty("regionLabel", regionLabel1);
      Validator.requirePositive("tabIndex", tabIndex1);
      Validator.requireNonZero("tabIndex", tabIndex1.intValue());
      if (!map.tabIndices.containsKey(regionLabel1)) {
        throw new IllegalArgumentException("No such region: " + regionLabel1);
      }

      map.tabIndices.put(regionLabel1, tabIndex1);
    }

    return this;
  }

  /**
   * An empty label, or one absent from the chosen map, throws.
   */
  protected final RegionStyle getStyle(String selectedLabel, boolean rollover) {
    return rollover ? lookupStyle(selectedLabel, this.rolloverStyles) : lookupStyle(selectedLabel, this.selectedStyles);
  }

  private static RegionStyle lookupStyle(String selectedLabel, Map<String, RegionStyle> styleCache) {
    Validator.requireNotEmpty("regionLabel", selectedLabel);
    Validator.requireNonNull("styleCache", (Object) styleCache);
    RegionStyle style;
    if ((style = styleCache.get(selectedLabel)) == null) {
      throw new IllegalArgumentException("No such region: " + selectedLabel);
    } else {
      return style;
    }
  }

  /**
   * Only replaces existing keys, so the labels stay fixed at those given to the constructor.
   */
  private RegionStyleMap putStyle(String regionLabel, RegionStyle style, Map<String, RegionStyle> styleCache) {
    Validator.requireNotEmpty("regionLabel", regionLabel);
    Validator.requireNonNull("style", style);
    if (!styleCache.containsKey(regionLabel)) {
      throw new IllegalArgumentException("No such region: " + regionLabel);
    } else {
      styleCache.put(regionLabel, style);
      return this;
    }
  }
}
