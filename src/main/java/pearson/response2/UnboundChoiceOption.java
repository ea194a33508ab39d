package pearson.response2;

import pearson.input.BooleanInput;
import pearson.input.InputListener;

import vue.exam.core.content.AccessMode;
import vue.exam.core.resource.ZoomableBorder;

/**
 * Basic data structure for a choice option.
 *
 */
final class UnboundChoiceOption implements InputControl {
  
  /** Keyboard shortcut. */
  private final char hotKey;
  /** Index of the input component of the option. */
  private final int index;
  /** Input descriptor. */
  private BooleanInput input = new BooleanInput(false);
  /** Visible label. */
  private final String label;
  /**
   * Page component indexes copied into a primitive array; the getter returns a copy so callers
   * cannot change it.
   */
  private final int[] componentIndexes;
  
  /**
   * Creates a new choice option.
   *
   * @param hotKey the keyboard shortcut for the option
   * @param label label for the option
   * @param index index of the input component of the option
   * @param pageIndexes page indexes of components in the option
   */
  UnboundChoiceOption(final char hotKey, final String label,
    final int index, final Integer[] pageIndexes) {
    
    this.hotKey = hotKey;
    this.label = label;
    this.index = index;
    // Unboxes each index; a null element in pageIndexes throws a NullPointerException.
    this.componentIndexes = new int[pageIndexes.length];
    for (int i=0, len=componentIndexes.length; i<len; i++) {
      componentIndexes[i] = pageIndexes[i];
    }
  }
  
  @Override
  public boolean containsComponent(final Object cmp) {
    // An unbound option has no components yet, so component lookups and simulated input fail until
    // ChoiceButton replaces it.
    throw new IllegalStateException("Unbound response");
  }
  
  @Override
  public ZoomableBorder getBorder() {
    return null;
  }
  
  @Override
  public char getHotKey() {
    return this.hotKey;
  }
  
  @Override
  public BooleanInput getInput() {
    return this.input;
  }
  
  final int getIndex() {
    return this.index;
  }
  
  @Override
  public String getLabel() {
    return this.label;
  }
  
  final int[] getComponentIndexes() {
    return this.componentIndexes.clone();
  }
  
  @Override
  public boolean isBound() {
    // Always false, so the controller commits changes to this option itself.
    return false;
  }
  
  @Override
  public void lockControl() {
    // No-op.
  }
  
  @Override
  public void release() {
    // No-op.
  }
  
  @Override
  public void setInput(final BooleanInput input) {
    this.input = input;
  }
  
  /**
   * There is no UI to notify, so the quiet flag makes no difference here.
   */
  @Override
  public void setInput(final BooleanInput input, final boolean quietly) {
    this.input = input;
  }
  
  @Override
  public void setInputEnabled(final boolean enabled) {
    // No-op.
  }
  
  @Override
  public void setViewMode(final AccessMode mode) {
    // No-op.
  }
  
  @Override
  public void showSelected(final boolean show) {
    // No-op.
  }
  
  @Override
  public void simulateInput(final InputListener ignoredParameter) {
    throw new IllegalStateException("Unbound response");
  }
  
}
