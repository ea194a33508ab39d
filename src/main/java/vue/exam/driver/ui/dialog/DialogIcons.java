/*
 * Loads the error, warning and question dialog icons once, from a classpath image folder, when the
 * class is first initialized.
 */
package vue.exam.driver.ui.dialog;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DialogIcons {
	public static final Icon EXCEPTION_ICON;	
	public static final Icon EXCLAMATION_ICON;
	public static final Icon QUESTION_ICON;
	
	private DialogIcons() {}
	
	static {
		String iconPath = "vue/exam/core/ui/images/";
				
		// If a resource is missing, getResource returns null and the ImageIcon constructor throws,
		// so class initialization fails.
		URL icon = OptionDialog.class.getClassLoader().getResource(iconPath + "error.png");		
		EXCEPTION_ICON = new ImageIcon(icon);
		
		icon = OptionDialog.class.getClassLoader().getResource(iconPath + "warning.png");		
		EXCLAMATION_ICON = new ImageIcon(icon);
		
		icon = OptionDialog.class.getClassLoader().getResource(iconPath + "question.png");		
		QUESTION_ICON = new ImageIcon(icon);		
  }
}
