package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;

/**
 * Common base for handlers of sortable table elements.
 */
public abstract class SortableTableConfigurationDocument$SortableTableElement$SortableTableElementHandler extends BaseElementHandler {

}
