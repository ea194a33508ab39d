package vue.exam.core.content;

/**
* {@code}Decodable</code> interface identifies and provides the capability of initializing and instance from an
* encoded array of objects.
*/
interface Decodable
{
   //
   // Public methods
   //

   /**
    * Decodes the encoded data and returns the resulting object.
    * @return Decoded object
    * @throws ContentException Error initializing the instance
    */
   public Object decode()
      throws ContentException;
}
