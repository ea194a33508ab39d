/*
 * Template for application providers: make runs the subclass's performMake, then sets custom icons
 * decoded from the node's ICON and ROLLOVER_ICON byte attributes.
 */
package pearson.provider;

import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;

public abstract class ProviderBase implements Provider
{
	protected final ContentNode node;
	protected ImageIcon icon;
	protected ImageIcon rolloverIcon;

	protected ProviderBase(ContentNode node, ImageIcon icon, ImageIcon rollOverIcon)
	{
		this.node = node;
		this.icon = icon;
		rolloverIcon = rollOverIcon;
	}

	protected abstract ApplicationDescriptor performMake();

	@Override
	public final ApplicationDescriptor make()
	{
		final ApplicationDescriptor descriptor = performMake();
		final byte[] iconBytes = (byte[]) node.getAttribute(AttributeKey.ICON);
		final byte[] rolloverIconBytes = (byte[]) node.getAttribute(AttributeKey.ROLLOVER_ICON);
		final ImageIcon customImage = (iconBytes == null) ? null : new ImageIcon(iconBytes);

		descriptor.setCustomImage(customImage);
		// Without rollover bytes, the rollover reuses the custom icon, which is itself null when
		// the node has no ICON bytes.
		descriptor.setCustomRolloverImage((rolloverIconBytes == null) ? customImage : (new ImageIcon(rolloverIconBytes)));
		return descriptor;
	}
}
