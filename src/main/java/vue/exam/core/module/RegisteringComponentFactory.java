package vue.exam.core.module;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pearson.module.ComponentDescriptor;
import pearson.module.ComponentFactory;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;

/**
 * Decorator that records each requested component descriptor before delegating creation to the
 * wrapped factory.
 */
public class RegisteringComponentFactory implements ComponentFactory<ComponentHolder>,
		ComponentRegistry {

	private final ComponentFactory<ComponentHolder> componentFactory;
	private final Set<ComponentDescriptor> descriptors;

	public RegisteringComponentFactory(ComponentFactory<ComponentHolder> examComponentFactory) {
		Validator.requireNonNull("examComponentFactory", examComponentFactory);
		
		this.componentFactory = examComponentFactory;
		// Synchronized because make and register may be called from different threads; duplicates
		// collapse per descriptor equality.
		this.descriptors = Collections.synchronizedSet(new HashSet<ComponentDescriptor>());
	}

	@Override
	public Set<ComponentDescriptor> getDescriptors() {
		// Read-only view over the live set, not a copy; iterating it while others add needs a lock
		// on the set.
		return Collections.unmodifiableSet(descriptors);
	}

	
	/**
	 * Returns a descriptor for the implementation of the actual component class
	 * returned.
	 *
	 * @param componentType the requested component type
	 *
	 * @return descriptor for the provided type of the component.
	 */
	@Override
	public ComponentDescriptor describeImplementation(
			ComponentDescriptor componentType) {
		return componentFactory.describeImplementation(componentType);
	}

	@Override
	public ComponentHolder make(ContentNode pluginNode, int studentIndex, AccessMode viewMode) {
		Validator.requireNonNull("pluginNode", pluginNode);
		Validator.requireNonNull("viewMode", viewMode);
		
		// Registers before delegating, so a descriptor is recorded even if creation then fails.
		register(ComponentDescriptor.fromNode(pluginNode));
		return componentFactory.make(pluginNode, studentIndex, viewMode);
	}

	@Override
	public void register(ComponentDescriptor descriptor) {
		Validator.requireNonNull("descriptor", descriptor);
		descriptors.add(descriptor);
	}

	/** Notify the factory that restore has completed. */
	@Override
	public void restoreComplete() {
		componentFactory.restoreComplete();
		
	}

	/** Notify the factory that the exam is shutting down. */
	@Override
	public void shutdown() {
		componentFactory.shutdown();
	}
}
