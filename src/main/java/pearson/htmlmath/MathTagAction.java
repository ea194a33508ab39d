/*
 * Handles math elements. start collects the placeholder's attributes into the reader's shared
 * mathAttributes. end replaces the index with the stored markup, emits a special element and
 * resets the set.
 */
package pearson.htmlmath;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

final class MathTagAction extends HTMLDocument.HTMLReader.TagAction 
   {
   final HtmlTagReader reader;

   MathTagAction(final HtmlTagReader r)
      {
      // TagAction is an inner class of HTMLReader, so r is passed as its enclosing instance.
      r.super();
      reader = r;
      }
         
   /**
    * math tag end
    */
   @Override 
   public final void end(final HTML.Tag tag) 
      {
      final String key = (String) reader.mathAttributes.getAttribute("index");
      reader.mathAttributes.addAttribute("math_expression", reader.document.mathExpressions.get(key));
      reader.addSpecialElement(tag, reader.mathAttributes);
      // Resetting prevents this element's index from leaking into the next math element.
      reader.mathAttributes = new SimpleAttributeSet();
      }

   /**
    * start math tag
    */
   @Override
   public final void start(final HTML.Tag tag, final MutableAttributeSet attributes) 
      { reader.mathAttributes.addAttributes(attributes); }   
   }
