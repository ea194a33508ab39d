package vue.exam.driver.ui.frame;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;

import pearson.accommodation.ActionCallback;
import pearson.block.BlockLayout;
import pearson.visit.TraversalVisitor;

import vue.exam.core.content.ReviewScreenStyle;

/**
 * A visitor that registers any components whose names match a review screen
 * style.
 */
final class ComponentRegistrar implements TraversalVisitor<Component>
{
    /**
     * Stores the names of the components that can be registered.
     */
    private static final Collection<String> knownNames = new HashSet<String>(
            ReviewScreenStyle.values().length);

    /**
     * Names are kept in lower case so matching in enter ignores case.
     */
    static
    {
        for (final ReviewScreenStyle reviewScreenStyle : ReviewScreenStyle.values())
        {
            knownNames.add(reviewScreenStyle.toString().toLowerCase());
        }
    }
    
    /**
     * Stores the registration callback with which to register new
     * components.
     */
    private final ActionCallback registry;

    /**
     * Stores the layout which owns this visitor instance.
     */
    private final BlockLayout owner;

    /**
     * Sets up a new visitor for the given layout and registry callback.
     *
     * @param owner    the layout which owns this visitor.
     * @param registry the registry with which new components will be registered.
     */
    ComponentRegistrar(final BlockLayout owner, final ActionCallback registry)
    {
        this.owner = owner;
        this.registry = registry;
    }

    @Override
    public boolean enter(final Component component)
    {
        final String name;
        // Only named components whose name matches a style, ignoring case, are registered. Unnamed
        // ones are skipped.
        if ((name = component.getName()) != null && knownNames.contains(name.toLowerCase()))
        {
            // Gets the raw name, so fromString must accept the same case the component uses.
            final ReviewScreenStyle reviewScreenStyle = ReviewScreenStyle.fromString(name);
            registry.register(owner, component, reviewScreenStyle.toString(),
                    reviewScreenStyle.getClasses());
        }
        // Always true, so the traversal visits every child whatever was registered.
        return true;
    }

    @Override
    public boolean leave(final Component component)
    {
        return true;
    }
}
