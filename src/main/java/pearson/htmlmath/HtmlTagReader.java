/*
 * Turns dyn and math elements into special elements that carry the data MathHtmlDocument stored
 * before parsing. The constructor registers the two nested tag actions. Those actions share this
 * reader's mutable attribute sets and lastElementSpec. Each action replaces its attribute set with
 * a new one after emitting an element, so the next tag starts empty. Math placeholders are looked
 * up by their index attribute, and dyn elements by the text between their tags, in the document's
 * maps.
 */
package pearson.htmlmath;

import com.dorlera.util.StringUtils2;

import java.util.LinkedList;
import java.util.List;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

final class HtmlTagReader extends HTMLDocument.HTMLReader
   {
   /** last element spec */
   DefaultStyledDocument.ElementSpec lastElementSpec;
   /** script attributes */
   MutableAttributeSet scriptAttributes = new SimpleAttributeSet();
   /** math attributes */
   MutableAttributeSet mathAttributes = new SimpleAttributeSet();

   final MathHtmlDocument document;
      
   HtmlTagReader(final MathHtmlDocument doc, final int insertPos) 
      { 
      // HTMLReader is an inner class of HTMLDocument, so the document must be given explicitly as
      // the enclosing instance; insertPos is where the parsed content is inserted.
      doc.super(insertPos);
      document = doc;
      registerTag(MathHtmlDocument.SCRIPT_TAG, new ScriptTagAction(this));
      registerTag(MathHtmlDocument.MATH_TAG, new MathTagAction(this));
      }   
   
   final class MathTagAction extends HTMLDocument.HTMLReader.TagAction 
      {
      final HtmlTagReader reader;

      MathTagAction(final HtmlTagReader r)
         {
         reader = r;
         }
         
      /**
       * math tag end
       */
      @Override 
      public final void end(final HTML.Tag tag) 
         {
         // The index is the string written into the placeholder, such as "0" for the first math
         // element; if the map has no such key, the math_expression attribute is set to null.
         final String key = (String) reader.mathAttributes.getAttribute("index");
         reader.mathAttributes.addAttribute("math_expression", reader.document.mathExpressions.get(key));
         reader.addSpecialElement(tag, reader.mathAttributes);
         // A fresh set keeps this element's index from carrying over to the next math element.
         reader.mathAttributes = new SimpleAttributeSet();
         }

      /**
       * start math tag
       */
      @Override
      public final void start(final HTML.Tag tag, final MutableAttributeSet attributes) 
         { reader.mathAttributes.addAttributes(attributes); }   
      }

   final class ScriptTagAction extends HTMLDocument.HTMLReader.TagAction
      {
      final HtmlTagReader reader;

      ScriptTagAction(final HtmlTagReader b)
         {
         reader = b;
         }

       /**
       * dyn tag end
       */
      @Override 
      public final void end(final HTML.Tag tag) 
         {
         if (reader.scriptAttributes.containsAttribute(HTML.Attribute.ENDTAG, "true")) 
            {
            // If lastElementSpec is not in the buffer, indexOf gives -1, so this becomes 0 and the
            // whole buffer is scanned.
            final int lastFoundElementSpec = reader.parseBuffer.indexOf(reader.lastElementSpec) + 1;
            final int newBufferSize = reader.parseBuffer.size();
            final List<DefaultStyledDocument.ElementSpec> lastElementSpecs = 
               new LinkedList<DefaultStyledDocument.ElementSpec>(
                  reader.parseBuffer.subList(lastFoundElementSpec, newBufferSize));

            final StringBuffer script = new StringBuffer();
            final List<DefaultStyledDocument.ElementSpec> es = new LinkedList<DefaultStyledDocument.ElementSpec>(
               lastElementSpecs);
            for (final DefaultStyledDocument.ElementSpec spec : es) 
               {
               // Each non-blank text spec is trimmed and appended, so pieces such as "{", "0", "}"
               // join into "{0}". Blank specs are dropped from the list and therefore stay in
               // parseBuffer. The loop walks the copy es, so removing from lastElementSpecs is
               // allowed here.
               if (spec.getArray() != null && !"".equals(new String(spec.getArray()).trim())) 
                  script.append(new String(spec.getArray()).trim());
               else 
                  lastElementSpecs.remove(spec);
               }
            // Only the text-bearing specs are removed, which keeps the placeholder key out of the
            // visible document content.
            reader.parseBuffer.removeAll(lastElementSpecs);

            // The key matches only when the joined text equals a key such as "{0}" built by
            // MathHtmlDocument.replaceScripts. Otherwise the element is still emitted, but without
            // script_src.
            if (!StringUtils2.isBlank(script.toString()) && 
               reader.document.scriptSources.containsKey(script.toString())) 
               {
               final Object scriptSrc = reader.document.scriptSources.get(script.toString());
               reader.scriptAttributes.addAttribute("script_src", scriptSrc);
               }
            reader.addSpecialElement(tag, reader.scriptAttributes);
            reader.scriptAttributes = new SimpleAttributeSet();
            }    
         }

      /**
       * start dyn tag
       */
      @Override
      public final void start(final HTML.Tag tag, final MutableAttributeSet attributes) 
         {
         reader.scriptAttributes.addAttributes(attributes);
         // This requires parseBuffer to be non-empty; otherwise get(-1) throws.
         if (!reader.scriptAttributes.containsAttribute(HTML.Attribute.ENDTAG, "true")) 
            reader.lastElementSpec = reader.parseBuffer.get(reader.parseBuffer.size() - 1);
         }
      }
}
