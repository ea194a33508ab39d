/*
 * Bindable input widget: it reports its current input and source name, takes new input with or
 * without raising an event, and can be disabled or released.
 */
package pearson.response2;

import pearson.input.InputDescriptor;

interface InputComponent
{
    boolean containsComponent(final Object component);

    String getFilteredBy();

    String getIdent();

    InputDescriptor getInput();

    String getSource();

    boolean isBound();

    void release();

    void setInput(final InputDescriptor input);

    void setInput(final InputDescriptor input, final boolean bypassRaiseEvent);

    void setInputEnabled(final boolean enable);
} // interface InputComponent
