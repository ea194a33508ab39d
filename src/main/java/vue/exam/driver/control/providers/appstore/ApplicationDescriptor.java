package vue.exam.driver.control.providers.appstore;

import javax.swing.ImageIcon;

import vue.exam.core.content.OnNavigateOption;

/**
 * Describes an application of the application store: how its button looks and how the
 * application is made.
 */
public interface ApplicationDescriptor extends Comparable {
	ImageIcon getCustomImage();

	ImageIcon getCustomRolloverImage();

	Character getHotkey();

	ImageIcon getImage();

	String getLabel();

	OnNavigateOption getOnNavigate();

	ImageIcon getRolloverImage();

	String getToolTip();

	Application makeApplication();

	void setCustomImage(ImageIcon customImage);

	void setCustomRolloverImage(ImageIcon customRolloverImage);
}
