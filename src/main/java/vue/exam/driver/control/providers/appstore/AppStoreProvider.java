package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.AbstractServiceProvider;

/**
 * The application store of a runtime node: it describes the applications that the node's content
 * lists under {@link AttributeKey#APPLICATIONS}, and makes the applications a content node offers: the
 * node's own and those of the content node.
 */
public final class AppStoreProvider extends AbstractServiceProvider implements ApplicationStore {

   private final DescriptorFactoryProvider factories;

   /**
    * The descriptors are ordered by their own compareTo, and a descriptor that compares equal to
    * one already present is dropped. The set is filled only in onActivate.
    */
   private final SortedSet<ApplicationDescriptor> descriptors = new TreeSet<ApplicationDescriptor>();

   public AppStoreProvider(final DescriptorFactoryProvider factories) {
      super(ApplicationStore.class);
      Validator.requireNonNull("factories", factories);
      this.factories = factories;
   }

   /**
    * This does not check activation, unlike getDescriptors. Before onActivate the set is empty, so
    * only the applications listed by appList are offered.
    */
   @Override
   public final SortedSet<Application> getAvailableApplications(final ContentNode appList) {
      // A TreeSet keeps one application per compareTo position, so two applications that compare
      // as equal appear once.
      final SortedSet<Application> result = new TreeSet<Application>();
      // the applications of the store's own node reach each of its items
      for (final ApplicationDescriptor descriptor : descriptors) {
         // makeApplication is called on every request. The results are not kept between calls.
         result.add(descriptor.makeApplication());
      }
      // The attribute must be a ContentNode array, or the cast throws ClassCastException. A null
      // attribute means no applications are listed.
      final ContentNode[] apps = (ContentNode[]) appList.getAttribute(AttributeKey.APPLICATIONS);
      if (apps != null) {
         for (final ContentNode app : apps) {
            final ApplicationDescriptor descriptor = makeDescriptor(app);
            // an application that the store's node lists already (equal, not only in sort order) is not offered twice
            if (descriptors.stream().noneMatch(descriptor::equals)) {
               result.add(descriptor.makeApplication());
            }
         }
      }
      return result;
   }

   @Override
   public final SortedSet<ApplicationDescriptor> getDescriptors() {
      // Descriptors exist only after onActivate, so activation is checked before the set is handed
      // out.
      checkActivated();
      // This is a read-only view of the live set: callers cannot modify it but see what onActivate
      // adds.
      return Collections.unmodifiableSortedSet(descriptors);
   }

   @Override
   public final String getStrategyName() {
      return getClass().getName();
   }

   /**
    * Describes the application that the given content node defines.
    */
   public final ApplicationDescriptor makeDescriptor(final ContentNode appNode) {
      // A new factory is made for each node, and descriptors are not cached.
      return factories.makeDescriptorFactory(appNode).make();
   }

   @Override
   protected final void onActivate() {
      // This reads the owner's source node, not the node passed to getAvailableApplications.
      final ContentNode[] apps = (ContentNode[]) getOwner().getSourceNode().getAttribute(AttributeKey.APPLICATIONS);
      if (apps != null) {
         for (final ContentNode app : apps) {
            // A descriptor comparing equal to one already added is silently dropped.
            descriptors.add(makeDescriptor(app));
         }
      }
   }
}
