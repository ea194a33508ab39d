package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

/**
 * {@code}ReviewType</code> enumerates the available review presets. It defines preset criteria used to create review
 * instances.
 */
public class ReviewType
   extends NamedSelectable
   implements Streamable
{
   //
   // Constants
   //

   /** Comment review preset defines a review for the presentation content unit comment. */
   public static final ReviewType COMMENT = new ReviewType("comment");
   /** Score review defines a review for the postscore content unit. */
   public static final ReviewType POSTSCORE = new ReviewType("postscore");
   /** Score review defines a review for the prescore content unit. */
   public static final ReviewType PRESCORE = new ReviewType("prescore");
   /** All {@code}ReviewType</code> instances defined. */
   private static final Collection<ReviewType> values = Arrays.asList(COMMENT, POSTSCORE, PRESCORE);

   //
   // Ctor
   //

   private ReviewType(String name)
   {
      // Name and label are the same string, so the stream's name is also the display label.
      super(name, name);
   }

   //
   // Accessors
   //

   /**
    * Selects the ReviewType corresponding to the string ID specified.
    * @param name The string ID of the ReviewType to retrieve
    * @return The ReviewType corresponding to the string ID specified
    * @throws NoSuchElementException If the ID specified does not correspond to a ReviewType
    */
   public static ReviewType selectorFromString(String name)
   {
      // The lookup scans the three constants by name; an unknown name throws
      // NoSuchElementException.
      return findByName(Collections.enumeration(values), name);
   }

   //
   // Streamable Methods
   //

   @Override
   public void stream(Encoder encoder)
   {
      if (encoder == null)
      {
         throw new IllegalArgumentException("Null: encoder");
      }
      // Version 0 format carries only the name.
      encoder.encodeType(getClass(),
                         0).encodeString(toString());
   }

   public static ReviewType unstream(ObjectStreamDecoder decoder,
                                     int version) throws ContentException
   {
      if (decoder == null)
      {
         throw new IllegalArgumentException("Null: decoder");
      }
      else if (version != 0)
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
         throw new ContentException("Failed to unstream ReviewType", e);
      }
   }
}
