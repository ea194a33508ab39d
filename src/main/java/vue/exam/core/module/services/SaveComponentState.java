package vue.exam.core.module.services;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * SaveComponentState is a transaction representing the storage of a state for
 * a component in an exam, identified by its state key.
 */
public class SaveComponentState implements Transaction {
	private static final long serialVersionUID = 1L;
	private final String stateKey;
	/**
	 * Package-visible so SaveStateCommand can read the state during replay.
	 */
	final ComponentState state;
	
	public SaveComponentState(String stateKey, ComponentState state) {
		Validator.requireNonNull("stateKey", stateKey);
		Validator.requireNonNull("state", state);
		
		this.stateKey = stateKey;
		this.state = state;
	}

	public String getStateKey() {
		return stateKey;
	}
	
	/**
	 * Returns this object as an Element.
	 * @param doc Document to use to create the Element
	 * @return Element representing this object
	 */
	@Override
	public Element toXML(Document doc) {
		// Only the key is written to XML; the state itself is not included.
		Element element = doc.createElement(getClass().getName());
		element.setAttribute("stateKey", this.stateKey);
		return element;
	}
}
