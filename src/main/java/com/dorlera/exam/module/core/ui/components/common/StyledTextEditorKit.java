package com.dorlera.exam.module.core.ui.components.common;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Needed to provide custom views for content elements.
 * 
 */
public final class StyledTextEditorKit extends StyledEditorKit {

	/**
	 * One factory instance is shared by every kit.
	 */
	private static final ViewFactory viewFactory = new ContentViewFactory();

	@Override
	public ViewFactory getViewFactory() {
		return viewFactory;
	}
}
