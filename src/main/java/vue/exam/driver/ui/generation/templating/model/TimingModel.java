/*
 * Gives templates two timing texts from the "System.Timing" resources: the remaining-time format
 * and the text shown once elapsed time exceeds the limit. Each getter reads the container on every
 * call.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.core.resource.ResourceContainer;

public class TimingModel implements NamespacedBean {

	private static final String LOCATION = "System.Timing";
	private static final String EXCEEDED_ID = "ElapsedTimeExceededLimit";
	private static final String FORMAT_ID = "TimeRemainingFormat";

	private final ResourceContainer container;

	public TimingModel(ResourceContainer container) {
		Validator.requireNonNull("container", container);
		this.container = container;
	}

	@Override
	public NamespaceKey getNameSpace() {
		return NameSpace.TIMING;
	}

	public String getTimeRemainingFormat() {
		return container.getPropertyResource(LOCATION, FORMAT_ID);
	}

	public String getTimeoutText() {
		return container.getPropertyResource(LOCATION, EXCEEDED_ID);
	}
}
