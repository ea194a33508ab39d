/*
 * Applies one deferred text write to a styled document at a stored position. The text is parsed as
 * HTML into a temporary StyledHtmlDocument, its plain characters replace content in the target,
 * and its styles are laid over attributes inherited from the insertion point. applyTo does all the
 * work, and compareTo orders segments by position through the DeferredInsert base. Null or empty
 * text instead deletes the character at the position.
 */
package com.dorlera.exam.driver.ui.swing.text;

import java.util.Enumeration;

import javax.annotation.Nonnull;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * Deferred write for a text run.
 */
public final class TextSegment extends DeferredInsert {
  /**
   * Chooses the path in applyTo: true overwrites as many characters as the converted text has with
   * one flat style, false replaces a single character and restores per-character styling.
   */
  private final boolean perCharacter;
  
  /**
   * Null or empty text takes the removal path in applyTo.
   */
  private final String text;
  
  /**
   * Creates a new <code>TextSegment</code>
   * @param position the position in the document
   * @param text the HTML text to write
   * @param perCharacter whether the text replaces its own length instead of one character
   */
  public TextSegment(final int position, 
                     final @Nonnull String text, 
                     final boolean perCharacter) {
    super(position);
    this.perCharacter = perCharacter;
    this.text = text;
  }

  /** {@inheritDoc} */
  @Override
  final void applyTo(final DefaultStyledDocument dst) {
    try {
      // StringUtils.isNotEmpty is false for both null and "", so either case removes one character
      // at position.
      if (StringUtils.isNotEmpty(text)) {
        StyledHtmlDocument tmp;
        StyledHtmlDocument html;
        AttributeSet existing;
        SimpleAttributeSet style;
        MutableAttributeSet paragraph;
        AttributeSet cloneAtt;
        paragraph = new SimpleAttributeSet();
        // Attributes at the insertion point seed the inserted text's style, so it picks up the
        // surrounding paragraph and character formatting.
        existing = dst.getCharacterElement(position).getAttributes(); 
        cloneAtt = dst.getParagraphElement(position).getAttributes(); 
        // copy existing paragraph attributes from current document
        Enumeration<?>enumeration=cloneAtt.getAttributeNames();
        while(enumeration.hasMoreElements())
        {
          Object attr=enumeration.nextElement();
          paragraph.addAttribute(attr, cloneAtt.getAttribute(attr));
        }
        // copy the accepted character attributes from current document
        enumeration=existing.getAttributeNames();
        while(enumeration.hasMoreElements())
        {
          Object attr=enumeration.nextElement();
          // Font-size keys are left out of the inherited set; only character attributes pass
          // through this filter, while the paragraph attributes above are copied whole.
          if (FontSizeKeyChecker.isNotFontSizeKey(attr)) {
            paragraph.addAttribute(attr, existing.getAttribute(attr));
          }
        }
        style = (SimpleAttributeSet)paragraph;
        tmp = new StyledHtmlDocument(text);
        tmp.getStyle("default").addAttributes(style); //$NON-NLS-1$
        html = tmp;
        // Only the plain characters are taken from the temporary document here; its element
        // attributes are read per character in the loop below.
        final String htmlstr = html.getText(0, html.getLength()); 
        if (perCharacter) {
          final String content = htmlstr;
          final int offset = position;
          final AttributeSet attributes = style;
          // The whole converted length is overwritten in one call with the inherited style; for
          // example, 5 converted characters at position 10 replace characters 10 to 14, and no
          // per-character HTML styling is copied.
          dst.replace(offset, content.length(), content, attributes);
          return;
        }
        final int offset = position;
        final String content = htmlstr;
        final AttributeSet attributes = style;
        final int lng = content.length();
        // Only one character is replaced here, so the document grows by the converted length minus
        // one.
        dst.replace(offset, 1, content, attributes);
        final AttributeSet base = attributes;
        SimpleAttributeSet previous = null;
        SimpleAttributeSet charstyle;
        SimpleAttributeSet para2;
        // Index n in the temporary document corresponds to offset + n in the target, so styles are
        // copied position by position.
        for (int n = 0; n < content.length(); n += 1) {
          para2 = new SimpleAttributeSet(html.getParagraphElement(n).getAttributes()); 
          // Resolving to the inherited set lets attributes the HTML leaves unset fall back to the
          // insertion point's formatting.
          para2.setResolveParent(base);
          charstyle = new SimpleAttributeSet(html.getCharacterElement(n).getAttributes());
          charstyle.setResolveParent(base);
          // Names are read from a clone so that charstyle can be altered inside the loop without
          // disturbing the enumeration.
          AttributeSet copy = (SimpleAttributeSet)charstyle.clone();
          Enumeration<?> charEnum=copy.getAttributeNames();
          // a font family of "none" falls back to the paragraph's family
          while(charEnum.hasMoreElements())
          {
              Object tmpstr = charEnum.nextElement();
              Object attr = charstyle.getAttribute(tmpstr);
              if (tmpstr.equals(StyleConstants.Family) && "none".equals(attr))
              {
                charstyle.removeAttribute(StyleConstants.Family);
                // The family lookup on para2 falls back through its resolve parent to the
                // inherited set when the HTML paragraph sets none.
                charstyle.addAttribute(StyleConstants.Family,para2.getAttribute(StyleConstants.Family));
              }
           }
          // Each style change is written from offset + n through the end of the inserted run,
          // replacing attributes, and later changes overwrite the tail. For "ab" with a bold and b
          // plain, n=0 makes both bold, then n=1 makes b plain; an unchanged style skips the call.
          if ((n == 0) || (!charstyle.equals(previous)))
            dst.setCharacterAttributes(offset + n, lng - n, charstyle, true);
          previous = charstyle;
        }
      } else {
        // Deletes the single character at position.
        dst.remove(position, 1);
      }
    } catch (final Throwable e) {
      // Any throwable, including the checked BadLocationException from document edits, is rethrown
      // as is rather than wrapped, so callers see the original type.
      throw TextSegment.<RuntimeException>sneakyThrow(e);
    }
  }

  /** {@inheritDoc} */
  @Override
  public final int compareTo(final Object other) {
    // The argument must be a DeferredInsert; any other type throws ClassCastException.
    return super.compareToPosition((DeferredInsert)other);
  }

  /** Rethrows the given throwable unchanged without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates undeclared; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
