package vue.exam.core.content;

import com.dorlera.util.Validator;
import pearson.common.NamedSelectable;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

/**
 * {@code}PageReferenceOrientation</code> class defines the relative position the page reference number on the
 * content page.
 */
public final class PageReferenceOrientation
   extends NamedSelectable
   implements Serializable, Streamable
{

   //
   // Constants
   //

   /** Reference on the left. */
   public static final PageReferenceOrientation REFERENCE_LEFT = new PageReferenceOrientation("reference_left", "Reference Left");
   /** Reference on the right. */
   public static final PageReferenceOrientation REFERENCE_RIGHT = new PageReferenceOrientation("reference_right", "Reference Right");
   /** Reference on the top. */
   public static final PageReferenceOrientation REFERENCE_TOP = new PageReferenceOrientation("reference_top", "Reference Top");
   /** Reference on the bottom. */
   public static final PageReferenceOrientation REFERENCE_BOTTOM = new PageReferenceOrientation("reference_bottom", "Reference Bottom");
   /** Reference on the leading(Left in L to R content, right in R to L content). */
   public static final PageReferenceOrientation REFERENCE_LEADING = new PageReferenceOrientation("reference_leading", "Reference Leading");
   /** Reference on the trailing(Right in L to R content, left in R to L content). */
   public static final PageReferenceOrientation REFERENCE_TRAILING = new PageReferenceOrientation("reference_trailing", "Reference Trailing");

   /** All {@code}PageReferenceOrientation</code> values. */
   private static final Collection<PageReferenceOrientation> values = Arrays.asList(REFERENCE_LEFT,
                                                                                    REFERENCE_RIGHT,
                                                                                    REFERENCE_TOP,
                                                                                    REFERENCE_BOTTOM, 
                                                                                    REFERENCE_LEADING,
                                                                                    REFERENCE_TRAILING);
   /**
    * Instances are written with name and label after the default fields; changing that layout
    * breaks reading of older streams even with this id unchanged.
    */
   private static final long serialVersionUID = 1L;

   //
   // ctor
   //

   /**
    * ctor
    * 
    * @param name Name of this page reference orientation
    * @param label Human-readable label for this page reference orientation value
    */
   private PageReferenceOrientation(String name, String label)
   {
      super(name, label);
   }

   //
   // Serializable methods
   //

   private void readObject(ObjectInputStream s) throws IOException,
                                                       ClassNotFoundException
   {
      s.defaultReadObject();
      // Reads name then label, the same order writeObject writes them.
      initialize(s.readUTF(), s.readUTF());
   }

   /**
    * Swaps the deserialized copy for the matching constant so identity comparison with the
    * constants keeps working.
    */
   private Object readResolve() throws InvalidObjectException
   {
      try
      {
         // Lookup is by name as toString returns it; a name that no constant has fails
         // deserialization with InvalidObjectException.
         return selectorFromString(toString());
      }
      catch (NoSuchElementException e)
      {
         throw new InvalidObjectException(e.getMessage());
      }
   }

   //
   // Public static methods
   //

   /**
    * Parses the string representation of this object and returns
    * the corresponding {@code}PageReferenceOrientation</code> instance.
    * 
    * @param name String to be parsed.
    * @return PageReferenceOrientation instance whose name matches the parameter value
    * @throws NoSuchElementException A PageReferenceOrientation instance matching the
    *         selected instance can not be found.
    */
   public static PageReferenceOrientation selectorFromString(String name)
   {
      return findByName(Collections.enumeration(values), name);
   }

   //
   // Streamable methods
   //

   @Override
   public final void stream(final Encoder encoder)
   {
      Validator.requireNonNull("encoder", encoder);
      // Stream format version 0 holds only the name string; unstream accepts only that version.
      encoder.encodeType(getClass(),
                         0).encodeString(toString());
   }

   /**
    * Creates a {@code}PageReferenceOrientation</code> instance from 
    * the stream. 
    * 
    * @param decoder Decoder used to read the stream. 
    * @param version Version of the encoded stream. 
    * @return The {@code}PageReferenceOrientation</code> instance
    *         created from the decoded stream. 
    */
   public static PageReferenceOrientation unstream(final ObjectStreamDecoder decoder,
                                                   final int version) throws ContentException
   {
      Validator.requireNonNull("decoder", decoder);
      // Any other version is rejected before reading, since its layout is unknown here.
      if (version != 0)
      {
         throw new ContentException("Incompatible version: Expected 0;" +
                                    " got " + version);
      }
      try
      {
         return selectorFromString(decoder.decodeString());
      }
      catch (NoSuchElementException e)
      {
         throw new ContentException("Failed to unstream" +
                                    " ReviewOption", e);
      }
   }

   /**
    * Writes name then label after the default fields; readObject must read them back in this
    * order.
    */
   private void writeObject(java.io.ObjectOutputStream s) throws IOException
   {
      s.defaultWriteObject();
      s.writeUTF(toString());
      s.writeUTF(getLabel());
   }

}
