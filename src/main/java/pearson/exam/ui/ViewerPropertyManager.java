/*
 * Supplies fixed PDF viewer settings: a multi-page viewport, side panel size 135, unprompted dirty
 * close and zoom 100. Any other key yields null, both here and from getURLProperty.
 */
package pearson.exam.ui;

import java.net.URL;

import lombok.SneakyThrows;

import org.faceless.pdf2.PropertyManager;
import org.jetbrains.annotations.Nullable;

final class ViewerPropertyManager implements PropertyManager {
	@Override
	@Nullable
	public final String getProperty(String key) {
		key = "defaultViewport".equals(key) ? "MultiPageDocumentViewport"
				: ("sidePanelSize".equals(key) ? Integer.toString(135)
						: ("unpromptedDirtyClose".equals(key) ? "true"
								: ("defaultZoom".equals(key)
										? Integer.toString(100)
										: null)));
		return key;
	}

	@Nullable
	@SneakyThrows
	public final URL getURLProperty(String key) {
		String property = this.getProperty(key);
		return property == null ? null : new URL(property);
	}
}
