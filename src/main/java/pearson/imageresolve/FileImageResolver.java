/*
 * Loads an image from a named file resource by taking the name after the first '=' in the source.
 * It reads the bytes from the resource manager and builds an icon from them, giving every resolved
 * icon the same fallback description text. A missing resource is reported as IOException.
 */
package pearson.imageresolve;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.exam.driver.ui.swing.text.image.ImageResolutionStrategy;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

import vue.exam.core.resource.ResourceContainer;

/**
 * Strategy to interpret a src in the form of 'file={fileResourceName}' as a
 * file to resolve into an ImageIcon.
 */
public class FileImageResolver implements ImageResolutionStrategy
   {
   private final ResourceManager fileResourceManager;
   private final ResourceContainer resourceContainer;
   
   public FileImageResolver(@Nonnull final ResourceManager fileResourceManager, @Nonnull final ResourceContainer resourceContainer)
      {
      if(fileResourceManager == null)
         throw new IllegalArgumentException("Null: fileResourceManager");
      if(resourceContainer == null)
         throw new IllegalArgumentException("Null: resourceContainer");
      this.fileResourceManager = fileResourceManager;
      this.resourceContainer = resourceContainer;
      }

   @Override
   public boolean canResolve(final String src)
      {
      // This is a prefix test only, so "file=a.png" and "files=a.png" both pass, while null
      // returns false.
      if(src!=null && src.startsWith("file"))
         return true;
      else
         return false;
      }

   @Override
   public ImageIcon resolve(final String src) throws IOException
      {
      if(!canResolve(src))
         throw new IllegalArgumentException("Unsupported src: "+src);
      // "file=logo.png" yields "logo.png". Without '=', indexOf gives -1, so the whole src becomes
      // the name.
      final int fileNameIndex = src.indexOf('=')+1;
      final String fileName = src.substring(fileNameIndex);
      
      final byte[] fileData = this.fileResourceManager.getResourceInBytes(fileName);
      // A null result means the resource manager found no data under that name, which leads to the
      // IOException below.
      if(fileData!=null)
         {
         final ImageIcon imageIcon = DisplayUtils.createImageIcon(fileData);
         // The description is always the generic "NoImageDescription" text, because a file
         // resource carries no description of its own.
         imageIcon.setDescription(this.resourceContainer.getPropertyResource("System.UserInterface", "NoImageDescription"));
         return imageIcon;
         }
      else
         throw new IOException("Could not locate external image: "+fileName);
      }

   }
