package com.dorlera.sysinfo;

import com.dorlera.interceptor.LibraryLocator;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Java class to access various system information.
 *
 */
public final class SystemInformation {
    private static final Category       LOG                      = Logger.getLogger("LogToFile");

    /**
     * Largest value of the unsigned 32-bit native counter; the counter wraps to zero after it.
     */
    private static final long           MAX_NATIVE_TICKS         = 4294967295L;

    private static final Properties     SYSTEM_PROPERTIES        = System.getProperties();

    /**
     * These two fields persist between calls and are guarded by the class lock taken in
     * getTickCount.
     */
    private static long                 accumulatedTicks         = 0;
    private static long                 lastTickCount            = 0;
    private static boolean              libraryLoaded            = false;

    private static final String         PROGRAM_FILES_X86        = "ProgramFiles(x86)";

    /**
     * Prevents instantiation.
     */
    private SystemInformation() {
    }

    private static void logJavaSystemInfo() {
        LOG.info("    Java Environment Information:");
        LOG.info("        Bootclass Path                             : " + getJavaBootClassPath());
        LOG.info("        Class Path                                 : " + getJavaClassPath());
        LOG.info("        Class Version                              : " + getJavaClassVersion());
        LOG.info("        Default Locale                             : "
            + Locale.getDefault().getDisplayName());
        LOG.info("        Java Home Path                             : " + getJavaHome());
        LOG.info("        Library Path                               : " + getJavaLibraryPath());
        LOG.info("        Temp Path                                  : "
            + getTempDirectory().getPath());
        LOG.info("        User Home Path                             : " + getUserHome());
        LOG.info("        Vendor                                     : " + getJavaVendor());
        LOG.info("        Vendor URL                                 : " + getJavaVendorURL());
        LOG.info("        Version                                    : " + getJavaVersion());
    }

    /**
     * Returns the sun.boot.class.path property.
     */
    public static String getJavaBootClassPath() {
        return SYSTEM_PROPERTIES.getProperty("sun.boot.class.path");
    }

    /**
     * Returns the java.class.path property.
     */
    public static String getJavaClassPath() {
        return SYSTEM_PROPERTIES.getProperty("java.class.path");
    }

    /**
     * Returns the java.class.version property.
     */
    public static String getJavaClassVersion() {
        return SYSTEM_PROPERTIES.getProperty("java.class.version");
    }

    /**
     * Returns the java.home property.
     */
    public static File getJavaHome() {
        return new File(SYSTEM_PROPERTIES.getProperty("java.home"));
    }

    /**
     * Returns the java.library.path property.
     */
    public static String getJavaLibraryPath() {
        return SYSTEM_PROPERTIES.getProperty("java.library.path");
    }

    /**
     * Returns the java.vendor property.
     */
    public static String getJavaVendor() {
        return SYSTEM_PROPERTIES.getProperty("java.vendor");
    }

    /**
     * Returns the java.vendor.url property.
     */
    public static URL getJavaVendorURL() {
        URL url = null;
        try {
            url = new URL(SYSTEM_PROPERTIES.getProperty("java.vendor.url"));
        } catch (final MalformedURLException ex) {
            // ignore
        }
        return url;
    }

    /**
     * Returns the java.version property.
     */
    public static String getJavaVersion() {
        return SYSTEM_PROPERTIES.getProperty("java.version");
    }

    /**
     * This method uses reflection to find the loaded libraries. If that fails, an empty list is
     * returned.
     */
    public static List<String> getLoadedLibraries() {
        final List<String> libs = new ArrayList<String>();

        try {
            // Reads a private field of ClassLoader; any failure, including an absent field or
            // denied access, ends in the catch and yields an empty list.
            final Field libName = ClassLoader.class.getDeclaredField("loadedLibraryNames");

            libName.setAccessible(true);

            final Vector<String> libLoaded = (Vector<String>) libName.get(ClassLoader
                .getSystemClassLoader());
            libs.addAll(libLoaded);

        } catch (final Exception e) {
            // Ignore and return empty list
        }
        return libs;
    }

    /**
     * Returns the color depth of the main screen.
     */
    public static int getScreenColorDepth() {
        final DisplayMode displayMode = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDisplayMode();

        final int bitDepth = displayMode.getBitDepth();

        // DisplayMode reports -1 when the depth is unknown or several depths are in use; that case
        // is returned as 0.
        return (bitDepth == -1) ? 0 : bitDepth;
    }

