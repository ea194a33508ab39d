package pearson.input;

import java.io.Serializable;

/**
 * A container for providing information about a inputs and interactions.
 * 
 *
 */
public interface InputDescriptor extends Serializable {
	/**
	 * 
	 * @return	A human readable string representation of this descriptor's input
	 */
  public String getInputAsString();
}
