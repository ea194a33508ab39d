package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base for checks that report missing values, wrong value types and invalid values on a
 * content node.
 */
public abstract class ContentValidator {

  /**
   * Checks to see if the provided {@link ContentNode} has all of its required values present.
   *
   * @param node The {@link ContentNode} that will be checked.
   *
   * @return A {@link List} of {@link ValidationResult} containing any missing values.
   */
  public abstract List<ValidationResult> checkHasValues(final ContentNode node);

  /**
   * Checks the minimum, default, maximum ranges are valid.
   * <P>
   * The following must be true:
   * <UL>
   * <LI>minimum value less than maximum value</LI>
   * <LI>minimum value less than or equal to default value</LI>
   * <LI>default value less than or equal to maximum value</LI>
   * </UL>
   *
   * @param min The minimum value.
   * @param def The default value.
   * @param max The maximum value.
   * @param name	The name of the variable.
   *
   * @return The collection validation errors.
   */
  public static Collection<ValidationResult> checkRanges(final Number min, final Number def, final Number max, final String name) {
    List<ValidationResult> result = new ArrayList<ValidationResult>();

    // Each pair is checked only when both of its values are present, so a null bound skips every
    // rule that uses it.
    if (min != null && max != null) {
      // The comparison is strict, so equal bounds fail; for example, min 5 and max 5 gives a
      // fault.
      if (!(min.doubleValue() < max.doubleValue())) {
        String errorMessage = "The minimum value must be less than the maximum value for the variable named " + name;
        result.add(new ValidationResult(true, errorMessage));
      }
    }

    if (min != null && def != null) {
      // The negated form also reports NaN, because every comparison with NaN is false.
      if (!(min.doubleValue() <= def.doubleValue())) {
        String errorMessage = "The minimum value must be less than or equal to the default value for the variable named " + name;
        result.add(new ValidationResult(true, errorMessage));
      }
    }
    if (def != null && max != null) {
      if (!(def.doubleValue() <= max.doubleValue())) {
        String errorMessage = "The default value must be less than or equal to the maximum value for the variable named " + name;
        result.add(new ValidationResult(true, errorMessage));
      }
    }

    return result;
  }

  /**
   * Checks to see if the provided {@link ContentNode} has the correct value types.
   *
   * @param node The {@link ContentNode} that will be checked.
   *
   * @return A {@link List} of {@link ValidationResult} containing any incorrect values.
   */
  public abstract List<ValidationResult> checkValueTypes(final ContentNode node);

  /**
   * Checks to see if the provided {@link ContentNode} has the supported values.
   *
   * @param node The {@link ContentNode} that will be checked.
   *
   * @return A {@link List} of {@link ValidationResult} containing any unspecified values.
   */
  public abstract List<ValidationResult> checkValidValues(final ContentNode node);

  /**
   * Verify that the specified <STRONG>node</STRONG> contains all values, appropriate value types, and
   * valid values.
   *
   * @param node The {@link ContentNode} that will be checked.
   * @return A {@link Collection} of {@link ValidationResult} containing any content violations; whether values are missing,
   *         incorrectly typed, or incorrect.
   */
  public Collection<ValidationResult> performValidation(final ContentNode node) {

    Validator.requireNonNull("node", node);

    final Collection<ValidationResult> result = new ArrayList<ValidationResult>();

    // Results are collected in a fixed order: missing values first, then wrong types, then invalid
    // values.
    result.addAll(checkHasValues(node));
    result.addAll(checkValueTypes(node));
    result.addAll(checkValidValues(node));

    return result;
  }
}
