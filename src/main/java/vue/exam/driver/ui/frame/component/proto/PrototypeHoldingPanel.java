package vue.exam.driver.ui.frame.component.proto;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel holding the components made from a prototype, together with that prototype.
 *
 * @param <T> the type of the components made from the prototype
 */
public class PrototypeHoldingPanel<T extends Component> extends JPanel {

   private static final long serialVersionUID = 1L;

   /**
    * The field is typed Component rather than T, so the prototype need not be of the held
    * components' type. It is null until set.
    */
   private Component prototype;

   public Component getPrototype() {
      return this.prototype;
   }

   public void setPrototype(final Component prototype) {
      this.prototype = prototype;
   }
}
