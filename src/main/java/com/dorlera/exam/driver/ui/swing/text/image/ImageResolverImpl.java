/*
 * Resolves an image name to an ImageIcon by asking a fixed, ordered list of strategies, and turns
 * every failure to find an image into an IOException. Only the first strategy whose canResolve
 * accepts the name has its resolve called.
 */
package com.dorlera.exam.driver.ui.swing.text.image;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Implementation of the ImageResolver interface that composes a series of 
 * ImageResolutionStrategy implementations to resolve image names.
 */
public final class ImageResolverImpl implements ImageResolver{
    //==========================================================================
    // Fields
    //==========================================================================

    private final ImageResolutionStrategy[] imageResolutionStrategies;
    
    //==========================================================================
    // Constructor
    //==========================================================================
    
    /**
     * Constructs a new instance of this class.
     * @param imageResolutionStrategies ImageResolutionStrategy[]
     */
    public ImageResolverImpl(ImageResolutionStrategy... imageResolutionStrategies){
        // Only an explicit null array is rejected. Calling with no arguments gives an empty array,
        // and then every resolve call throws IOException.
        if(imageResolutionStrategies == null){
            throw new IllegalArgumentException("Null: imageResolutionStrategies");
        }
        this.imageResolutionStrategies = imageResolutionStrategies;
    }

    //==========================================================================
    // Implementation of ImageResolver interface
    //==========================================================================
    
    /* (non-Javadoc)
     * @see com.dorlera.exam.driver.ui.swing.text.image.ImageResolver#resolve(java.lang.String)
     */
    @Override
    public final ImageIcon resolve(String imageName) throws IOException{
        ImageIcon imageIcon = null;
        for(ImageResolutionStrategy imageResolutionStrategy:imageResolutionStrategies){
            if(imageResolutionStrategy.canResolve(imageName)){
                imageIcon = imageResolutionStrategy.resolve(imageName);
                // Stops at the first accepting strategy, so if that strategy returns null the
                // later ones are not tried and the lookup fails below.
                break;
            }
        }
        // Covers both the case where no strategy accepts the name and the case where the accepting
        // strategy returned null. An IOException thrown by a strategy passes straight through.
        if(imageIcon  == null){
            throw new IOException("Image not found: " + imageName);
        }
        return imageIcon;
    }
}
