package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Comparator;
import java.util.Locale;

/**
 * Comparator that allows overriding the locale.
 *
 * @param <T> The type being compared
 */
interface LocalizedComparator<T> extends Comparator<T> {

    /**
     * Set the locale used by the comparator.
     *
     * @param locale
     */
    void setLocale( Locale locale );

}//LocalizedComparator
