package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Manages native window event listeners.
 * <p>
 *
 */
public class NativeWindowMonitor {

   static final Logger LOG
         = Logger.getLogger(NativeWindowMonitor.class);

   /**
    * This shared empty set is returned instead of null and cannot be changed, so removing from it
    * does nothing.
    */
   private static final Set<ApplicationListener> EMPTY_LISTENERS
         = Collections.emptySet();

   /**
    * The map itself is synchronized, and the sets it holds are copy-on-write sets.
    */
   private static final Map<Integer, Set<ApplicationListener>> LISTENERS
         = Collections.synchronizedMap(new HashMap<Integer, Set<ApplicationListener>>(10));

   private static final Object NATIVE_SYNC_TOKEN = new Object();

   /**
    * Guards against starting more than one polling thread; the check and set are not atomic, so
    * two threads racing can both start one.
    */
   static final AtomicBoolean POLLING = new AtomicBoolean(false);

   static {
      // initialize the native library
      System.loadLibrary("ExternalApplication-1.3.2");
      // The native library must be loaded before initialization runs.
      init_module();
   }

   private NativeWindowMonitor() {

      // prevent instantiation
   }

   /**
    * Adds a native window event listener to the current handle of the receiver.
    * If this represents a new listener for the receiver's HWND, it will be
    * added to the set of listeners for this handle, and the underlying
    * (OS-dependent) code will be added as a listener as well.
    *
    * @param listener event listener
    */
   public static void addListener(
         final ApplicationListener listener) {

      Validator.requireNonNull("listener", listener);
      final int hwnd;
      // Handles less than or equal to zero are rejected, which also excludes the -1 used for no
      // window.
      if ((hwnd = listener.getHandle()) <= 0) {
         throw new IllegalArgumentException(String.format(
               "Will not add a listener for invalid handle [%d]; a handle must be greater than zero.",
               hwnd));
      }
      Set<ApplicationListener> listeners;
      synchronized (LISTENERS) {
         if ((listeners = LISTENERS.get(hwnd)) == null) {
            listeners = new CopyOnWriteArraySet<>();
            LISTENERS.put(hwnd, listeners);
         }
      }
      // Adding the same listener again does nothing, so native listening is requested only once
      // per listener.
      if (!listeners.contains(listener)) {
         listeners.add(listener);
         final boolean listen;
         // listenTo already starts polling, so the check here normally finds POLLING already true.
         if (listen = listenTo(listener.getHandle())) {
            if (!POLLING.get()) {
               POLLING.getAndSet(true);
               new Thread(new WindowPollingTask()).start();
            }
         }
      }
   }

   private static boolean listenTo(
         final int hwnd) {

      boolean listen;
      // The native call returns nonzero when listening has started.
      if (listen = listen_to(hwnd) != 0) {
         if (!POLLING.get()) {
            POLLING.getAndSet(true);
            new Thread(new WindowPollingTask()).start();
         }
      }
      return listen;
   }

   /**
    * @param hwnd native handle
    *
    * @return Set with listeners for receiver's handle; if none are registered,
    * the static empty set will be returned.
    */
   private static Set<ApplicationListener> getListenersForHandle(
         final int hwnd) {

      final Set<ApplicationListener> listeners;
      if ((listeners = LISTENERS.get(hwnd)) == null) {
         return EMPTY_LISTENERS;
      }
      return listeners;
   }

   /**
    * Performs any OS additional initialization needed.
    */
   private static void initModule() {

      init_module();
   }

   private static native void init_module();

   /**
    * Logs a message at info level.
    *
    * @param comment message to log
    */
   public static void logInfo(
         final String comment) {

      LOG.info(comment);
   }

   /**
    * Logs a message at debug level.
    *
    * @param comment message to log
    */
   public static void logDebug(
         final String comment) {

      LOG.debug(comment);
   }

   /**
    * Logs a message at error level.
    *
    * @param comment message to log
    */
   public static void logError(
         final String comment) {

      LOG.error(comment);
   }

   /**
    * Request listening for the specified handle.
    *
    * @param hwnd window handle
    *
    * @return non-zero if listening started
    */
   private static native int listen_to(
         int hwnd);

   private static void poll() {

      new Thread(new WindowPollingTask()).start();
   }

   // non-private access from thread:
   static native void poll_windows();

   /**
    * Removes listener at the current handle.
    *
    * @param listener listener to remove
    *
    * @return true if removed
    */
   public static boolean removeListener(
         final ApplicationListener listener) {

      Validator.requireNonNull("listener", listener);
      final Set<ApplicationListener> listeners = getListenersForHandle(listener.getHandle());
      final boolean removed = listeners.remove(listener);
      // Native listening is stopped for the handle only once no listeners remain on it, and
      // global polling is turned off only once no handles are left.
      final boolean stopped = !listeners.isEmpty() || stop_listening_to(listener.getHandle()) != 0;
      LOG.info("remove listener result: " + String.valueOf(stopped));
      // Empty sets are dropped so the map does not keep entries for dead handles.
      if (listeners.isEmpty()) {
         LISTENERS.remove(listener.getHandle());
      }
      if (stopped && LISTENERS.isEmpty() && POLLING.get()) {
         POLLING.set(false);
         LOG.info("stopped the polling");
      }
      return removed & stopped;
   }

   private static boolean removeListener(
         final int hwnd) {

      final boolean stopped = stop_listening_to(hwnd) != 0;
      LOG.info("remove listener result: " + String.valueOf(stopped));
      if (stopped && POLLING.get()) {
         POLLING.set(false);
         LOG.info("stopped the polling");
      }
      return stopped;
   }

   private static native int stop_listening_to(
         int hwnd);

   /**
    * Fires a window-moved event for a particular native handle.
    *
    * @param hwnd window handle
    */
   protected static void windowMoved(
         final int hwnd) {

      for (final ApplicationListener listener : getListenersForHandle(hwnd)) {
         listener.windowMoved();
      }
   }

   /**
    * Fires a title-changed event for a particular native handle.
    *
    * @param hwnd native handle
    * @param newTitle new title for window
    */
   protected static void titleChanged(
         final int hwnd,
         final String newTitle) {

      // The cast selects the Object overload of requireNonNull.
      Validator.requireNonNull("newTitle", (Object) newTitle);
      for (final ApplicationListener listener : getListenersForHandle(hwnd)) {
         listener.titleChanged(newTitle);
      }
   }

   protected static void windowClosed(
         final int hwnd) {
      /*
       * When the window is closed, notify and then remove all of the
       * listeners for it.
       */

      for (final ApplicationListener listener : getListenersForHandle(hwnd)) {
         listener.windowClosed();
      }
      // Every listener is notified before the handle's entry is removed; polling stops once no
      // handles are left.
      LISTENERS.remove(hwnd);
      if (LISTENERS.isEmpty()) {
         POLLING.set(false);
      }
   }
}
