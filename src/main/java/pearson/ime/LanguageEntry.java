/*
 * Lists the supported input languages. Each has a code and a locale, and may have IME data: the
 * IME window's class name, a registry setting, a window dimension and a character subset.
 * requiresRepositioning and requiresRegistryUpdate depend only on whether the window class name
 * and registry entry are present, so of the current constants only the two TRADITIONAL_CHINESE_*
 * variants report true. fromCode looks up a code without regard to case, and getNext cycles
 * through the constants in declaration order.
 */
package pearson.ime;

import com.sun.jna.platform.win32.WinReg;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.im.InputSubset;
import java.util.Locale;

public enum LanguageEntry
{
    /**
     * Constants built with only a code and a locale, or with a subset as well, get null IME window
     * data and need neither repositioning nor a registry update.
     */
    ENGLISH ("en-100", Locale.US),
    RUSSIAN ("ru-200", new Locale ("ru", "RU")),
    GREEK ("el-300", new Locale ("el", "GR")),
    HEBREW ("he-400", new Locale ("he", "IL")),
    SIMPLIFIED_CHINESE ("zh-500", Locale.SIMPLIFIED_CHINESE, InputSubset.SIMPLIFIED_HANZI),

    /**
     * The Bopomofo and Pinyin variants share a window class, registry key and value name, and
     * differ only in the registry value text and the dimension.
     */
    TRADITIONAL_CHINESE_BOPOMOFO ("zh-600", Locale.TRADITIONAL_CHINESE, "SYSIME7_READING_UI",
        new WindowsRegistryEntry (WinReg.HKEY_CURRENT_USER, "Software\\Microsoft\\Windows\\CurrentVersion\\ime\\IMTC10", "Keyboard Layout Setting.New Phonetic", "0x00020010"),
        new Dimension (19, 53),
        InputSubset.TRADITIONAL_HANZI),

    TRADITIONAL_CHINESE_PINYIN ("zh-601", Locale.TRADITIONAL_CHINESE, "SYSIME7_READING_UI",
        new WindowsRegistryEntry (WinReg.HKEY_CURRENT_USER, "Software\\Microsoft\\Windows\\CurrentVersion\\ime\\IMTC10", "Keyboard Layout Setting.New Phonetic", "0x00100022"),
        new Dimension (67, 17),
        InputSubset.TRADITIONAL_HANZI),

    HONG_KONG_CANTONESE ("zh-610", Locale.TRADITIONAL_CHINESE, InputSubset.TRADITIONAL_HANZI),

    /**
     * Character.UnicodeBlock is a Character.Subset, so a Unicode block serves here where the other
     * constants use an InputSubset.
     */
    JAPANESE ("ja-700", Locale.JAPAN, Character.UnicodeBlock.HIRAGANA);

    /* Fields *****************************************************************/

    public static final LanguageEntry DEFAULT = ENGLISH;

    private final String code;

    private final Locale locale;

    private final String imeWindowTitle;

    private final WindowsRegistryEntry imeReg;

    private final Dimension imeWindowDimension;

    private final Character.Subset imeCharacterSubset;

    /* Constructors ***********************************************************/

    LanguageEntry (String code, Locale locale)
    {
        this (code, locale, null, null, null, null);
    }

    LanguageEntry (String code, Locale locale, Character.Subset subset)
    {
        this (code, locale, null, null, null, subset);
    }

    LanguageEntry (String code, Locale locale, String imeWindowTitle, WindowsRegistryEntry imeReg, Dimension imeWindowDimension, Character.Subset imeCharacterSubset)
    {
        this.code = code;
        this.locale = locale;
        this.imeWindowTitle = imeWindowTitle;
        this.imeReg = imeReg;
        this.imeWindowDimension = imeWindowDimension;
        this.imeCharacterSubset = imeCharacterSubset;
    }

    /* Methods ****************************************************************/

    public final String getCode()
    {
        return code;
    }

    public final Locale getLocale()
    {
        return locale;
    }

    public final String getImeWindowTitle()
    {
        return imeWindowTitle;
    }

    public final WindowsRegistryEntry getImeReg()
    {
        return imeReg;
    }

    public final Dimension getImeWindowDimension()
    {
        return imeWindowDimension;
    }

    public final Character.Subset getImeCharacterSubset()
    {
        return imeCharacterSubset;
    }

    public final boolean isDefault()
    {
        // Comparing enum constants with equals matches identity, so only ENGLISH reports true.
        return DEFAULT.equals (this);
    }

    public final boolean requiresRepositioning()
    {
        return imeWindowTitle != null;
    }

    public final boolean requiresRegistryUpdate()
    {
        return imeReg != null;
    }

    public static LanguageEntry fromCode (String code)
    {
        Validator.requireNonNull ("code", (Object) code);

        for (LanguageEntry entry : values())
        {
            // Matching ignores case, so "ZH-600" selects TRADITIONAL_CHINESE_BOPOMOFO.
            if (code.equalsIgnoreCase (entry.getCode()))
            {
                return entry;
            }
        }

        // An unknown code throws instead of returning null.
        throw new IllegalArgumentException ("Invalid LanguageEntry code: " + code);
    }

    public final LanguageEntry getNext()
    {
        // The index wraps to the first constant: JAPANESE has ordinal 8 of 9 constants, so (8 + 1)
        // % 9 = 0 gives ENGLISH.
        return values() [(ordinal() + 1) % values().length];
    }

    @Override
    public final String toString()
    {
        return name() + " [" + code + "]";
    }
}
