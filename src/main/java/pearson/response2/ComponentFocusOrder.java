/*
 * Focus traversal policy that walks a fixed list of components in list order and skips disabled
 * ones when moving forward, backward or to the last entry. The first and default component is
 * always element 0, whether or not it is enabled. Traversal does not wrap: it returns null past
 * either end.
 */
package pearson.response2;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.List;

public class ComponentFocusOrder extends FocusTraversalPolicy {

    private List<Component> components;

    public ComponentFocusOrder(List<Component> components) {
         this.components = components;
    }

    @Override
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
    {
         // A component not in the list gives indexOf -1, so the search starts at element 0. For
         // the list [a, b (disabled), c], the component after a is c.
         int idx = components.indexOf(aComponent) + 1;

         while(idx < components.size()){
        	 Component retval =  components.get(idx);
        	 if (retval.isEnabled()) {
        		 return retval;
        	 }
        	 idx = components.indexOf(retval) + 1;
         }
         
         return null;
    }

    @Override
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
         // A component not in the list gives -2 here, so the loop is skipped and null is returned.
         int idx = components.indexOf(aComponent) - 1;
         
         while(idx >= 0){
        	 Component retval =  components.get(idx);
        	 if (retval.isEnabled()) {
        		 return retval;
        	 }
        	 idx = components.indexOf(retval) - 1;
         }
         
         return null;
    }

    @Override
    public Component getDefaultComponent(Container focusCycleRoot) {
         // An empty list makes this throw IndexOutOfBoundsException, and so does
         // getFirstComponent.
         return components.get(0);
    }

    @Override
    public Component getLastComponent(Container focusCycleRoot) {
         // Scans backward from the end, so the last enabled component wins. If none are enabled,
         // it returns null.
         int idx = components.size() -1;
         while(idx >= 0){
        	 Component retval =  components.get(idx);
        	 if (retval.isEnabled()) {
        		 return retval;
        	 }
        	 idx = components.indexOf(retval) - 1;
         }
         
         return null;
    }

    @Override
    public Component getFirstComponent(Container focusCycleRoot) {
         return components.get(0);
    }
    
}
