package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Determines whether an item meets a condition based on the value of one of its metadata values
 * being greater than a threshold
 * <br/>
 * @ingroup core-objects
 **/
final class MetadataThresholdCondition extends MetadataCondition
{
   MetadataThresholdCondition( final String metadataKey, final double threshold ) {
      super( metadataKey );
      this.threshold = threshold;
   }

   public final boolean meetsCondition( final SequenceItem item ) {
      // A missing metadata value means the item fails the condition.
      final Object value = getProviderFor( item ).getValue( item.getItemDescriptor().getKey(), getMetadataKey() );
      if( null == value ) {
         return false;
      }
      try {
         // Only String values are parsed; other types cause a ClassCastException.
         final double d = Double.parseDouble( (String)value );
         return d > threshold;
      }
      catch( final NumberFormatException e ) {
         // A non-numeric value is reported as an error instead of counting as a failure.
         throw new RuntimeException( "Metadata value '" + value + "' specified for key '" + getMetadataKey() + "' is not a numeric value.", e );
      }
   }

   //  Implementation
   private final double threshold;
}
