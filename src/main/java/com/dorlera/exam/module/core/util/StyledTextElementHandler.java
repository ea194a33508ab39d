/*
 * Callback pair a visitor invokes when entering and leaving an element.
 */
package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

interface StyledTextElementHandler<T> {
    void enter(Element element, T data);

    void leave(Element element, T data);
}
