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
 * <code>ResponseStateActionType</code> defines behavior of the <code>AssignStateAction</code> class.
 */
public class ResponseStateActionType
   extends NamedSelectable
   implements Serializable, Streamable
{
   //
   // Constants
   //

   /** The action disables the responses. */
   public static final ResponseStateActionType DISABLE = new ResponseStateActionType("Disable", "Disable Action");
   /** The action enables the responses. */
   public static final ResponseStateActionType ENABLE = new ResponseStateActionType("Enable", "Enable Action");

   /** All {@code}ResponseStateActionType</code> values. */
   private static final Collection<ResponseStateActionType> values =
      Arrays.asList(DISABLE, ENABLE); // keep in alphabetical order
   /**
    * Instances are written with name and label after the default fields; this id must stay fixed
    * to read existing streams.
    */
   private static final long serialVersionUID = -8230141963690613664L;

   //
   // ctor
   //

   private ResponseStateActionType(final String name, final String label)
   {
      super(name, label);
   }

   //
   // Serializable Methods
   //

   private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
   {
      s.defaultReadObject();
      // Reads name then label, matching writeObject's order.
      initialize(s.readUTF(), s.readUTF());
   }

   /**
    * Resolves to the shared constant by name so identity comparisons hold after deserialization.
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
   
   //
   // Public methods
   //

   /**
    * Parses the string representation of this object and returns
    * the corresponding {@code}ResponseStateActionType</code> instance.
    * 
    * @param name String to be parsed.
    * @return ResponseStateActionType instance whose name matches the parameter value
    * @throws NoSuchElementException ResponseStateActionType instance matching the
    *         selected instance can not be found.
    */
   public static ResponseStateActionType selectorFromString(String name)
   {
      return findByName(Collections.enumeration(values), name);
   }

   //
   // Streamable Methods
   //

   @Override
   public void stream(final Encoder encoder)
   {
      if (encoder == null)
      {
         throw new IllegalArgumentException("Null: encoder");
      }
      // Stream format version 0 carries only the name string.
      encoder.encodeType(getClass(), 0).encodeString(toString());
   }

   public static ResponseStateActionType unstream(final ObjectStreamDecoder decoder, final int version)
      throws ContentException
   {
      if (decoder == null)
      {
         throw new IllegalArgumentException("Null: decoder");
      }
      else if (version != 0)
      {
         throw new ContentException("Incompatible version: Expected 0;" + " got " + version);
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
    * Write order must match readObject.
    */
   private void writeObject(final ObjectOutputStream s) throws IOException
   {
      s.defaultWriteObject();
      s.writeUTF(toString());
      s.writeUTF(getLabel());
   }
}
