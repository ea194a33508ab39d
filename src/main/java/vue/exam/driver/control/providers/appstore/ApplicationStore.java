package vue.exam.driver.control.providers.appstore;

import java.util.SortedSet;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.Provider;

/**
 * Provider of available applications and their descriptors.
 * <p>
 *
 */
public interface ApplicationStore
      extends Provider {

   /**
    * Gets the available applications.
    *
    * @param appList current node for UI
    *
    * @return The available applications.
    */
   SortedSet<Application> getAvailableApplications(
         ContentNode appList);

   /**
    * Returns the descriptors of all applications this store knows about.
    */
   SortedSet<ApplicationDescriptor> getDescriptors();
}
