/*
 * Records component descriptors and returns the set of descriptors recorded so far.
 */
package vue.exam.core.module;

import java.util.Set;

import pearson.module.ComponentDescriptor;

public interface ComponentRegistry {
	public void register(ComponentDescriptor descriptor);
	public Set<ComponentDescriptor> getDescriptors();
}
