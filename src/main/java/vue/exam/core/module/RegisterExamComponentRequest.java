/*
 * Transaction recording a component registration as three strings taken from a
 * ComponentDescriptor: organization, name and formatted version. getDescriptor builds a descriptor
 * from those strings, and toXML writes them as attributes of an element named after the class.
 */
package vue.exam.core.module;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.module.ComponentDescriptor;
import pearson.transaction.Transaction;

public class RegisterExamComponentRequest implements Transaction {
	private static final long serialVersionUID = 1L;
	
	private final String componentOrganization;
	private final String componentName;
	private final String componentVersion;
		
	public RegisterExamComponentRequest(ComponentDescriptor descriptor) {
		Validator.requireNonNull("descriptor", descriptor);
		
		componentOrganization = descriptor.getOrganization();
		componentName = descriptor.getName();
		componentVersion = descriptor.getVersion().formatVersion();
	}
	
	/**
	 * Returns a new descriptor on each call, rebuilt from the stored strings rather than the
	 * original object.
	 */
	public ComponentDescriptor getDescriptor() {
		return new ComponentDescriptor(componentName, componentVersion, componentOrganization);
	}
	
	/**
	 * Returns this object as an Element.
	 * @param doc Document to use to create the Element
	 * @return Element representing this object
	 */
	@Override
	public Element toXML(Document doc) {
		Element element = doc.createElement(getClass().getSimpleName());
		element.setAttribute("component_name", componentName);
		element.setAttribute("component_version", componentVersion);
		element.setAttribute("component_organization", componentOrganization);
		return element;
	}
}
