package pearson.constraint;

import java.math.BigDecimal;
import java.util.List;
import pearson.distribution.Range;
import pearson.functions.FunctionType;
import pearson.selection.Item;

/**
 * A constraint that is evaluated on a list of selected items.
 */
public interface StatisticalConstraint extends Constraint, IntBounds {

  /**
   * The function type used to compute the constrained value.
   */
  FunctionType getFunction();

  /**
   * The value from the most recent evaluate call, or null before the first one.
   */
  BigDecimal getLastValue();

  /**
   * Create the constraint terms for the given items.
   *
   * @param items   the items which have been selected for the test
   * @param itemPos factor applied to the range bounds
   * @return list of constraint terms
   */
  List<ConstraintTerm> buildTerms(List<Item> items, int itemPos);

  /**
   * Reports whether buildTerms returns real terms; the base class says false.
   */
  boolean isConfigured();

  /**
   * The metadata names this constraint reads from items; validate checks an item against them.
   */
  List<String> getKeys();

  /**
   * Defaults to getKeys in AbstractConstraint.
   */
  List<String> getAllKeys();

  /**
   * The bounds that evaluate compares the computed value with; buildTerms scales them by itemPos.
   */
  Range getRange();

  /**
   * Computes the constrained value over the selections and returns whether it falls in the range.
   */
  boolean evaluate(List<Item> selections);

  /**
   * Checks that an item carries usable metadata for this constraint's keys.
   */
  boolean validate(Item item);
}
