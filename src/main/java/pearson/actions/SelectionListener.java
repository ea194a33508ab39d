/*
 * Callback that receives the selected toggle, or null on deselection.
 */
package pearson.actions;

public interface SelectionListener {

    public void onSelected(ComponentToggle action);

}