    /**
     * Returns the refresh rate of the main screen.
     */
    public static int getScreenRefreshRate() {
        final DisplayMode displayMode = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDisplayMode();

        // May return DisplayMode.REFRESH_RATE_UNKNOWN, which is 0, when the rate is not known.
        return displayMode.getRefreshRate();
    }

    /**
     * Returns the temp directory.
     */
    public static File getTempDirectory() {
        return new File(SYSTEM_PROPERTIES.getProperty("java.io.tmpdir"));
    }

    /**
     * Returns the accumulated system tick count. The native counter wraps around after
     * 0xFFFFFFFF, so if the count gets lower, the wrap-around is compensated.
     */
    // synchronized because of accumulatedTicks and lastTickCount
    public static synchronized long getTickCount() {
        final long result;

        // Without the native library (a machine that has none) the count is the JVM's millisecond clock.
        final long currentTickCount = loadLibrary() ? getTickCountNative() : System.nanoTime() / 1000000L;
        // A negative difference means the native counter wrapped. With last 4294967290 and current
        // 5, the step is 5 - 4294967290 + 4294967296 = 11.
        final long difference = currentTickCount - lastTickCount;
        if (difference < 0) {
            // Adding MAX_NATIVE_TICKS + 1 restores the true step across one wrap; more than one
            // wrap between calls cannot be detected.
            accumulatedTicks += difference + MAX_NATIVE_TICKS + 1;
        } else {
            accumulatedTicks += difference;
        }
        // The very first call adds the whole native count, since lastTickCount starts at 0.
        lastTickCount = currentTickCount;
        result = accumulatedTicks;

        return result;
    }

    /**
     * This native function retrieves the native tick count.
     */
    private static native long getTickCountNative();

    /**
     * Returns the user.home property.
     */
    public static File getUserHome() {
        return new File(SYSTEM_PROPERTIES.getProperty("user.home"));
    }

    /**
     * Returns the user.name property.
     */
    public static String getUserName() {
        return SYSTEM_PROPERTIES.getProperty("user.name");
    }

    /**
     * Return true if the architecture is 64Bit (native). This is based on the existence of the
     * environment variable ProgramFiles(x86).
     */
    public static boolean is64BitArchitecture() {
        // Only the presence of the variable is tested; on hosts that never set it this returns
        // false.
        return (System.getenv(PROGRAM_FILES_X86) != null) ? true : false;
    }

    /**
     * Load the native library.
     */
    private static boolean loadLibrary() {
        // The flag is read and written without a lock, so two callers outside getTickCount may
        // both load the library.
        if (libraryLoaded) {
            return true;
        }

        final LibraryLocator libLocator = new LibraryLocator("SystemInformation", 2, 0, 10);
        final String libName = libLocator.findLibraryName();
        if (libName == null) {
            return false;
        }

        // Must precede any native call, or the native methods fail with UnsatisfiedLinkError.
        System.loadLibrary(libName);

        libraryLoaded = true;
        return true;
    }

    private static void logDebug(final String msg) {
        // Each log call holds the LOG monitor, so messages logged through these helpers do not
        // interleave.
        synchronized (LOG) {
            LOG.debug(msg);
        }
    }

    private static void logError(final String msg) {
        synchronized (LOG) {
            LOG.error(msg);
        }
    }

    private static void logInfo(final String msg) {
        synchronized (LOG) {
            LOG.info(msg);
        }
    }

    /**
     * Logs native system information.
     */
    private native static void logNativeSystemInfo();

    /**
     * Logs Java & native system info to log file.
     */
    public static void logSystemInfo() {
        // The native library must be loaded before the native logging call that follows the Java
        // part.
        final boolean loaded = loadLibrary();
        logJavaSystemInfo();
        if (loaded) {
            logNativeSystemInfo();
        }
    }

    private static void logWarning(final String msg) {
        synchronized (LOG) {
            LOG.warn(msg);
        }
    }

    /**
     * Restricts the application to a single CPU core.
     */
    public static void setSingleCoreAffinity() {
        if (loadLibrary()) {
            setSingleCoreAffinityNative();
        }
    }

    /**
     * Restricts the application to a single CPU core.
     */
    private static native void setSingleCoreAffinityNative();
}
