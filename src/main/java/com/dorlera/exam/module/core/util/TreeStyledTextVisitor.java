/*
 * Turns the TextElementTreeNode tree of a Swing StyledDocument into a list of
 * StyledTextUtils.Paragraph objects, each holding Content runs with their text and formatting.
 * Elements named paragraph start a new Paragraph, while content, icon and component elements start
 * a new Content in the current paragraph. Text is read from the document only for content
 * elements. Attribute leaves then copy their values onto whichever Content and Paragraph are
 * current. Each leaf must therefore be visited after the element it describes and before the next
 * such element.
 */
package com.dorlera.exam.module.core.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.tree.TreeNode;

import pearson.visitor.Visitor;

final class TreeStyledTextVisitor implements Visitor<TreeNode> {
    /**
     * Most recent run and paragraph entered; attribute leaves write into these.
     */
    private StyledTextUtils.Content currentContent;
    private StyledTextUtils.Paragraph currentParagraph;
    /**
     * Output in the order paragraph elements are visited; it is never cleared, so one instance
     * serves one walk.
     */
    final List<StyledTextUtils.Paragraph> paragraphs;
    private final StyledDocument document;

    TreeStyledTextVisitor(final StyledDocument document) {
        paragraphs = new ArrayList<>();
        this.document = document;
    }

