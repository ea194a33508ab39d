// Stand-in for the PDF viewer's side panel (org.faceless.pdf2.viewer2): a component shown in a tab beside the pages;
// its name is the tab title.
package org.faceless.pdf2.viewer2;

public interface SidePanel {
    /** Called when the panel is shown for a document panel's PDF. */
    default void setDocumentPanel(DocumentPanel panel) {
    }
}
