package com.dorlera.exam.driver.ui.swing.text.image;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Interface for classes that can resolve images 
 */
public interface ImageResolutionStrategy{
    /**
     * Returns true if the specified image can be resolved using this method
     * @return boolean
     * @param imageName String
     */
    public boolean canResolve(String imageName);
    
    /**
     * Resolves the image using this method
     * @return ImageIcon
     * @param imageName String
     */
    public ImageIcon resolve(String imageName) throws IOException;
}
