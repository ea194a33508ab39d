package pearson.exam.ui;

import vue.exam.core.content.AccessMode;

/**
 * Builds the runtime configuration XML handed to exam components.
 */
public interface RuntimeConfigSource {

    /**
     * @param dpi the resolution of the display the component is shown on.
     * @param presentationMode the view mode of the component.
     * @return the runtime configuration XML.
     */
    String build(int dpi, AccessMode presentationMode);
}
