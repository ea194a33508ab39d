/*
 * Lists the button labels each kind of dialog shows, along with the label chosen by default.
 */
package vue.exam.driver.ui.dialog;

public enum DialogButtonSet {
    OK("OK", "OK"),
    YES_NO("NO", "YES","NO"),
    SCAN_CANCEL("CANCEL", "SCAN","CANCEL"),
    DELETE_RESCAN_CANCEL("CANCEL", "DELETE","RESCAN","CANCEL");

    private final String[] buttons;
    private final String defaultButton;

    /**
     * The first argument is the default label and the rest are the buttons in order, so YES_NO
     * shows YES then NO with NO as the default.
     */
    private DialogButtonSet(String defaultValue, String... values) {
        defaultButton = defaultValue;
        buttons = values;
    }
    
    /**
     * Returns the constant's own array, so a caller that changes it changes every later use.
     */
    public final String[] getButtons() {
        return buttons;
    }

    public final String getDefaultButton(){
        return defaultButton;
    }
    
}
