/*
 * Exposes a Swing text Element hierarchy as a javax.swing.tree TreeNode tree. Each
 * TextElementTreeNode wraps one Element and builds its children lazily on first access. It makes
 * one child per sub-element, followed by one leaf per attribute whose key is a StyleConstants,
 * TextAttribute or StyledTextUtils.CustomConstant. The four nested leaf classes carry only a key,
 * a value and their parent, and they never have children. children, getChildAt, getChildCount and
 * getIndex all go through getChildren, so the list built on the first call serves the node for its
 * whole lifetime.
 */
package com.dorlera.exam.module.core.util;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class TextElementTreeNode implements TreeNode {
    /**
     * Leaf for an attribute keyed by a StyledTextUtils.CustomConstant; getKey and getValue give
     * the pair, and the tree methods report no children, with getIndex -1 for any node.
     */
    public static final class CustomConstantNode implements TreeNode {
        private final StyledTextUtils.CustomConstant key;
        private final TreeNode parent;
        private final Object value;

        public CustomConstantNode(StyledTextUtils.CustomConstant key, TreeNode parent, Object value) {
            this.key = key;
            this.parent = parent;
            this.value = value;
        }

        /**
         * Returns an empty enumeration rather than null, so callers iterating children need no
         * null check.
         */
        @Override
        public final Enumeration children() {
            return Collections.enumeration(Collections.<TreeNode>emptyList());
        }

        @Override
        public final boolean getAllowsChildren() {
            return false;
        }

        @Override
        public final TreeNode getChildAt(final int i) {
            // Returns null for any index instead of throwing, since there are no children.
            return null;
        }

        @Override
        public final int getChildCount() {
            return 0;
        }

        @Override
        public final int getIndex(final TreeNode treeNode) {
            return -1;
        }

        public final StyledTextUtils.CustomConstant getKey() {
            return key;
        }

        @Override
        public final TreeNode getParent() {
            return parent;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public final boolean isLeaf() {
            return true;
        }

        @Override
        public final String toString() {
            return "CustomConstant:" + key + " : " + value;
        }
    }

    /**
     * Leaf for a StyleConstants key whose value is not a Style; it has the same empty-child
     * contract as the other leaves.
     */
    public static final class StyleConstantNode implements TreeNode {
        private final StyleConstants key;
        private final TreeNode parent;
        private final Object value;

        public StyleConstantNode(StyleConstants key, TreeNode parent, Object value) {
            this.key = key;
            this.parent = parent;
            this.value = value;
        }

        @Override
        public final Enumeration children() {
            return Collections.enumeration(Collections.<TreeNode>emptyList());
        }

        @Override
        public final boolean getAllowsChildren() {
            return false;
        }

        @Override
        public final TreeNode getChildAt(final int i) {
            return null;
        }

        @Override
        public final int getChildCount() {
            return 0;
        }

        @Override
        public final int getIndex(final TreeNode treeNode) {
            return -1;
        }

        public final StyleConstants getKey() {
            return key;
        }

        @Override
        public final TreeNode getParent() {
            return parent;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public final boolean isLeaf() {
            return true;
        }

        @Override
        public final String toString() {
            return "SytleConstant:" + key + " : " + value;
        }
    }

    /**
     * Leaf for a StyleConstants key whose value is a Style, for instance the resolve parent stored
     * under StyleConstants.ResolveAttribute; the Style itself is not expanded into children.
     */
    public static final class StyleNode implements TreeNode {
        private final StyleConstants key;
        private final TreeNode parent;
        private final Style style;

        public StyleNode(StyleConstants key, TreeNode parent, Style style) {
            this.key = key;
            this.parent = parent;
            this.style = style;
        }

        @Override
        public final Enumeration children() {
            return Collections.enumeration(Collections.<TreeNode>emptyList());
        }

        @Override
        public final boolean getAllowsChildren() {
            return false;
        }

        @Override
        public final TreeNode getChildAt(final int i) {
            return null;
        }

        @Override
        public final int getChildCount() {
            return 0;
        }

        @Override
        public final int getIndex(final TreeNode treeNode) {
            return -1;
        }

        public final StyleConstants getKey() {
            return key;
        }

        @Override
        public final TreeNode getParent() {
            return parent;
        }

        public final Style getStyle() {
            return style;
        }

        @Override
        public final boolean isLeaf() {
            return true;
        }

        @Override
        public final String toString() {
            return key + " : " + style;
        }
    }

    /**
     * Leaf for a java.awt.font.TextAttribute key and its raw value.
     */
    public static final class TextAttributeNode implements TreeNode {
        private final TextAttribute key;
        private final TreeNode parent;
        private final Object value;

        public TextAttributeNode(TextAttribute key, TreeNode parent, Object value) {
            this.key = key;
            this.parent = parent;
            this.value = value;
        }

        @Override
        public final Enumeration children() {
            return Collections.enumeration(Collections.<TreeNode>emptyList());
        }

        @Override
        public final boolean getAllowsChildren() {
            return false;
        }

        @Override
        public final TreeNode getChildAt(final int i) {
            return null;
        }

        @Override
        public final int getChildCount() {
            return 0;
        }

        @Override
        public final int getIndex(final TreeNode treeNode) {
            return -1;
        }

        public final TextAttribute getKey() {
            return key;
        }

        @Override
        public final TreeNode getParent() {
            return parent;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public final boolean isLeaf() {
            return true;
        }

        @Override
        public final String toString() {
            return "TextAttribute:" + key + " : " + value;
        }
    }

    private static final Logger log = Logger.getLogger(TextElementTreeNode.class);
    /**
     * Stays null until getChildren first builds it.
     */
    private List<TreeNode> children;

    private final Element element;
    private final TreeNode parent;

    public TextElementTreeNode(final Element element, final TreeNode parent) {
        this.parent = parent;
        this.element = element;
    }

    @Override
    public Enumeration children() {
        // Enumerates the cached list, so the first call triggers the lazy build.
        return Collections.enumeration(getChildren());
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public TreeNode getChildAt(final int i) {
        // Throws IndexOutOfBoundsException for an index outside 0..getChildCount()-1, as List.get
        // does.
        return getChildren().get(i);
    }

    @Override
    public int getChildCount() {
        return getChildren().size();
    }

    /**
     * Builds and caches the child list on the first call. Element children come first, in element
     * order, then attribute leaves in the order the attribute set enumerates its names. For an
     * element with 2 sub-elements and 3 recognised attributes, indices 0-1 are sub-element nodes
     * and 2-4 are leaves. Later document changes are not reflected, because the cache is never
     * reset.
     */
    public List<TreeNode> getChildren() {
        if (children == null) {
            final TextElementTreeNode current = this;

            current.children = new ArrayList<>();
            for (int i = 0; i < current.element.getElementCount(); i++) {
                final Element ele = current.element.getElement(i);
                current.children.add(new TextElementTreeNode(ele, current));
            }
            final AttributeSet attributeSet = current.element.getAttributes();
            // Attribute names that match none of the three recognised key types are skipped and
            // get no child node.
            for (final Object attribute : Collections.list(attributeSet.getAttributeNames())) {
                final Object val = attributeSet.getAttribute(attribute);
                // A StyleConstants key with a Style value becomes a StyleNode; any other value
                // becomes a StyleConstantNode.
                if (attribute instanceof StyleConstants) {
                    final StyleConstants key = (StyleConstants) attribute;
                    if (val instanceof Style) {
                        current.children.add(new StyleNode(key, current, (Style) val));
                    } else {
                        current.children.add(new StyleConstantNode(key, current, val));
                    }
                } else if (attribute instanceof TextAttribute) {
                    final TextAttribute key = (TextAttribute) attribute;
                    current.children.add(new TextAttributeNode(key, current, val));
                } else if (attribute instanceof StyledTextUtils.CustomConstant) {
                    final StyledTextUtils.CustomConstant key = (StyledTextUtils.CustomConstant) attribute;
                    current.children.add(new CustomConstantNode(key, current, val));
                }
            }

        }

        return children;
    }

    public Element getElement() {
        return element;
    }

    @Override
    public int getIndex(final TreeNode treeNode) {
        // No node class here overrides equals, so this matches by identity; a node belonging to
        // another parent gives -1.
        return getChildren().indexOf(treeNode);
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public boolean isLeaf() {
        // Always false, even for an element with no sub-elements and no recognised attributes,
        // whose getChildCount is 0.
        return false;
    }

    @Override
    public String toString() {
        // Renders the element class name, element name, start-end offsets and covered text; a
        // content element over 0-5 of 'Hello world' ends in "content:0-5 'Hello'". If the range
        // cannot be read, the text is empty.
        String text;
        try {
            final int startOffset = element.getStartOffset();
            // Length is end minus start, so a range of 3-7 reads 4 characters.
            final int elementLength = element.getEndOffset() - startOffset;
            final Document document = element.getDocument();
            text = document.getText(startOffset, elementLength);
        } catch (final BadLocationException e) {
            text = "";
        }
        return element.getClass().getName() + "-" + element.getName() + ':'
                + element.getStartOffset()
                + '-'
                + element.getEndOffset() + " '" + text + "'";
    }
}
