package com.dorlera.exam.driver.ui.swing.text.image;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Interface for classes that resolve image names to {@link ImageIcon} objects
 */
public interface ImageResolver{
    /**
     * Returns the icon for the given name, or throws IOException when it cannot be produced.
     */
    public ImageIcon resolve(String imageName) throws IOException;
}
