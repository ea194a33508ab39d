package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import pearson.delivery.SectionType;
import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;
import pearson.template.model.ScalarModel;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;

/**
 * Container type to allow Freemarker template access to assemble HTML dynamic
 * button components using button data specific to the exam.
 * 
 * In order to use this type in a Freemarker Template,
 * it must be set as the DataModel variable named by {@link #getNameSpace()}
 * (<code>"button"</code>). Attributes of buttons are accessed as follows
 * <table border="1">
 * <tr>
 * <td><a name="attribute">Attribute</a></td>
 * <td>Access Code</td>
 * </tr>
 * <tr>
 * <td>image</td>
 * <td>
 * <code>button["<a href="#buttonId">buttonId</a>"].image</code></td>
 * </tr>
 * <tr>
 * <td>{@linkplain Button#getToolTips() tooltip}</td>
 * <td>
 * <code>button["<a href="#buttonId">buttonId</a>"].tooltip</code></td>
 * </tr>
 * <tr>
 * <td>{@linkplain Button#getText() text}</td>
 * <td>
 * <code>button["<a href="#buttonId">buttonId</a>"].text</code></td>
 * </tr>
 * <tr>
 * <td>{@linkplain Button#getAccessibleDescription() accessibleDescription}</td>
 * <td>
 * <code>button["<a
 * href="#buttonId">buttonId</a>"].accessibleDescription</code></td>
 * </tr>
 * <tr>
 * <td>disabledImage</td>
 * <td>
 * <code>button["<a
 * href="#buttonId">buttonId</a>"].disabledImage</code></td>
 * </tr>
 * <tr>
 * <td>{@linkplain Button#getMnemonic() mnemonic}</td>
 * <td>
 * <code>button["<a href="#buttonId">buttonId</a>"].mnemonic</code></td>
 * </tr>
 * <tr>
 * <td>rolloverImage</td>
 * <td>
 * <code>button["<a
 * href="#buttonId">buttonId</a>"].rolloverImage</code></td>
 * </tr>
 * <tr>
 * <td>selectedImage</td>
 * <td>
 * <code>button["<a href="#buttonId">buttonId</a>"].selectedImage</code></td>
 * </tr>
 * <tr>
 * <td>
 * selectedRolloverImage</td>
 * <td>
 * <code>button["<a
 * href="#buttonId">buttonId</a>"].selectedRolloverImage</code></td>
 * </tr>
 * <tr>
 * <td><a name="buttonId">buttonId</a></td>
 * <td><span class= "italic">button identifier</span> (e.g. <code>" Calculator"
 * </code>)</td>
 * </tr>
 * </table>
 * <p>
 */
public class ButtonModel implements TemplateHashModel, NamespacedBean {

    /**
     * This is the resource path that every button lookup is made under; the identifier is passed
     * separately.
     */
    private static final String
            BUTTON_PATH = "System.UserInterface.Buttons";
    private static final String END = "End";

    /**
     * This cache fills lazily and is never cleared, so a Button is read from the container at most
     * once per name for this model's lifetime.
     */
    private final Map<String, ButtonAdapter>
            buttons = new HashMap<String, ButtonAdapter>();
    private final String endButtonName;
    private final ResourceContainer container;

    /**
     * Construct a ButtonModel
     * 
     * @param rc the {@link ResourceContainer} which contains button data
     * @param deliveryType is used to retrieve a loosely coupled Button End
     *        button identifier
     */
    public ButtonModel(ResourceContainer rc, SectionType deliveryType) {

        Validator.requireNonNull("container", rc);
        Validator.requireNonNull("deliveryType", deliveryType);
        this.container = rc;
        // The generic "End" identifier is turned into one specific to the delivery type by
        // appending the enum name, so a type named SECTION gives "EndSECTION".
        this.endButtonName =
            new StringBuilder(END).append(deliveryType.name()).toString();
    }


