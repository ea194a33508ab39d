/*
 * Loads an image stored in the content repository. It reads the node named by the source, follows
 * its reference to the node that holds the image, and checks that this node is a graphic. It
 * builds the icon from embedded bytes when present, and otherwise hands the node's file source to
 * FileImageResolver. The icon's description comes from the node or, failing that, from a fallback
 * text resource.
 */
package pearson.imageresolve;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.driver.ui.swing.text.image.ImageResolutionStrategy;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;

/**
 * Strategy to interpret a src starting with {@code cnode:}, with the content id
 * after the '=', and resolve it into an ImageIcon.
 */
public class ContentImageResolver implements ImageResolutionStrategy
   {
   private final ContentRepository examStore;
   private final FileImageResolver fileImageResolver;
   private final ResourceContainer resourceContainer;

   public ContentImageResolver(final ContentRepository examStore, @Nonnull final FileImageResolver fileImageResolver, @Nonnull final ResourceContainer resourceContainer)
      {
      if(examStore == null)
         throw new IllegalArgumentException("Null: examStore");
      if(fileImageResolver == null)
         throw new IllegalArgumentException("Null: fileResourceImageResolver");
      if(resourceContainer == null)
         throw new IllegalArgumentException("Null: resourceContainer");
      this.examStore = examStore;
      this.fileImageResolver = fileImageResolver;
      this.resourceContainer = resourceContainer;
      }

   @Override
   public boolean canResolve(final String src)
      {
      // Only the prefix is checked; a source such as "cnode:" with no id still passes here.
      if(src!=null && src.startsWith("cnode:"))
         return true;
      else
         return false;
      }
   
   @Override
   public ImageIcon resolve(final String src) throws IOException
      {
      if(!canResolve(src))
         throw new IllegalArgumentException("Unsupported src: "+src);
      // The id is everything after the first '=', so "cnode:id=ABC" gives "ABC". With no '=',
      // indexOf returns -1, the start becomes 0 and the whole src is used as the id.
      final int contentIdStartIndex = src.indexOf('=')+1;
      final String contentId = src.substring(contentIdStartIndex);
      final ContentNode resolvedNode;
      try
         {
         final ContentNode imageNode = this.examStore.readContent(new ContentKey(contentId), false);
         resolvedNode = this.examStore.readReferencedContent(imageNode, false, true);
         }
      catch (final ContentException2 e)
         {
         // Repository failures are rethrown as IOException, keeping the original as the cause, to
         // fit this method's signature.
         throw new IOException(e);
         }
      // Only GRAPHIC nodes are accepted; any other type throws, with the received type's label in
      // the message.
      if(!resolvedNode.getType().equals(NodeType.GRAPHIC))
         throw new IllegalStateException("Invalid content node type: Expected GRAPHIC"
                  +", received "+resolvedNode.getType().getLabel());
      
      final ImageIcon imageIcon;
      // Embedded bytes take priority over a file reference.
      if(resolvedNode.getAttribute(AttributeKey.GRAPHIC_DATA)!=null)
         {
         final byte[] imageBytes = (byte[])resolvedNode.getAttribute(AttributeKey.GRAPHIC_DATA);
         imageIcon = DisplayUtils.createImageIcon(imageBytes);
         }
      else
         {
         // The SOURCE value must start with "file"; otherwise FileImageResolver.resolve throws
         // IllegalArgumentException.
         final String fileSrc = (String)resolvedNode.getAttribute(AttributeKey.SOURCE);
         imageIcon = this.fileImageResolver.resolve(fileSrc);
         }
      
      String description = (String)resolvedNode.getAttribute(AttributeKey.DESCRIPTION);
      // Nodes without a description get the localized "NoImageDescription" text instead.
      if(description==null)
         description = this.resourceContainer.getPropertyResource("System.UserInterface", "NoImageDescription");
      imageIcon.setDescription(description);
      
      return imageIcon;
      }

   }
