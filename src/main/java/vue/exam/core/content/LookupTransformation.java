package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedMap;

/**
 * This enumeration describes a set of lookup table transformations that can be applied for deriving new values from lookup tables based on key
 * values.  Subtypes of this enumeration are used for transforming values based on the behavior encapsulated within each subtype.  In order to
 * use this enumeration, a client would do the following:
 *
 * <ol>
 *    <li>The client would select the type to be used for selecting the scheme.</li>
 *    <li>The client would call the {@link #transform(Integer, SortedMap)} method, providing it with the sorted map to be used for transforming the
 *        key value into a new value.</li>
 * </ol>
 *
 */
@Deprecated
public abstract class LookupTransformation
   extends NamedSelectable
      implements Streamable{

   /** Transformation scheme representing the interpolate option. */
   public static final LookupTransformation INTERPOLATE = 
      new LookupTransformation("Interpolate", "Interpolate"){
         /**
          * {inheritDoc}
          */
         @Override
         public final int transform(final Integer key, final SortedMap table){

            // Every transform casts both keys and values to Integer and calls firstKey, so the
            // table must be non-empty and hold only Integer entries.
            final Number zeroValue, maxValue;
            zeroValue = (Integer)table.firstKey();
            maxValue = (Integer)table.lastKey();
            final int result;

            // First check for special cases (below zero, or above max).
            if(key.intValue() < zeroValue.intValue()){
               result = ((Integer)table.get(zeroValue)).intValue();
            }
            else if(key.intValue() > maxValue.intValue()){
               result = ((Integer)table.get(maxValue)).intValue();
            }
            else if(table.containsKey(key)){
               result = ((Integer)table.get(key)).intValue();
            }
            else{

               // Get the key associated with the closest value less than the desired key.
               final Number lowerKey = (Integer)table.headMap(key).lastKey();

               // Get the key associated with the closest value greater than the desired key.
               final Number upperKey = (Integer)table.tailMap(key).firstKey();

               // Get the values.
               final Integer lowerValue, upperValue;
               lowerValue = (Integer)table.get(lowerKey);
               upperValue = (Integer)table.get(upperKey);

               // Interpolate
               final float slope = (upperValue.floatValue() - lowerValue.floatValue())
                  / (upperKey.floatValue() - lowerKey.floatValue());
               // Math.round on a float rounds halves up, so an offset of -2.5 becomes -2.
               final int offset = Math.round(slope * (key.intValue() - lowerKey.intValue()));
               result = lowerValue.intValue() + offset;
            }

            return(result);
         }
      };

   public static final LookupTransformation LOOKUP =
      new LookupTransformation("Lookup", "Lookup"){
         @Override
         public final int transform(final Integer key, final SortedMap table){
            // Always throws, whatever the key or the table.
            throw(new NoSuchElementException("key value of " + key + " not found in lookup table."));
         }
      };

   /** Transformation scheme representing the percentile rank opTion. */
   public static final LookupTransformation PERCENTILE_RANK =
      new LookupTransformation("Percentile Rank", "Percentile Rank"){
         /**
          * {inheritDoc}
          */
         @Override
         public final int transform(final Integer key, final SortedMap table){

            final Number zeroValue, maxValue;
            zeroValue = (Integer)table.firstKey();
            maxValue = (Integer)table.lastKey();
            final int result;

            // First check for special cases (below zero, or above max).
            if(key.intValue() < zeroValue.intValue()){
               result = ((Integer)table.get(zeroValue)).intValue();
            }
            else if(key.intValue() > maxValue.intValue()){
               result = ((Integer)table.get(maxValue)).intValue();
            }
            else{

               // Get the desired key if the table holds it, else the closest key less than it.
               final Number lowerKey = table.containsKey(key) ? key : (Integer)table.headMap(key).lastKey();

               // Get the value for the lower key.
               final Integer lowerValue;
               lowerValue = (Integer)table.get(lowerKey);

               result = lowerValue.intValue();
            }

            return(result);
         }
      };

   /** Transformation scheme representing the rounding opTion. */
   public static final LookupTransformation ROUND =
      new LookupTransformation("Round", "Round"){

         /**
          * {inheritDoc}
          */
         @Override
         public final int transform(final Integer key, final SortedMap table){
            final Number zeroValue, maxValue;
            zeroValue = (Integer)table.firstKey();
            maxValue = (Integer)table.lastKey();
            final int result;

            // First check for special cases (below zero, or above max).
            if(key.intValue() < zeroValue.intValue()){
               result = ((Integer)table.get(zeroValue)).intValue();
            }
            else if(key.intValue() > maxValue.intValue()){
               result = ((Integer)table.get(maxValue)).intValue();
            }
            else{

               // Get the desired key if the table holds it, else the closest key less than it.
               final Number lowerKey = table.containsKey(key) ? key : (Integer)table.headMap(key).lastKey();

               // Get the key associated with the closest value greater than the desired key.
               final Number upperKey = (Integer)table.tailMap(key).firstKey();

               // Check to see if the key is closer to the lower or to the upper key.
               final int lowerDelta = Math.abs(key.intValue() - lowerKey.intValue());
               final int upperDelta = Math.abs(key.intValue() - upperKey.intValue());

               // Return the value associated with the key with the smallest delta.
               final Integer value = (lowerDelta <= upperDelta)
                  ? (Integer)table.get(lowerKey)
                  : (Integer)table.get(upperKey);

               result = value.intValue();
            }

            return(result);
         }
      };

   /** Lookup table transformation members in their listing order. */
   private static final List<LookupTransformation> members = Arrays.asList(
      new LookupTransformation[]{
         PERCENTILE_RANK,
         LOOKUP,
         ROUND,
         INTERPOLATE
      }
   );

   /***********************************************************************************************************************
    * Constructor for subclassing.
    * 
    * @param name name to be used for the new transformation technique.
    * @param displayName display name to be used for the new transformation technique.
    *
    **********************************************************************************************************************/
   LookupTransformation(final String name, final String displayName){
      super(name, displayName);
   }

   /***********************************************************************************************************************
    * Returns an unmodifiable list of the lookup table transformation techniques available to clients.
    *
    * @return unmodifiable list of the lookup table transformation techniques available to clients.
    *
    **********************************************************************************************************************/
   public static List<LookupTransformation> getMembers(){
      // The view is read-only, though Arrays.asList would already refuse added elements.
      return(Collections.unmodifiableList(members));
   }

   /**
    * Convenience method for looking up a transformation technique for a string.
    *
    * @param name name to look up the transformation technique for.
    *
    * @return the transformation technique with the specified name.
    */
   public static LookupTransformation selectorFromString(final String name){

      // Matches by the name passed first to the constructor; unstream relies on a
      // NoSuchElementException when no member matches.
      return(findByName(Collections.enumeration(members), name));

   }

   /**
    * Transforms a content model into a stream of bytes.
    *
    * @param encoder encoder to receive the content representation.
    *
    * @throws IllegalArgumentException Thrown when a <code>null</code> parameter is encountered.
    */
   @Override
   public void stream(final Encoder encoder){
      if(encoder == null){
         throw(new IllegalArgumentException("Null: encoder"));
      }

      // Version 0 and the toString text are written; unstream accepts only version 0 and resolves
      // the text by name, so toString must return that name.
      encoder.encodeType(this.getClass(), 0).encodeString(toString());
   }

   /**
    * Lookup method used to calculate and return the value derived from
    * the lookup table to which this transformation method is being applied.
    *
    * @param key key value to transform based on the specific transformation scheme.
    * @param table table to be used for the transformation process.
    *
    * @return transformed value for the key.
    *
    **********************************************************************************************************************/
   public abstract int transform(final Integer key, final SortedMap table);
   
   /**
    * Transforms a stream of bytes into a content model.
    *
    * @param decoder decoder to receive the content representation.
    * @param version version of the object being unstreamed.
    *
    * @throws IllegalArgumentException Thrown when a <code>null</code> parameter is encountered.
    * @throws ContentException Thrown when the version does not match the expectations of the unstreaming method.
    */
   public static LookupTransformation unstream(final ObjectStreamDecoder decoder, final int version)
      throws ContentException{

      if(decoder == null){
         throw(new IllegalArgumentException("Null: decoder"));
      }

      if(version != 0){
         throw(new ContentException("Incompatible version: Expected 0; got " + version));
      }

      LookupTransformation transformation;
      try{
         transformation = selectorFromString(decoder.decodeString());
      }
      catch(final NoSuchElementException nsee){
         // The unknown-name failure is wrapped so callers only deal with ContentException.
         throw(new ContentException("Failed to unstream SectionOrder", nsee));
      }

      return(transformation);
   }
}
