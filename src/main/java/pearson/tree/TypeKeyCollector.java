package pearson.tree;

import com.dorlera.util.Validator;
import com.dorlera.util.Pair;
import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collects the values of the given attributes from nodes of the given node types.
 */
final public class TypeKeyCollector implements NodeListener {
    final private List<Pair< NodeType2,Attribute>> typeKeyPairs;
    final private List<Object> values = new ArrayList<Object>();
    final private AttributeFilter matcher;
    
    private boolean matched;
    
    /**
     * @param matcher - if not null, nothing is collected until a node matching it is entered; collecting stops
     * again when a matching node is left.
     * @param typeKeyPairs - the node type and attribute pairs whose values are collected
     */
    public TypeKeyCollector(final AttributeFilter matcher, List<Pair<NodeType2,Attribute>> typeKeyPairs) {
        Validator.requireNonNull("typeKeyPairs",(Object)typeKeyPairs);
        this.matcher = matcher;
        this.typeKeyPairs = typeKeyPairs;
      
       // With no matcher, collecting is on from the start and stays on.
       matched = matcher == null;
    }
    
    @Override
    final public boolean enter(Attribute attr) {
        return true;
    }
    
    final public Collection<Object> getValues() {
        // A read-only view over the live list, so it shows values added after this call.
        return Collections.unmodifiableCollection(this.values);
    }

    @Override
    final public boolean leave(Attribute key) {
        return true;
    }

    @Override
    final public boolean leave(Node2 node) {
        // Collecting stops on leaving any node that matches, which may not be the node that
        // started it.
        if (this.matcher != null && this.matched && this.matcher.matches(node)) this.matched = false;
        return true;
    }

    @Override
    final public boolean enter(Node2 node) {
        // The match test only runs while collecting is off, so nested matching nodes do not
        // restart it.
        if ( this.matcher != null && !this.matched)
            this.matched = this.matcher.matches(node);
        
        if (this.matched)
        for (Pair<NodeType2,Attribute> keyPair : typeKeyPairs) {
            
            // A node type may appear in several pairs; each pair adds its own value, and null
            // values are skipped.
            if (keyPair.getLeft().equals(node.getNodeType()) ) {
                Object result = node.getAttribute(keyPair.getRight());
                if (result != null) {
                    this.values.add(result);
                }
            }
        }
        return true;
    }

   
}
