package vue.exam.driver.control.providers.appstore;

/**
 * An application that an item offers to the candidate, started and shown from its button.
 */
public interface Application extends Comparable {
   ApplicationDescriptor getDescriptor();

   int getHandle();

   boolean isAlive();

   boolean isVisible();

   void start();

   void stop();

   void toBack();

   void toFront();
}
