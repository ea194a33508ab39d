package vue.exam.driver.control.providers.appstore;

/**
 * Listens to the native window of an application, known by its handle.
 */
public interface ApplicationListener {

   int getHandle();

   void titleChanged(String title);

   void windowClosed();

   void windowMoved();
}
