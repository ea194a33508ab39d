/*
 * Describes a node kind: id, name, label, key type, permitted child types and validation.
 */
package pearson.model2;

import java.util.Collection;

public interface NodeType2 extends pearson.validation4.NodeValidator {

    int getID();
    Class <? extends Attribute> getKeyType();
    String getLabel();
    String getName();
    Collection <NodeType2> getPermittedChildren();

}
