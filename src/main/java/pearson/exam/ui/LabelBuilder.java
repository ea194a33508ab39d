package pearson.exam.ui;

import vue.exam.core.content.AccessMode;

/** Builds label text for an indexed option. */
public interface LabelBuilder {
    
    /**
     * Generates a label.
     * 
     * @param index The value with which the label is identified.
     * @param accessMode The operating view-mode.
     * @return A display string.
     */
    String build(int index, AccessMode accessMode);
}
