package pearson.imageresolve;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.color.CMMException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageUtils
   {
   
   private ImageUtils()
      { }
   
   /**
    * CMMException from a colour profile ImageIO cannot handle falls back to the ImageIcon decoder.
    */
   public static Image fromBytes(final byte[] imageBytes)
         throws IOException
      {
      try
         {
         return ImageIO.read(new ByteArrayInputStream(imageBytes));
         }
      catch (final CMMException e)
         {
         return new ImageIcon(imageBytes).getImage();
         }
      }
   
   /**
    * Width is fixed at 100; height is aspectRatio times 100, e.g. 0.75 gives 75, truncated toward
    * zero.
    */
   public static BufferedImage resizeImageForThumbnail(final BufferedImage imageToResize, final int imageType, final double aspectRatio)
      {
      final int width = 100;
      final int height = new Double(aspectRatio * width).intValue();
      final BufferedImage resizedImage = new BufferedImage(width, height, imageType);
      final Graphics2D g = resizedImage.createGraphics();
      g.drawImage(imageToResize, 0, 0, width, height, null);
      g.dispose();
      return resizedImage;
      }

   }
