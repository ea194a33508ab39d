package pearson.htmlmath;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTMLDocument;

/**
 * Reader that routes the custom script and math tags to their own actions; each action collects
 * attributes here between its start and end call.
 */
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
      // Qualified super call is needed because HTMLReader is an inner class of HTMLDocument.
      doc.super(insertPos);
      document = doc;
      registerTag(MathHtmlDocument.SCRIPT_TAG, new ScriptTagAction(this));
      registerTag(MathHtmlDocument.MATH_TAG, new MathTagAction(this));
      }   
   }
