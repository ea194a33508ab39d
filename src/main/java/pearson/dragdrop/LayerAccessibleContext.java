package pearson.dragdrop;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

/**
 * Our own AccessibleContext. Allows us to set the accessible name directly.
 */
public class LayerAccessibleContext
	extends JComponent.AccessibleJComponent {
	/**
	 * Generated serial UID.
	 */
	private static final long serialVersionUID = 3091396752093057834L;
	final TokenClickLayer layer;
	
	protected LayerAccessibleContext(TokenClickLayer layer) {
		// The inner-class constructor is bound to the layer as its outer component.
		layer.super();
		this.layer = layer;
	}

	@Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

	public void setAccessibleNameDirect(String name) {
		// Writes the field directly, which sets the name without going through setAccessibleName.
		accessibleName = name;
	}
}
