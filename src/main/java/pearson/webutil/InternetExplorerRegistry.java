package pearson.webutil;

import com.obtenex.winreg.RegKey;
import com.obtenex.winreg.WinRegException;
import com.dorlera.util.StringUtils2;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Provides the functions needed to read data from Internet Explorer
 * specific registry keys.
 */
public class InternetExplorerRegistry {
    /** Registry key for hkey_current_user root. */
    @SuppressWarnings("all") private static final RegKey currentUserKey = new RegKey(-2147483647);
    /** Registry key for hkey_local_machine root. */
    @SuppressWarnings("all") private static final RegKey localMachineKey = new RegKey(-2147483646);
    /** Logger for file-system info (ERROR and WARNING). */
    private static final Category logger = Logger.getLogger(InternetExplorerRegistry.class);

    /**
     * Private constructor as this storing static data only.
     */
    private InternetExplorerRegistry() {
        // Thrown so that even reflective construction fails; only the static methods are meant to
        // be used.
        throw new AssertionError("Non-instantiable class.");
    }

    /**
     * Compares the candidate string to the assumed IE version.
     * @param candidateVersion Candidate version string
     * @return -1 if candidateVersion > IEVersion
     * @return 0 if they match
     * @return +1 if candidateVersion < IEVersion
     */
    public static int compareIEVersion(final String candidateVersion) {
        // When converting to doubles, make sure 6.00 > 6 is correct by turning
        // the string "6.0.2600.5512" into "6.00.2600.5512"
        String candidate = StringUtils2.extractDecimal(StringUtils2.replace(candidateVersion, ".0.", ".00."));
        String assumed = getIEVersion();
        // Returning -1 here means callers treat the candidate as newer than an installed version
        // that cannot be read.
        if (assumed == null) {
            return -1; // The IE version could not be read from the registry
        }
        assumed = StringUtils2.extractDecimal(StringUtils2.replace(assumed, ".0.", ".00."));
        // The sign is the reverse of compareTo: a candidate newer than the installed version gives
        // -1, an older one +1.
        double diff = (Double.valueOf(assumed) - Double.valueOf(candidate));
        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return +1;
        }
        return 0;
    }

    /**
     * Obtain the computer name from the registry key.
     * @return computer name from "SYSTEM\\CurrentControlSet\\Control\\ComputerName\\ComputerName"
     * null if not found
     */
    public static String getComputerName() {
        String computerName = null;
        try {
            // 131097 = KEY_READ
            RegKey key = localMachineKey.openKey("SYSTEM\\CurrentControlSet\\Control\\ComputerName\\ComputerName", false, 131097);
            // Any registry failure leaves the name null without logging, unlike the folder lookups
            // below, which log a warning.
            computerName = (String) key.getValue("ComputerName");
        } catch (WinRegException e) {
        }
        return computerName;
    }

    /**
     * @return String value of name cookie folder path.
     */
    public static String getCookieFolderPath() {
        String cookieFolderPath = null;
        try {
            RegKey key = currentUserKey.openKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", false);
            cookieFolderPath = (String) key.getValue("Cookies");
        } catch (WinRegException e) {
            logger.warn("Unable to access the Windows registry key to obtain the cookies folder. " + e.getMessage());
        }
        return cookieFolderPath;
    }

    /**
     * Access the registry for the IE version.
     * @return String version.
     */
    public static String getIEVersion() {
        // svcVersion is read first; the older Version value is used only when svcVersion is absent
        // or unreadable.
        String value = ieSvcVersion();

        if (value == null) {
            value = ieVersionFromRegistry();
        }
        return value;
    }

    /**
     * Write an info message to the log indicating the version of IE.
     */
    public static void logIEVersion() {
        String ieVersion = getIEVersion();
        // A null from both registry lookups is logged as "Earlier than 4.0".
        logger.info("Web exam delivery started (Internet Explorer version: " + (ieVersion == null ? "Earlier than 4.0" : ieVersion + ")"));
    }

    /**
     * @return true if the operating system is Windows 8 or later.
     */
    public static Boolean isSystemWindowsEightOrGreater() {
        try {
            // 6.2 is the Windows 8 version number, and "10.0" also passes. A value with more than
            // one dot, such as "6.3.9600", does not parse and yields false.
            Float osVersion = Float.parseFloat(System.getProperty("os.version"));
            if (osVersion >= 6.2f) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return Temporary files folder path for the Internet Explorer browser.
     */
    public static String getIETemporaryFilesFolderPath() {
        // From Windows 8 on, the Cache shell folder is returned as stored. Earlier systems get the
        // Content.IE5 subfolder appended.
        if (isSystemWindowsEightOrGreater()) {
            return ieCacheFolderValue();
        }
        return ieTempFilesFolderPath();
    }

    /**
     * @return URL history folder path for the Internet Explorer browser.
     */
    public static String getIEURLHistoryFolderPath() {
        // Same split as for temporary files: History as stored from Windows 8 on, otherwise with
        // History.IE5 appended.
        if (isSystemWindowsEightOrGreater()) {
            return ieHistoryFolderValue();
        }
        return ieHistoryFolderPath();
    }

    /**
     * @return String value of Internet Explorer temporary files folder path.
     */
    private static String ieTempFilesFolderPath() {
        String ieTemporaryFilesFolderPath = null;
        try {
            RegKey key = currentUserKey.openKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", false);
            ieTemporaryFilesFolderPath = key.getValue("Cache") + "\\Content.IE5";
        } catch (WinRegException e) {
            logger.warn("Unable to access the Windows registry key to obtain the IE temporary files folder. " + e.getMessage());
        }
        return ieTemporaryFilesFolderPath;
    }

    /**
     * @return String value of Internet Explorer url history folder path.
     */
    private static String ieHistoryFolderPath() {
        String ieURLHistoryFolderPath = null;
        try {
            RegKey key = currentUserKey.openKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", false);
            ieURLHistoryFolderPath = key.getValue("History") + "\\History.IE5";
        } catch (WinRegException e) {
            logger.warn("Unable to access the Windows registry key to obtain the IE URL history folder. " + e.getMessage());
        }
        return ieURLHistoryFolderPath;
    }

    /**
     * @return String value of name Internet Explorer cache folder.
     */
    private static String ieCacheFolderValue() {
        String ieTemporaryFilesFolderPath = null;
        try {
            RegKey key = currentUserKey.openKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", false);
            ieTemporaryFilesFolderPath = (String) key.getValue("Cache");
        } catch (WinRegException e) {
            logger.warn("Unable to access the Windows registry key to obtain the IE temporary files folder. " + e.getMessage());
        }
        return ieTemporaryFilesFolderPath;
    }

    /**
     * @return String value of Internet Explorer history folder.
     */
    private static String ieHistoryFolderValue() {
        String ieURLHistoryFolderPath = null;
        try {
            RegKey key = currentUserKey.openKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", false);
            ieURLHistoryFolderPath = (String) key.getValue("History");
        } catch (WinRegException e) {
            logger.warn("Unable to access the Windows registry key to obtain the IE URL history folder. " + e.getMessage());
        }
        return ieURLHistoryFolderPath;
    }

    /**
     * Access the registry for the IE version. This is the newer method.
     * @return String version from key "SOFTWARE\\Microsoft\\Internet Explorer\\svcVersion"
     */
    private static String ieSvcVersion() {
        String value = null;
        try {
            // 131097 = KEY_READ
            RegKey key = localMachineKey.openKey("Software\\Microsoft\\Internet Explorer", false, 131097);
            // Null when the key or value is missing, which makes getIEVersion fall back to the
            // older Version value.
            value = (String) key.getValue("svcVersion");
        } catch (WinRegException e) {
        }
        return value;
    }

    /**
     * Access the registry for the IE version. This is the older method.
     * @return String version from key "SOFTWARE\\Microsoft\\Internet Explorer\\Version"
     */
    private static String ieVersionFromRegistry() {
        String value = null;
        try {
            // 131097 = KEY_READ
            RegKey key = localMachineKey.openKey("Software\\Microsoft\\Internet Explorer", false, 131097);
            // Last resort; a null here reaches callers as an unknown version.
            value = (String) key.getValue("Version");
        } catch (WinRegException e) {
        }
        return value;
    }

}
