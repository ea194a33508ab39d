// Stand-in for the PDF viewer's text highlighting feature (org.faceless.pdf2.viewer2.feature): a plain feature; no
// highlights are drawn over the rendered pages.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.ViewerFeature;

public class TextHighlighter extends ViewerFeature {
    public TextHighlighter() {
        super("TextHighlighter");
    }
}
