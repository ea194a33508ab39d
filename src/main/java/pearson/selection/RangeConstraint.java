package pearson.selection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pearson.distribution.Range;

/**
 * Comprises content area(s)' membership in the item selection of a Test Form.
 * 
 * Applies a single range to multiple {@link ContentArea} instances, denoting part of the item
 * selection for a Test Form.
 * 
 * NOTE: equals and hashcode implemented regardless of order of content area within list.
 * 
 */
@SuppressWarnings("rawtypes")
public final class RangeConstraint implements ItemConstraint {
  /**
   * Name reported by every range constraint, whatever its content areas.
   */
  private static final String CONTENT_AREA_LABEL = "Content Area";
  @Override
  public final String getName(){
    return RangeConstraint.CONTENT_AREA_LABEL;
  }
  /** the full list of content areas */
  private final List<ContentArea> contentAreas;
  /** the constraint id */
  private final String id;
  /** the numeric range of acceptable values */
  private final Range range;
  /** whether this constraint is exclusive */
  private final boolean exclusive; 
  /** whether a minimum greater than zero should be enforced */
  private final boolean required;
  /**
   * Counts of passing and failing checkAndRecord calls, exposed through getMinimum and getMaximum.
   */
  private int acceptedCount;
  private int rejectedCount;
  private boolean exact;
  
  /**
   * Creates an instance that represents the supplied constraints.
   * 
   * @param id A String used to identify the constraint.
   * @param range A non-null Range constraint for a list of content areas.
   * @param exclusive a flag indicating whether or not the criteria for this range enforces
   * a constraint that would-be selected items do not appear in any related constraints of
   * the same {@link RangeConstraint} grouping.
   * @param required a flag indicating whether a minimum greater than zero should be enforced
   * @param contentAreas A non-null non-empty array of non-null {@link ContentArea} instances.
   */
  public RangeConstraint(final String id, final Range range, final boolean exclusive, final boolean required , final ContentArea... contentAreas) {
    if(id == null) { throw new NullPointerException("Null: id"); }
    if(id.isEmpty()) { throw new IllegalArgumentException("Empty: id"); }
    if(range == null) { throw new NullPointerException("Null: range"); }
    this.id = id;
    this.range = range;
    this.exclusive = exclusive;
    if(contentAreas == null) {
      throw new NullPointerException("Null: contentAreas");
    } else if(contentAreas.length == 0) {
      throw new IllegalArgumentException("No content areas were supplied.");
    }
    this.contentAreas = Arrays.asList(contentAreas);
    Collections.unmodifiableCollection(this.contentAreas);
    // Exact when min equals max by value; compareTo ignores scale, so 2 and 2.0 count as equal.
    this.exact = ((range.getMin().compareTo(range.getMax())) == 0);
    this.required = required;
  }
  
  /**
   * Creates an instance that represents the supplied constraints.
   * The constraint is not required.
   * 
   * @param id A String used to identify the constraint.
   * @param range A non-null Range constraint for a list of content areas.
   * @param exclusive a flag indicating whether or not the criteria for this range enforces
   * a constraint that would-be selected items do not appear in any related constraints of
   * the same {@link RangeConstraint} grouping.
   * @param contentAreas A non-null non-empty array of non-null {@link ContentArea} instances.
   */
  public RangeConstraint(final String id, final Range range, final boolean exclusive, final ContentArea... contentAreas){
    this(id, range, exclusive, false, contentAreas);
  }
  
  /**
   * Equal when both hold the same content areas in any order and equal ranges; id, exclusive and
   * required are ignored.
   */
  @Override
  public final boolean equals(final Object obj) {
    if(this == obj) {return true;}
    if(obj == null || this.getClass() != obj.getClass()) {return false;}

    final RangeConstraint theOther = (RangeConstraint) obj;
    boolean areAreasEqual = contentAreas.containsAll(theOther.getContentAreas()) && theOther.getContentAreas().containsAll(contentAreas);
    if(areAreasEqual && range.equals(theOther.range)) {
      return true;
    } else {
      return false;
    }
  }
  
  @Override
  public final List<Item> selectMatching(List<Item> items){
    List<Item> selected = new ArrayList<Item>();
    for(Item item: items){
      if(this.matches(item)){
        selected.add(item);
      }
    }
    return selected;
  }
  
  private Set<Item> matchingItems(final Set<Item> current){
    Set<Item> selected = new HashSet<Item>();
    for(Item item: current){
      if(this.matches(item)){
        selected.add(item);
      }
    }
    return selected;
  }

