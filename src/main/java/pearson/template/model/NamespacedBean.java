/*
 * A template model bean whose namespace key's qualified name is the name it is registered under.
 */
package pearson.template.model;

public interface NamespacedBean
{
   public NamespaceKey getNameSpace();
}
