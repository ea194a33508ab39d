/*
 * Creates Swing text views chosen by element name. Icon, component and paragraph elements get
 * custom views. Every other element goes to StyledEditorKit's default factory, and any LabelView
 * that factory returns is replaced by a PVLabelView for the same element.
 */
package com.dorlera.exam.module.core.ui.components.common;

import com.dorlera.exam.module.core.util.ComponentReferenceView;
import com.dorlera.util.Validator;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Simple implementation of a View factory for the presentation component.
 * 
 */
final class ContentViewFactory implements ViewFactory {

    /** The actual factory. */
	private final ViewFactory delegate ;

    /**
     * Constructs new instance of this class.
     * 
     */
	public ContentViewFactory() {
		super();
        // The delegate is built once per factory instance and reused for every create call.
        delegate = new StyledEditorKit().getViewFactory();  
	}

	@Override
	public View create(final Element elem) {
		Validator.requireNonNull("elem", elem);
		View result = null;
		final String kind = elem.getName();
		// An element whose name is null gets no view, and null is returned.
		if (kind != null) {
            if (kind.equals("icon")) {
				result = new ImageView(elem);
			} else if (kind.equals("component")) {
				result = new ComponentReferenceView(elem);
			} else if (kind.equals("paragraph")) {
				result = new PVParagraphView(elem);
			} else {
				// The delegate's view is built first only to test its type; a LabelView result is
				// discarded in favour of PVLabelView.
				View delegateView = delegate.create(elem);
					if(delegateView instanceof LabelView){
					result = new PVLabelView(elem);
				} else {
					result = delegateView;
				}
			}
		}
		return result;
	}
}
