/*
 * Builds a small XML description of the selected color scheme for the ColorSchemes parameter. A
 * default scheme yields a fixed document with -1 for both colors. Any other scheme reports its
 * name and the current foreground and background content colors, each packed into an OLE color
 * integer.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.awt.Color;

import vue.exam.core.resource.model.ColorScheme;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Parameter retrieval strategy for the ColorSchemes parameter.
 */
public final class ColorSchemesCommand implements DeliveryRequestCommand {
	
	/**
	 * These shifts put red in the low byte, green in the next and blue in the third, the reverse
	 * of the byte order that Color.getRGB uses.
	 */
	private static final int RED_OLE_COLOR_SHIFT = 0;
	private static final int GREEN_OLE_COLOR_SHIFT = 8;
	private static final int BLUE_OLE_COLOR_SHIFT = 16;
	private final DisplayStyleManager lookAndFeelController;
	
	public ColorSchemesCommand(DisplayStyleManager lookAndFeelController) {
		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		this.lookAndFeelController = lookAndFeelController;
	}
	
	@Override
	public final String getValue(String name) {
		ColorScheme selectedColorScheme = lookAndFeelController.getSelectedColorScheme();
		
		// The default check comes first, so content colors are only looked up for a named scheme.
		if(selectedColorScheme.isDefault()) {
			return new StringBuilder().append("<ColorSchemes SelectedColorScheme = \"Default\">\n")
									  .append("  <ColorScheme Name = \"Default\" BackColor = \"-1\" ForeColor = \"-1\"/>\n")
									  .append("</ColorSchemes>")
									  .toString();
		}
		
		String schemeName = selectedColorScheme.getName();
		int foreground = toOLEColor(lookAndFeelController.getContentColor(UIColorRole.FOREGROUND));
		int background = toOLEColor(lookAndFeelController.getContentColor(UIColorRole.BACKGROUND));
		
		return new StringBuilder().append("<ColorSchemes SelectedColorScheme = \"").append(schemeName).append("\">\n")
								  .append("  <ColorScheme Name = \"").append(schemeName).append("\" ")
								  .append("BackColor = \"").append(background).append("\" ")
								  .append("ForeColor = \"").append(foreground).append("\"/>\n")
								  .append("</ColorSchemes>")
								  .toString();
	}
	
	/**
	 * Alpha is dropped. Example: red 255, green 128, blue 0 gives 255 | (128 << 8) | (0 << 16) =
	 * 255 + 32768 = 33023.
	 */
	public static int toOLEColor(Color color){
		return ((color.getRed() << RED_OLE_COLOR_SHIFT) | (color.getGreen() << GREEN_OLE_COLOR_SHIFT) | (color.getBlue() << BLUE_OLE_COLOR_SHIFT));
    }
}
