/*
 * Exposes the read-only exam system object to templates by passing every hash lookup to a
 * FreeMarker BeanModel that wraps it.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.ext.beans.BeanModel;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.core.script.api.ImmutableSystem;

public class SystemModel implements TemplateHashModel, NamespacedBean {

	private final BeanModel systemModel;

	/**
	 * A single wrapper shared by all instances.
	 */
	private final static DefaultObjectWrapper WRAPPER = new DefaultObjectWrapper();

	public SystemModel(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		systemModel = new BeanModel(system, WRAPPER);
	}

	@Override
	public NamespaceKey getNameSpace() {
		return NameSpace.SYSTEM;
	}

	public TemplateModel get(String key) throws TemplateModelException {
		return systemModel.get(key);
	}

	/**
	 * Always reports non-empty.
	 */
	public boolean isEmpty() {
		return false;
	}
}
