/*
 * Callback interface for system-ready and startup-complete notifications.
 */
package vue.exam.driver.init;

public interface StartupListener
{

  void systemReady();

  void startupComplete();

}
