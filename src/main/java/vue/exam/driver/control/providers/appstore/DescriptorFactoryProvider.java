/*
 * Chooses and builds the provider for an application content node. A node carrying a URI yields an
 * ExternalAppProvider, one carrying only an APP_CONFIG yields a CalculatorProvider, and one with
 * neither is rejected. The constructor checks that every collaborator is non-null and loads the
 * two application icons once, so every provider built by one instance shares the same icon
 * objects.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.util.Validator;

import javax.swing.ImageIcon;

import pearson.provider.CalculatorProvider;
import pearson.provider.Provider;
import pearson.provider.ExternalAppProvider;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * Creates descriptor factories for application nodes.
 *
 * <p>
 *
 */
public class DescriptorFactoryProvider {

   private final ResourceManager resourceManager;
   private final ResourceContainer container;
   private final DisplayStyleManager lafController;
   private final DeliveryFrame deliveryFrame;
   private final Installation installation;
   /**
    * Passed only to external application providers, as are resourceManager and installation; the
    * calculator branch uses container, lafController and deliveryFrame instead.
    */
   private final LogFileNamer applicationLogFactory;
   private final TransactionalSystem transactionalSystem;
   /**
    * Set once in the constructor, to the loaded resource or to an empty ImageIcon.
    */
   private ImageIcon applicationIcon;
   private ImageIcon applicationRolloverIcon;

   public DescriptorFactoryProvider(
         final ResourceManager resourceManager,
         final ResourceContainer container,
         final DisplayStyleManager lafController,
         final DeliveryFrame deliveryFrame,
         final Installation installation,
         final LogFileNamer applicationLogFactory,
         final TransactionalSystem transactionalSystem) {

      super();
      Validator.requireNonNull("resourceManager", resourceManager);
      Validator.requireNonNull("container", container);
      Validator.requireNonNull("lafController", lafController);
      Validator.requireNonNull("deliveryFrame", deliveryFrame);
      Validator.requireNonNull("installation", installation);
      Validator.requireNonNull("applicationLogFactory", applicationLogFactory);
      Validator.requireNonNull("transactionalSystem", transactionalSystem);
      this.resourceManager = resourceManager;
      this.container = container;
      this.lafController = lafController;
      this.deliveryFrame = deliveryFrame;
      this.installation = installation;
      this.applicationLogFactory = applicationLogFactory;
      this.transactionalSystem = transactionalSystem;
      // Both icons are replaced together. If the rollover image is missing, the main image loaded
      // just before is discarded as well, and providers get blank icons instead of a construction
      // failure.
      try {
         applicationIcon = container.getImageResource(
               "System.UserInterface.Images",
               "ApplicationImage");
         applicationRolloverIcon = container.getImageResource(
               "System.UserInterface.Images",
               "ApplicationImageRollover");
      } catch (ResourceNotFoundException xcp) {
         applicationIcon = new ImageIcon();
         applicationRolloverIcon = new ImageIcon();
      }
   }

   /**
    * Creates a descriptor factory.
    *
    * @param appNode application item
    *
    * @return descriptor factory
    */
   public Provider makeDescriptorFactory(
         final ContentNode appNode) {

      // A null node is rejected up front instead of failing inside getAttribute.
      if (appNode == null) {
         throw new IllegalArgumentException("Null: appNode");
      }
      final Provider applicationProvider;
      // The URI check comes first, so a node with both a URI and an APP_CONFIG becomes an external
      // application.
      if (appNode.getAttribute(AttributeKey.URI) != null) {
         // Nodes with a URI describe an external application.
         applicationProvider = new ExternalAppProvider(
               appNode,
               resourceManager,
               applicationIcon,
               applicationRolloverIcon,
               installation,
               applicationLogFactory,
               transactionalSystem);
      } else {
         final ContentNode appConfig;
         // The config node is used only to confirm that it exists; the calculator provider
         // receives the whole application node.
         if ((appConfig = (ContentNode) appNode.getAttribute(
               AttributeKey.APP_CONFIG)) == null) {
            // Example: a node named Calc with neither attribute throws IllegalStateException
            // naming Calc.
            throw new IllegalStateException(String.format(
                  "Application node [%s] has neither a URI or an APP_CONFIG attribute.",
                  appNode.getName()));
         }
         // Create calculator application
         applicationProvider = new CalculatorProvider(
               appNode,
               applicationIcon,
               applicationRolloverIcon,
               container,
               lafController,
               deliveryFrame);
      }
      return applicationProvider;
   }
}