    /**
     * Lookups are cached under the transformed name, so "end", "End" and "END" all share the
     * single End-button entry.
     */
    @Override
    public TemplateModel get(final String buttonName) {

        Validator.requireNonNull("buttonName", buttonName);

        // The name is transformed before both the cache check and the put, so all spellings of
        // "End" reach the same cache key.
        String transformedName = transform(buttonName);

        ButtonAdapter b = buttons.get(transformedName);

        if (b == null) {

            // The container result is passed straight to ButtonAdapter, which rejects null, so an
            // unknown button id fails here with a NullPointerException.
            Button button = container.getButtonResource(BUTTON_PATH, transformedName);
            b = new ButtonAdapter(transformedName, button);
            buttons.put(transformedName, b);
        }

        return b;
    }


    @Override
    public NamespaceKey getNameSpace() {
        return NameSpace.BUTTON;
    }


    /**
     * This always reports non-empty because buttons are resolved on demand and never enumerated.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }


    /**
     * Only the word "End" (ignoring case) is remapped; every other id is passed through with its
     * exact case.
     */
    private String transform(final String name) {

        if (END.equalsIgnoreCase(name)) {
            return endButtonName;
        }

        return name;
    }

    /**
     * Template hash model holding the attributes of a single button, as
     * listed in the {@link ButtonModel} description.
     */
    public static class ButtonAdapter implements TemplateHashModel {

        /**
         * actionCommand is exposed to templates but is left out of the attribute table in the
         * class description; its value is the transformed button identifier.
         */
        private static final String
                ACTION_COMMAND = "actionCommand";

        private static final String 
                ACCESSIBLE_DESCRIPTION = "accessibleDescription",
                DISABLED_IMAGE = "disabledImage",
                IMAGE = "image",
                MNEMONIC = "mnemonic",
                ROLLOVER_IMAGE = "rolloverImage",
                SELECTED_IMAGE = "selectedImage",
                SELECTED_ROLLOVER_IMAGE = "selectedRolloverImage",
                TEXT = "text",
                TOOLTIP = "tooltip";

        private final Map<String, TemplateModel>
                data = new HashMap<String, TemplateModel>();

        /**
         * Construct a ButtonAdapter for one button
         * 
         * @param name
         *            the button identifier
         * @param button
         *            the button bearer
         * @throws NullPointerException
         *             if any of the arguments are {@code null}
         */
        public ButtonAdapter(final String name, final Button button) {

            Validator.requireNonNull("buttonName", name);
            Validator.requireNonNull("button", button);

            // Image attributes are resource keys, not image data: for a button named Help, image
            // becomes "System.UserInterface.Buttons.Button.Help@image".
            String base = "System.UserInterface.Buttons.Button."
                    + name
                    + "@";

            add(ACTION_COMMAND, name);
            add(TEXT, button.getText());
            add(TOOLTIP, button.getToolTips());
            // When there is no mnemonic, the value is null and is wrapped as a ScalarModel of null
            // rather than left out of the map.
            add(MNEMONIC, getMnemonic(button));
            add(IMAGE,base + IMAGE);
            add(ROLLOVER_IMAGE, base + ROLLOVER_IMAGE);
            add(DISABLED_IMAGE, base + DISABLED_IMAGE);
            add(SELECTED_IMAGE, base + SELECTED_IMAGE);
            add(SELECTED_ROLLOVER_IMAGE, base + SELECTED_ROLLOVER_IMAGE);
            add(ACCESSIBLE_DESCRIPTION, button.getAccessibleDescription());
        }


        private void add(final String name,
                         final String value) {

            // Each call replaces any earlier value under the same key, so the last add for a key
            // wins.
            data.put(name, new ScalarModel(value));
        }

        @Override
        public TemplateModel get(final String key) {

            // Unknown keys return null; FromButtonIdMacro relies on this to fall back to the
            // dialog model.
            return data.get(key);
        }


        private static String getMnemonic(final Button button) {

          Character m = button.getMnemonic();

          if (m == null) {
            return null;
          }

          // The character is used exactly as stored, with no case change, so 'C' gives "VK_C" and
          // 'c' gives "VK_c".
          StringBuilder sb = new StringBuilder().append(String.format("VK_%c", m));

          return sb.toString();
        }

        @Override
        public boolean isEmpty() {

            // The constructor always adds ten entries, so this is false for every constructed
            // adapter.
            return data.isEmpty();
        }
    }
}
