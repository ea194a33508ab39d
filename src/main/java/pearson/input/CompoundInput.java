package pearson.input;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A compound input is a container for other inputs. It's value depends on the value of its child inputs.
 * 
 * CompoundInputs are iterable to provide access to the child input values.
 * 
 * 
 */
public final class CompoundInput<T extends InputDescriptor> implements Iterable<T>, InputDescriptor {
	private static final long serialVersionUID = 1L;

	/**
	 * Children keep insertion order, which fixes the order of toString and getInputAsString
	 * output.
	 */
	private final List<T> inputs = new ArrayList<T>();

  /**
   * Adds another Input to this CompoundInput.
   * 
   * @param input The InputDescriptor to add to this CompoundInput, can not be null
   */
  public final void add(T input) {
    // Rejecting null here lets toString and getInputAsString call children without null checks.
    if (input == null) {
      throw new IllegalArgumentException("Null inputs are not allowed.");
    }
    inputs.add(input);
  }

  /**
   * Removes all of the Inputs added to input to this CompoundInput.
   */
  public final void clear() {
    inputs.clear();
  }

  /**
   * 
   * @return The iterator associated with the internal storage of the Inputs
   */
  public final Iterator<T> iterator() {
    // The live list iterator is returned, so its remove call changes this container directly.
    return inputs.iterator();
  }

  /**
   * Removes an InputDescriptor from this CompoundInput.
   * 
   * @param input The InputDescriptor to remove
   */
  public final void remove(T input) {
    // Removes only the first child equal to the argument; an absent or null argument leaves the
    // list unchanged.
    inputs.remove(input);
  }

  /**
   * 
   * @return Number of inputs in this CompoundInput
   */
  public final int size() {
    return inputs.size();
  }

  /**
   * 
   * @return A string representation of this CompoundInput and its InputDescriptors.
   */
  public final String toString() {
    StringBuilder toReturn = new StringBuilder("Compound Input:");
    for (int i = 0; i < inputs.size(); i++) {
      toReturn.append(" Input ").append(i).append(": ").append(inputs.get(i).toString());
    }

    return toReturn.toString();
  }

  /**
   * Child strings are joined with no separator, so two children "ab" and "c" read the same as one
   * child "abc".
   */
  public final String getInputAsString() {
    StringBuilder builder = new StringBuilder();
    for (InputDescriptor input : inputs) {
      builder.append(input.getInputAsString());
    }
    return builder.toString();
  }
}
