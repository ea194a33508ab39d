package com.dorlera.exam.module.core.util;

import javax.swing.text.AttributeSet;

/**
 * An attribute key whose toString is the given value. Swing text treats it as both a character and
 * a font attribute.
 */
public final class StyledTextUtils$CustomConstant
    implements AttributeSet.CharacterAttribute, AttributeSet.FontAttribute
{
    private final String value;

    StyledTextUtils$CustomConstant(String value)
    {
        this.value = value;
    }

    @Override
    public final String toString()
    {
        return value;
    }
}
