/*
 * Drives one external program through native methods. start launches it from the descriptor's
 * module path and command line, then registers an ApplicationWindow with NativeWindowMonitor;
 * isAlive, isVisible, toFront, toBack and stop query or act on the running process. Every native
 * call and every read or write of hwnd and visible happens under one lock shared by all instances.
 * Equality and hashing depend only on the descriptor, and ordering follows the descriptors.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.io.File;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import pearson.window.ApplicationWindow;

/**
 * Implementation of {@link Application} for external applications, driven
 * through native calls.
 * <p>
 *
 */
public final class DefaultApplication
      implements Application {

   private static final Category LOG
         = Logger.getLogger(DefaultApplication.class);

   /**
    * Synchronizes native access to this object.
    */
   private static final Object syncObject = new Object();

   /**
    * The four values below are passed unchanged to the native _start and _stop calls.
    */
   private static final int APPLICATION_START_TIMEOUT = 60000;

   private static final int APPLICATION_STOP_TIMEOUT = 250;

   private static final int FIND_WINDOW_RETRY_TIMEOUT = 250;

   private static final int FIND_WINDOW_RETRY_COUNT = 30;

   static {
      // Loading the library here, before any instance exists, makes the native methods callable;
      // the logger level is then forced to DEBUG for this class.
      System.loadLibrary("ExternalApplication-1.3.2");
      LOG.setLevel(Level.DEBUG);
   }
   private final ExecutableDescriptor descriptor;

   /**
    * Visibility
    */
   private boolean visible;

   /**
    * Handle to the window.
    */
   private int hwnd = -1;

   private boolean sixteenBit;

   private int processId;

   private int threadId;

   private int taskId;

   /**
    * Default ctor.
    */
   public DefaultApplication(
         final ExecutableDescriptor descriptor) {

      Validator.requireNonNull("descriptor", descriptor);
      this.descriptor = descriptor;
   }

   /**
    * Throws rather than returning a value for objects that are not Applications; otherwise
    * ordering follows the descriptors' own compareTo.
    */
   @Override
   public final int compareTo(
         final Object obj) {

      if (!(obj instanceof Application)) {
         throw new IllegalArgumentException(
               "Required instance of Application");
      }
      return getDescriptor().compareTo(
            ((Application) obj).getDescriptor());
   }

   @Override
   public final boolean equals(
         final Object obj) {

      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (!(obj instanceof Application)) {
         return false;
      }
      final Application theObject = (Application) obj;

      // Two applications are equal when their descriptors are, matching hashCode below.
      return descriptor.equals(theObject.getDescriptor());
   }

   @Override
   public final ExecutableDescriptor getDescriptor() {

      return descriptor;
   }

   @Override
   public final int getHandle() {

      synchronized (syncObject) {
         return hwnd;
      }
   }

   @Override
   public final int hashCode() {

      return descriptor.hashCode();
   }

   private static void logDebug(
         final Object message) {

      LOG.debug(message);

   }

   private static void logError(
         final Object message) {

      LOG.error(message);

   }

   private static void logInfo(
         final Object message) {

      LOG.info(message);

   }

   private static void logWarn(
         final Object message) {

      LOG.warn(message);

   }

   @Override
   public final boolean isAlive() {

      final boolean result;
      synchronized (syncObject) {
         result = _isAlive();
         logInfo(descriptor.getLabel() + ":"
               + Integer.toHexString(hwnd)
               + " isAlive(): " + result);
         if (!result) {
            // Clearing the handle once the process is gone makes getHandle report -1 afterwards.
            hwnd = -1;
         }
      }
      return result;
   }

   private native boolean _isAlive();

   private native boolean _isMinimized();

   @Override
   public final boolean isVisible() {

      final boolean result, isAlive;
      synchronized (syncObject) {
         // Short-circuit: _isMinimized is called only when the process is alive and the visible
         // flag is set.
         result = (isAlive = _isAlive()) && visible && !_isMinimized();

         logInfo(descriptor.getLabel() + ":"
               + Integer.toHexString(hwnd)
               + " isVisible(): " + result
               + " (isAlive(): " + isAlive + ")");
      }
      return result;
   }

   @Override
   public final void start() {

      synchronized (syncObject) {
         final String executablePath = descriptor.getModuleName();

         final String commandLineArgs = descriptor.getCommandLine();

         final File programFile = new File(executablePath);
         // Checked before the native call so that a missing executable fails with its path in the
         // message.
         if (!programFile.exists()) {
            throw new IllegalArgumentException(String.format(
                  "Cannot find executable: %s",
                  executablePath));
         }
         _start(executablePath,
                commandLineArgs,
                APPLICATION_START_TIMEOUT,
                FIND_WINDOW_RETRY_TIMEOUT,
                FIND_WINDOW_RETRY_COUNT);

         // Java code here only ever writes -1 to hwnd, so a handle above zero has to come from
         // _start. NativeWindowMonitor.addListener rejects handles not above zero, and this check
         // keeps that from happening.
         if (hwnd <= 0) {
            throw new IllegalStateException(
                  "Application could not be started: " + commandLineArgs);
         }
         logInfo(descriptor.getLabel() + ":"
               + Integer.toHexString(hwnd)
               + " Started application ("
               + commandLineArgs + ").");
         visible = true;

         // Each successful start adds a new window listener for the fresh handle.
         NativeWindowMonitor.addListener(new ApplicationWindow(this));
      }

   }

   private native void _start(
         String executablePath,
         String commandLineArgs,
         int timeout,
         int retryTimeout,
         int retryCount);

   @Override
   public final void stop() {

      synchronized (syncObject) {

         if (_isAlive()) {
            logInfo(descriptor.getLabel() + ":"
                  + Integer.toHexString(hwnd)
                  + " Stopping application ("
                  + descriptor.getApplicationFile().getAbsolutePath() + ").");
            _stop(APPLICATION_STOP_TIMEOUT);
            // The handle is cleared after a stop, so later calls log and report -1.
            hwnd = -1;
         } else {
            logWarn(descriptor.getLabel() + ":"
                  + Integer.toHexString(hwnd)
                  + " Asked to stop but not alive");
         }
         // visible is cleared even when the process was already gone.
         visible = false;
      }

   }

   private native void _stop(
         int timeout);

   @Override
   public final void toBack() {

      synchronized (syncObject) {
         if (_isAlive()) {
            logInfo(descriptor.getLabel() + ":"
                  + Integer.toHexString(hwnd)
                  + " toBack (isVisible(): " + visible + ")");

            _toBack();
         }
         // As in toFront, the flag changes whether or not the process is alive, so isVisible still
         // checks liveness itself.
         visible = false;
      }

   }

   private native void _toBack();

   @Override
   public final void toFront() {

      synchronized (syncObject) {
         if (_isAlive()) {
            logInfo(descriptor.getLabel() + ":"
                  + Integer.toHexString(hwnd)
                  + " toFront (isVisible(): " + visible + ")");

            _toFront();
         }
         visible = true;
      }

   }

   private native void _toFront();

}
