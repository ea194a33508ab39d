package pearson.response;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import pearson.input.ChoiceResponseInput;

/**
 * Implemented by classes capable of making response descriptors for a reported type
 */
public interface DescriptorSource
{
	/**
	 * @param 		response input
	 * @return 		ResponseDescriptor
	 */
  ResponseDescriptor make(final ChoiceResponseInput response);

  /**
   * @return 		reported type this source handles
   */
  String getForReportedType();
}
