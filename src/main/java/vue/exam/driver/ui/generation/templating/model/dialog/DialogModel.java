package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.util.Map;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.driver.ui.generation.templating.model.NameSpace;

/**
 * Exports the variables involved in constructing the dialog's model.
 */
public final class DialogModel 
implements TemplateHashModel, NamespacedBean
{
	/** the set of variables used by the template to define the dialog. */
	private final Map<String, TemplateModel> data;
	
	/**
	 * Creates a new DialogModel.
	 * 
	 * @param data data to be encapsulated by the dialog model.
	 */
	public DialogModel(
		final Map<String, TemplateModel> data
	) {
		// The map is kept, not copied, so later changes to it show through this model.
		Validator.requireNonNull("data", (Object) data);
		
		this.data = data;
	}
	
	/* (non-Javadoc)
	 * @see freemarker.template.TemplateHashModel#get(java.lang.String)
	 */
	@Override
	public final TemplateModel get(String key) {
		// Returns null for a missing key, which FreeMarker treats as an undefined variable.
		return this.data.get(key);
	}
	
	/**
	 * Gets the namespace associated with this that is used by the freemarker
	 * templates making use of it.
	 * 
	 * @return the namespace associated with the dialog model set of variables
	 */
	@Override
	public final NamespaceKey getNameSpace() {
		return NameSpace.DIALOG;
	}
	
	/**
	 * Returns true if the model does not contain any elements; otherwise
	 * it returns false.
	 * 
	 * @return true if this is empty; otherwise, false.
	 * 
	 * @see java.util.Map#isEmpty()
	 */
	public final boolean isEmpty() {
		return this.data.isEmpty();
	}
}
