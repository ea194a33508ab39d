/*
 * Extends ImageProvider without adding any methods, so its contract is unchanged.
 */
package com.dorlera.core.ui.util;

public interface ImageProviderExt extends ImageProvider {
    
}
