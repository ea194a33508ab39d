package pearson.template.model;

/**
 * Provides the qualified name under which a bean is exposed to templates.
 */
public interface NamespaceKey
{
   /**
    * Returns the key for the bean in the shared model map; keys should be unique across beans.
    */
   String qualify();
}
