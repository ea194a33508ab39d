package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.component.ComboBoxModelUtil;

/**
 * Container type to allow Freemarker template access to the highlight color
 * settings. Allows retrieval of current and default selected
 * <code>ColorSchemes</code>, as well as the color schemes available for
 * selection.
 * <p>
 * Data retrieval is available as follows:
 * <table border="1">
 * <!-- @formatter:off -->
 * <tr><td>Data Element</td>   <td width="20%">Access Code</td></tr>
 * <tr><td valign="top">list of available color schemes</td> <td valign="top"><code>color.schemes.comboBoxModel</code></td></tr>
 * <tr><td valign="top">current color scheme</td> <td valign="top"><code>color.schemes.current</code></td></tr>
 * <tr><td valign="top">default color scheme</td> <td valign="top"><code>color.schemes.default</code></td></tr>
 * <!-- @formatter:on -->
 * </table>
 * <p/>
 */
public class ColorSchemeModel {

    /**
     * Every getter queries the manager again, so the values always reflect its current state
     * rather than the state at construction.
     */
    private final DisplayStyleManager lookAndFeelController;

    /**
     * Construct a ColorSchemeModel.
     * 
     * @param controller
     *            the {@link DisplayStyleManager} from which available color
     *            scheme information is retrieved.
     * @throws NullPointerException
     *             if <code>controller</code> is <code>null</code>
     */
    public ColorSchemeModel(DisplayStyleManager controller) {
      
      Validator.requireNonNull("lookAndFeelController", controller);

        lookAndFeelController = controller;
    }

    /**
     * Access the list of currently available highlight color codes in its string data representation.
     * 
     * @return the string representation of the available color schemes
     */
    public String getComboBoxModel() {
        
        // The raw List is handed on unchanged; its element type and how it is rendered are left to
        // ComboBoxModelUtil.
        List colorSchemes = lookAndFeelController.getAvailableColorSchemes();
        return ComboBoxModelUtil.collectionToString(colorSchemes);
    }

    /**
     * Access the name of current user highlight color code.
     * 
     * @return the name of the selected <code>ColorScheme</code> object
     */
    public String getCurrent() {
        // The selected scheme must be non-null, since getName is called on it with no check.
        return lookAndFeelController.getSelectedColorScheme().getName();
    }

    /**
     * Access the default highlight color code.
     * 
     * @return the name of the default <code>ColorScheme</code> object
     */
    public String getDefault() {
        // The default scheme is dereferenced with no check in the same way.
        return lookAndFeelController.getDefaultColorScheme().getName();
    }
}
