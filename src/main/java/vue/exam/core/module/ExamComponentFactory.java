/*
 * Builds or reuses the exam component for a content node and returns it in a ComponentHolder with
 * its state listener. make looks up a holder by the node's name. If none exists it creates the
 * component from the node's descriptor, picks a listener by component type, and initializes the
 * component with the node's configuration, a freshly built runtime configuration and the last
 * state from the ComponentStateStore. A registered component that is not released only receives
 * the new runtime configuration. The holder is registered under the name on first use, so later
 * calls for that name reuse the same component and listener.
 */
package vue.exam.core.module;

import com.dorlera.exam.module.ExamComponent;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.StatePersistingListener;
import pearson.exam.ui.ResponseStatePersistingListener;
import pearson.exam.ui.RuntimeConfigurationBuilder;

import pearson.module.ComponentDescriptor;
import pearson.module.ComponentModuleManager;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.module.services.ComponentStateStore;

/**
 * Creates exam components for the running exam. A component already registered
 * under a name is reused together with its state listener; a new one is
 * initialized with the last state kept by the {@link ComponentStateStore}.
 */

public class ExamComponentFactory extends ComponentModuleManager<ComponentHolder> {
	private static final Category logger = Logger.getLogger(ExamComponentFactory.class);
	
	private ComponentStateStore persister;
	private RuntimeConfigurationBuilder runtimeConfigurationBuilder;

	public ExamComponentFactory(ComponentStateStore persister,
			RuntimeConfigurationBuilder runtimeConfigurationBuilder, TransactionalSystem transactionalSystem) {
		Validator.requireNonNull("persister", persister);
		Validator.requireNonNull("runtimeConfigurationBuilder", runtimeConfigurationBuilder);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		
		this.persister = persister;
		this.runtimeConfigurationBuilder = runtimeConfigurationBuilder;
	}
	
	@Override
	public ComponentHolder make(ContentNode pluginNode, int studentIndex,
			AccessMode viewMode) {
		Validator.requireNonNull("pluginNode", pluginNode);
		
		String componentName = pluginNode.getName();
		Validator.requireNotEmpty("pluginNode.getName()", componentName);
		
		ComponentHolder holder;
		ExamComponent examComponent = null;
		// The lookup also assigns holder; a miss means nothing is registered under this name yet,
		// so a component is built from the node's descriptor.
		if (null == (holder = lookupComponent(componentName))) {
			ComponentDescriptor descriptor = ComponentDescriptor.fromNode(pluginNode);
			
			examComponent = createComponent(descriptor);
			logger.info(String.format("Created ExamComponent (%s), requested: (%s)"
					+ ", compiled against version: [%s]",
					describeImplementation(descriptor),
					descriptor,
					pluginNode.getAttribute(AttributeKey.EXAM_COMPONENT_COMPILED_VERSION)));
		} else {
			examComponent = holder.getComponent();
		}
		
		StatePersistingListener statePersistingListener = null;

		// A registered holder keeps its existing listener; otherwise response components get the
		// response-specific listener and all others the plain one.
		if (null != (holder = lookupComponent(componentName))) {
			statePersistingListener = holder.getListener();
		} else if (examComponent instanceof ResponseComponent) {
			statePersistingListener= new ResponseStatePersistingListener(persister, componentName);
		} else {
			statePersistingListener = new StatePersistingListener(persister, componentName);
		}
		String examComponentConfigurationXML = (String) pluginNode.getAttribute(
				AttributeKey.EXAM_COMPONENT_CONFIGURATION);
		String examComponentRuntimeXML = runtimeConfigurationBuilder.build(studentIndex, viewMode);
		
		// A registered component that is still active only needs the new runtime settings; a new
		// or released component goes through a full init with its stored state.
		if (lookupComponent(componentName) != null && !examComponent.isReleased()) {
			examComponent.applyRuntimeConfig(examComponentRuntimeXML);
		} else {
			examComponent.init(examComponentConfigurationXML,
					examComponentRuntimeXML,
					statePersistingListener,
					persister.retrieveLastState(componentName));
		}
		
		// Registers only on first creation, so the final lookup returns the registered holder in
		// both paths.
		if (lookupComponent(componentName) == null) {
			registerComponent(componentName, new ComponentHolder(examComponent,
					statePersistingListener));
		}

		return lookupComponent(componentName);
	}
}
