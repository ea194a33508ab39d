package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

/**
 * StyledTextElementHandler that does nothing when entering and leaving an element.
 */
final class NoOpContentVisitor
    implements StyledTextElementHandler<StyledTextUtils.Content>
{
    /**
     * Both hooks are empty, so dispatching with this visitor changes nothing.
     */
    @Override
    public final void enter(Element element, StyledTextUtils.Content content)
    {
    }

    @Override
    public final void leave(Element element, StyledTextUtils.Content content)
    {
    }
}
