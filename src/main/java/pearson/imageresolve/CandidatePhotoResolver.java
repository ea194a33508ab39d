/*
 * Resolves a fixed image source to the candidate's photo. When the candidate has no photo file, it
 * falls back to a packaged placeholder image. Both collaborators are checked for null at
 * construction, and resolve rejects any source that canResolve does not accept.
 */
package pearson.imageresolve;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import pearson.delivery.CandidateInfo;

import vue.exam.core.resource.ResourceContainer;

import com.dorlera.exam.driver.ui.swing.text.image.ImageResolutionStrategy;

public class CandidatePhotoResolver implements ImageResolutionStrategy 
   {
   private static String candidatePhotoSrc = "Candidate-photo"; 
   
   private final CandidateInfo candidateUser;
   
   private final ResourceContainer resourceContainer;
   
   public CandidatePhotoResolver(final ResourceContainer resourceContainer, final CandidateInfo user) {
      if(resourceContainer == null)
         throw new IllegalArgumentException("Null: resourceContainer");
      if(user == null)
         throw new IllegalArgumentException("Null: user");
      this.resourceContainer = resourceContainer;
      this.candidateUser = user;
   }
   
   
   @Override
   public boolean canResolve(final String src) 
      {
      // This is an exact, case-sensitive match, so "candidate-photo" or a null src returns false.
      return candidatePhotoSrc.equals(src); 
      }

   @Override
   public ImageIcon resolve(final String src) {
      ImageIcon imageIcon;
      if(!canResolve(src))
         throw new IllegalArgumentException("Unsupported src: "+src);
      
      final File candidatePhoto = this.candidateUser.getCandidatePhoto();
      // With no photo file, the image comes from the "CandidateNoPhoto" entry in the
      // "System.UserInterface.Images" resources.
      if (candidatePhoto == null) 
         imageIcon = new ImageIcon(resourceContainer.getImageResource("System.UserInterface.Images", "CandidateNoPhoto").getImage());
      else
         try 
            {
            imageIcon = new ImageIcon(ImageIO.read(candidatePhoto));
            }
         catch (Exception e1) 
            {
            // Any exception from reading the file or building the icon falls back to letting
            // ImageIcon load the file by its absolute path.
            imageIcon = new ImageIcon(candidatePhoto.getAbsolutePath());
            } 
      return imageIcon;
   }

}
