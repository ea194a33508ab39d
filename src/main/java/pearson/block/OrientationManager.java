package pearson.block;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class to handle orientation changes to the exam panels.
 */ 
public final class OrientationManager
{
   /**
    * Insertion order is kept, so orientations are reapplied in the order they were first
    * registered, with parents before their nested blocks.
    */
   private final Map<Component, ComponentOrientation> orientations = new LinkedHashMap<>();


   /**
    * Registers the provided key and orientation value for later use after
    * clearing. Duplicate keys will be overridden.
    * 
    * @param component The component to register.
    * @param orientation The orientation value for that component.
    */
   public final void register(Component component, ComponentOrientation orientation)
   {
      // Registering the same component again replaces its orientation but keeps its original place
      // in the order.
      orientations.put(component, orientation);
   }


   /**
    * Applies the orientation values for the registered components.
    */
   public final void reapplyOrientations()
   {
      // Each stored orientation is applied again through applyComponentOrientation, which also
      // reaches the component's children.
      orientations.forEach(Component::applyComponentOrientation);
   }


   /**
    * Clears the orientation values.
    */
   public final void clear()
   {
      orientations.clear();
   }
}
