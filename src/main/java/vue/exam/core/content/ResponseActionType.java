package vue.exam.core.content;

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
 * <code>ResponseActionType</code> defines behavior of the
 * <code>Action</code> class.
 */
@Deprecated
public class ResponseActionType
   extends NamedSelectable
   implements Serializable, Streamable
{
   /** The action adds point values. */
   public static final ResponseActionType ADD = new ResponseActionType("Add", "Add Action");
   /** The action divides point values. */
   public static final ResponseActionType DIVIDE = new ResponseActionType("Divide", "Divide Action");
   /** The action multiplies point values. */
   public static final ResponseActionType MULTIPLY = new ResponseActionType("Multiply", "Multiply Action");
   /** The action sets point values. */
   public static final ResponseActionType SET = new ResponseActionType("Set", "Set Action");
   /** The action subtracts point values. */
   public static final ResponseActionType SUBTRACT = new ResponseActionType("Subtract", "Subtract Action");

   /** All {@code}ResponseActionType</code> values. */
   private static final Collection<ResponseActionType> values =
      Arrays.asList(ADD, DIVIDE, MULTIPLY, SET, SUBTRACT);
   /**
    * Instances are written with name and label after the default fields; this id must stay fixed
    * to read existing streams.
    */
   private static final long serialVersionUID = 290082562596831673L;

   private ResponseActionType(String name, String label)
   {
      super(name, label);
   }

   private void readObject(ObjectInputStream s) throws IOException,
         ClassNotFoundException
   {
      s.defaultReadObject();
      // Reads name then label, the order writeObject writes them.
      initialize(s.readUTF(), s.readUTF());
   }

   /**
    * Returns the matching constant in place of the deserialized copy so identity comparisons hold;
    * an unknown name fails deserialization.
    */
   protected Object readResolve() throws InvalidObjectException
   {
      Object o = null;
      try
      {
         o = selectorFromString(toString());
      }
      catch (NoSuchElementException e)
      {
         throw new InvalidObjectException(e.getMessage());
      }
      return o;
   }

   /**
    * Parses the string representation of this object and returns
    * the corresponding {@code}ResponseActionType</code> instance.
    * 
    * @param name String to be parsed.
    * @return ResponseActionType instance whose name matches the parameter value
    * @throws NoSuchElementException A ResponseActionType instance matching the
    *         selected instance can not be found.
    */
   public static ResponseActionType selectorFromString(String name)
   {
      return findByName(Collections.enumeration(values), name);
   }

   // Streamable interface

   @Override
   public void stream(Encoder encoder)
   {
      if (encoder == null)
      {
         throw new IllegalArgumentException("Null: encoder");
      }
      // Stream format version 0 holds only the name string.
      encoder.encodeType(getClass(),
                         0).encodeString(toString());
   }

   public static ResponseActionType unstream(ObjectStreamDecoder decoder,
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
         throw new ContentException("Failed to unstream SectionOrder", e);
      }
   }

   /**
    * The order of the two writeUTF calls must match readObject.
    */
   private void writeObject(ObjectOutputStream s) throws IOException
   {
      s.defaultWriteObject();
      s.writeUTF(toString());
      s.writeUTF(getLabel());
   }
}
