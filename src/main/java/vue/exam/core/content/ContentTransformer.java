package vue.exam.core.content;

/**
 * Interface that allows registered content transformers to modify output
 * content to applications as it is passed from driver to UI or from UI to driver.
 */
public interface ContentTransformer
{
   /**
    * Indicates whether or not the transformer wishes to handle transformation
    * of nodes of the given type.
    * 
    * @param type The node type that the transformer wishes to handle.
    * @return <code>true</code> if the transformer would like to be registered
    *         as a listener.
    */
   public boolean canTransform(final NodeType type);

   /**
    * Modifies the node contents based the node's type and content.
    * 
    * @param original Node instance containing data to be translated
    * @return The modified node.
    */
   public ContentNode transform(final ContentNode original);
}