    @Override
    public final boolean enter(final TreeNode node) {
        if (node instanceof TextElementTreeNode) {
            final TextElementTreeNode treeNode = (TextElementTreeNode) node;
            final Element element = treeNode.getElement();

            if ("paragraph".equals(element.getName())) {
                // The Paragraph takes the element's own offsets, for example 0 and 12.
                final StyledTextUtils.Paragraph paragraph = new StyledTextUtils.Paragraph(
                        element.getStartOffset(),
                        element.getEndOffset());
                paragraphs.add(paragraph);
                currentParagraph = paragraph;
            }

            // icon and component elements each occupy a character in the document, but their
            // Content gets empty text, so that character is not copied.
            if ("content".equals(element.getName()) || "icon".equals(element.getName()) || "component".equals(element.getName())) {
                final StyledTextUtils.Content content =
                        new StyledTextUtils.Content(element.getStartOffset(), element.getEndOffset());
                try {
                    if ("content".equals(element.getName())) {
                        content.setText(document.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset()));
                    } else {
                        content.setText("");
                    }
                } catch (final BadLocationException e) {
                    // A bad range aborts the walk as an unchecked exception carrying the node's
                    // description.
                    throw new RuntimeException("Failed to parse content text " + node, e);
                }
                // A paragraph element must have been entered first; otherwise currentParagraph is
                // null and this throws NullPointerException.
                currentParagraph.getContents().add(content);
                currentContent = content;
            }
        }
        // The dynamic key marks the current run dynamic whatever its value; the named-block key
        // sets the span name from the value's toString.
        if (node instanceof TextElementTreeNode.CustomConstantNode) {
            final TextElementTreeNode.CustomConstantNode styleConstantNode = (TextElementTreeNode.CustomConstantNode) node;
            if (StyledTextUtils.STYLE_CONSTANT_DYNAMIC.equals(styleConstantNode.getKey())) {
                currentContent.setDynamic(true);
            }
            if (StyledTextUtils.STYLE_CONSTANT_NAMED_BLOCK.equals(styleConstantNode.getKey())) {
                currentContent.setSpanName(styleConstantNode.getValue().toString());
            }
        }
        // Each known key is cast to the type Swing stores for it, such as Integer for Size and
        // Color for Foreground; a value of another type throws ClassCastException. Character keys
        // update currentContent, and the paragraph keys further down update currentParagraph.
        if (node instanceof TextElementTreeNode.StyleConstantNode) {
            final TextElementTreeNode.StyleConstantNode styleConstantNode = (TextElementTreeNode.StyleConstantNode) node;
            if (StyleConstants.Superscript.equals(styleConstantNode.getKey())) {
                currentContent.setSup((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.Subscript.equals(styleConstantNode.getKey())) {
                currentContent.setSub((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.Bold.equals(styleConstantNode.getKey())) {
                currentContent.setBold((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.Italic.equals(styleConstantNode.getKey())) {
                currentContent.setItalic((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.Underline.equals(styleConstantNode.getKey())) {
                currentContent.setUnderline((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.StrikeThrough.equals(styleConstantNode.getKey())) {
                currentContent.setStrike((Boolean) styleConstantNode.getValue());
            }
            if (StyleConstants.Family.equals(styleConstantNode.getKey())) {
                currentContent.setFontFace((String) styleConstantNode.getValue());
            }
            if (StyleConstants.Foreground.equals(styleConstantNode.getKey())) {
                currentContent.setFontColor((Color) styleConstantNode.getValue());
            }
            if (StyleConstants.Background.equals(styleConstantNode.getKey())) {
                currentContent.setBackColor((Color) styleConstantNode.getValue());
            }
            if (StyleConstants.Size.equals(styleConstantNode.getKey())) {
                currentContent.setFontSize((Integer) styleConstantNode.getValue());
            }
            if (StyleConstants.IconAttribute.equals(styleConstantNode.getKey())) {
                final StyledTextUtils.TextEmbeddedImage image = new StyledTextUtils.TextEmbeddedImage();
                image.setImageIcon((ImageIcon) styleConstantNode.getValue());
                // The parent is always the TextElementTreeNode that built this leaf, so the cast
                // holds.
                final Element ele = ((TextElementTreeNode) styleConstantNode.getParent()).getElement();
                // the element name carries "type:align" for embedded images
                final String type = (String) ele.getAttributes().getAttribute(StyleConstants.NameAttribute);
                // A name such as 'a:b' yields type a and align b. A name that does not split into
                // exactly two parts leaves both unset, but the image is still added.
                final String[] split = type.split(":");
                if (split.length == 2) {
                    image.setType(split[0]);
                    image.setAlign(split[1]);
                }
                currentContent.getImages().add(image);
            }
            if (StyleConstants.ComponentAttribute.equals(styleConstantNode.getKey())) {
                // Only ComponentReference values are kept; other component values are ignored.
                if (styleConstantNode.getValue() instanceof ComponentReference) {
                    final ComponentReference reference =
                            (ComponentReference) styleConstantNode.getValue();
                    currentContent.getComponentReferences().add(reference);
                }
            }
            if (StyleConstants.Alignment.equals(styleConstantNode.getKey())) {
                // Stores the raw StyleConstants alignment integer, for example 0 for ALIGN_LEFT.
                currentParagraph.setAlign((Integer) styleConstantNode.getValue());
            }
            if (StyleConstants.LeftIndent.equals(styleConstantNode.getKey())) {
                currentParagraph.setLeftMargin((Float) styleConstantNode.getValue());
            }
            if (StyleConstants.RightIndent.equals(styleConstantNode.getKey())) {
                currentParagraph.setRightMargin((Float) styleConstantNode.getValue());
            }
            if (StyleConstants.FirstLineIndent.equals(styleConstantNode.getKey())) {
                currentParagraph.setTextIndent((Float) styleConstantNode.getValue());
            }
            if (StyleConstants.SpaceAbove.equals(styleConstantNode.getKey())) {
                currentParagraph.setSpaceBefore((Float) styleConstantNode.getValue());
            }
            if (StyleConstants.SpaceBelow.equals(styleConstantNode.getKey())) {
                currentParagraph.setSpaceAfter((Float) styleConstantNode.getValue());
            }

            // An IntervalicTabSet is stored as one repeating interval stop. Any other TabSet
            // replaces the paragraph's explicit stops, and the clear keeps a second TabSet
            // attribute from appending to the first.
            if (StyleConstants.TabSet.equals(styleConstantNode.getKey())) {
                final TabSet ts = (TabSet) styleConstantNode.getValue();
                if (ts instanceof IntervalicTabSet) {
                    final IntervalicTabSet tabset = (IntervalicTabSet) ts;
                    currentParagraph
                            .setTabInterval(new StyledTextUtils.RoundingTabStop(
                                    tabset.getInterval(),
                                    tabset.getAlignment(),
                                    tabset.getLeader()));
                } else {
                    currentParagraph.getTabStops().clear();
                    for (int i = 0; i < ts.getTabCount(); i++) {
                        final TabStop tab = ts.getTab(i);
                        StyledTextUtils.RoundingTabStop rounded;
                        // RoundingTabStop instances are reused as they are; plain TabStops are
                        // wrapped.
                        if (tab instanceof StyledTextUtils.RoundingTabStop) {
                            rounded = (StyledTextUtils.RoundingTabStop) tab;
                        } else {
                            rounded = new StyledTextUtils.RoundingTabStop(tab);
                        }
                        currentParagraph
                                .getTabStops()
                                .add(rounded);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Nothing is undone here: the current paragraph and run stay until the next element replaces
     * them.
     */
    @Override
    public final boolean leave(final TreeNode node) {
        return true;
    }
}