  @Override
  public final int countMatching(final List<Item> current) {
    if(current == null) {throw new NullPointerException("Null: current");}
    HashSet<Item> selectSet = new HashSet<Item>();
    selectSet.addAll(current);
    return matchingItems(selectSet).size();
  }

  @Override
  public final List<ContentArea> getContentAreas() {
    return contentAreas;
  }

  @Override
  public final String getId() {
    return id;
  }

  @Override
  public final Range getRange() {
    return range;
  }

  @Override
  public final boolean isRequired() {
    return this.required;
  }

  @Override
  public final int getMinimum() {
    return this.acceptedCount;
  }

  @Override
  public final int getMaximum() {
    return this.rejectedCount;
  }

  @Override
  public final int hashCode() {
    int result = 17;
    // a set's hash ignores order and duplicates, matching equals
    result = (result * 31) + new HashSet<ContentArea>(contentAreas).hashCode();

    return result = (result * 31) + range.hashCode();
  }

  @Override
  public final boolean matches(final Item i) {
    if(i == null) { throw new NullPointerException("Null: item"); }
    // An item matches only if it belongs to every content area of this constraint, not just one.
    return i.getContentAreas().containsAll(this.contentAreas);
  }

  @Override
  public final boolean checkAndRecord(final Set<Item> items) {
    Set<Item> itemsMatching = this.matchingItems(items);
    
    boolean result;
    // Records the outcome on every call, so the counts grow each time the constraint is checked.
    if(result = range.contains(new BigDecimal(itemsMatching.size()))) {
      acceptedCount = this.acceptedCount + 1;
    } else {
      rejectedCount = this.rejectedCount + 1;
    }

    return result;
  }
  
  public final boolean exceedsMax(Set<Item> items) {
    BigDecimal currentMax;
    currentMax = new BigDecimal(this.matchingItems(items).size());
    boolean result = false;
    // compareTo returns -1, 0 or 1 for BigDecimal, so the case labels cover greater-than and
    // less-than exactly.
    switch(currentMax.compareTo(this.range.getMax())){
      case 1:
        result = true;
        break;
    }
    return result;
  }
  
  public final boolean belowMin(Set<Item> items) {
    BigDecimal current;
    current = new BigDecimal(this.matchingItems(items).size());
    boolean result = false;
    switch(current.compareTo(this.range.getMin())){
      case -1:
        result = true;
        break;
    }
    return result;
  }
  
  @Override
  public final String toString() {
    return String.format("%s { id: %s, min: %d, max: %d, content areas: %s}", 
      this.getClass().getSimpleName(), this.getId(), this.getRange().getMin().intValue(), 
      this.getRange().getMax().intValue(), contentAreas
    );
  }

  @Override
  public final boolean isExclusive() {
    return exclusive;
  }

  @Override
  public final boolean overlaps(final ItemConstraint other) {
    List<ContentArea> contentAreas = other.getContentAreas();
    // Overlap here means one constraint's area list contains the other's, not that they share any
    // area.
    if(contentAreas.containsAll(this.contentAreas) || this.contentAreas.containsAll(contentAreas)) { return true;}
    return false;
  }

  @Override
  public final boolean supersedes(final ItemConstraint other) {
    if(this.overlaps(other) && ((this.contentAreas.size() > other.getContentAreas().size()))) { return true;}
    return false;
  }

  /**
   * When one constraint covers a subset of the other's areas, only the broader minimum above the
   * narrower maximum conflicts, e.g. narrower max 2 and broader min 3. Otherwise the ranges
   * conflict when they do not meet. Bounds are cut to int.
   */
  @Override
  public final boolean conflictsWith(final ItemConstraint other) {
    int thisMin = this.getRange().getMin().intValue();
    int thisMax = this.getRange().getMax().intValue();
    
    int otherMin = other.getRange().getMin().intValue();
    int otherMax = other.getRange().getMax().intValue();
    
    if(this.supersedes(other)) {
      if(otherMax < thisMin){
        return true;
      }
      return false;
    }
    
    if(other.supersedes(this)) {
      if(thisMax < otherMin) {
        return true;
      }
      return false;
    }
    
    if(thisMax < otherMin || otherMax < thisMin){
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Number of items among the given set that match both constraints.
   */
  public final int countOverlap(RangeConstraint otherConstraint, Set<Item> items) {
    Set<Item> thisMatch = this.matchingItems(items);
    Set<Item> otherMatch = otherConstraint.matchingItems(items);
    Set<Item> overlap = new HashSet<Item>(thisMatch);
    
    overlap.retainAll(otherMatch);
    
    return overlap.size();
  }

  public final boolean isExact() {
    return this.exact;
  }
}
