package vue.exam.driver.control.providers;

import vue.exam.core.script.api.ImmutableVariable;

/**
 * Locates an {@link ImmutableVariable} through the owning {@link VariableFinder}.
 */
final class VariableProvider implements Finder<ImmutableVariable> {

    final VariableFinder finder;

    /**
     * @param finder the instance that owns this provider
     */
    VariableProvider(VariableFinder finder) {
        this.finder = finder;
    }

    @Override
    public final ImmutableVariable find() {
        // Name and scope are read from the finder on every call, so a change to them after
        // construction is picked up by the next lookup.
        return finder.system.getImmutableSystem().getVariable(finder.variableName, finder.variableScope);
    }
}
