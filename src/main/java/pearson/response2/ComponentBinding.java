package pearson.response2;

import java.util.Arrays;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.input.InputDescriptor;

/**
 * This class binds a filter to its input component and its page components.
 */
final class ComponentBinding
    implements InputComponent {

  /**
   * 
   * the ident of the binding
   */
  private final String ident;

  /**
   * the input components
   */
  private FocusableInputView inputComponent;

  /**
   * the page components
   */
  private final ExamItemComponent[] components;

  /**
   * the source of the binding
   */
  private final String source;

  /**
   * the ident of the binding this binding is filtered by
   */
  private final String filteredBy;

  /**
   * Initializes the instance.
   * 
   * @param ident the ident of the binding
   * @param inputComponent the input component
   * @param components the page components
   * @param source the binding source
   * @param filteredBy the ident of the filtering binding
   */
  ComponentBinding(final String ident, final FocusableInputView inputComponent, 
      final ExamItemComponent[] components, final String source, 
      final String filteredBy) {

    this.ident = ident;
    this.inputComponent = inputComponent;
    // The array is copied, so release() clears only this binding's copy and later changes to the
    // caller's array are not seen here.
    this.components = components.clone();
    this.source = source;
    this.filteredBy = filteredBy;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#containsComponent(java.lang.Object)
   */
  @Override
  public final boolean containsComponent(final Object object) {

    // A null argument never matches, and the equals calls below are never made on null.
    if (object == null) {

      return false;
    }

    // The argument's equals decides the match, and the input component is tested before any page
    // component.
    if (object.equals(this.inputComponent)) {

      return true;
    }

    boolean contains = false;

    for (ExamItemComponent urI : this.components) {

      if (object.equals(urI)) {

        contains = true;
        break;
      }
    }

    return contains;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#getFilteredBy()
   */
  @Override
  public final String getFilteredBy() {

    return this.filteredBy;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#getIdent()
   */
  @Override
  public final String getIdent() {

    return this.ident;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#getInput()
   */
  @Override
  public final InputDescriptor getInput() {

    return this.inputComponent.getInput();
  }

  /**
   * returns the input component associated with the binding
   * 
   * @return the component
   */
  public final FocusableInputView getInputComponent() {

    return this.inputComponent;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#getSource()
   */
  @Override
  public final String getSource() {

    return this.source;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#isBound()
   */
  @Override
  public final boolean isBound() {

    // A component binding always reports itself as bound.
    return true;
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#release()
   */
  @Override
  public final void release() {

    // After release the input component is null, so getInput, both setInput methods and
    // setInputEnabled throw a NullPointerException and must not be called.
    Arrays.fill(this.components, null);
    this.inputComponent = null;
  }

  @Override
  public final void setInput(final InputDescriptor input) {

    this.inputComponent.setInput(input);
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#setInput(
   *   pearson.input.InputDescriptor, boolean)
   */
  @Override
  public final void setInput(final InputDescriptor input,
      final boolean fireEvent) {

    this.inputComponent.setInput(input, fireEvent);
  }

  /* (non-Javadoc)
   * @see pearson.response2.InputComponent#setInputEnabled(boolean)
   */
  @Override
  public final void setInputEnabled(final boolean enabled) {

    this.inputComponent.setInputEnabled(enabled);
  }
}
