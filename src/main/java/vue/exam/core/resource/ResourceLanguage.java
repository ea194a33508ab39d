package vue.exam.core.resource;

import com.dorlera.util.Validator;

import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Same IDs, names, directions and Locales as the LanguageCode constants, but without resource
 * containers; keep the two lists in step.
 */
public enum ResourceLanguage {
	/**
	 * The Arabic language.
	 */
	ARABIC(                "ARA", "Arabic",               false, new Locale("ar")                ),
	/**
	 * The Bengali language.
	 */
	BENGALI(               "BEN", "Bengali",              true,  new Locale("bn")                ),
	/**
	 * The Bulgarian language.
	 */
	BULGARIAN(             "BUL", "Bulgarian",            true,  new Locale("bg")                ),
	/**
	 * The Chinese Simplified language.
	 */
	CHINESE_SIMPLIFIED(    "CHS", "Chinese (Simplified)", true,  Locale.SIMPLIFIED_CHINESE       ),
	/**
	 * The Chinese Traditional language.
	 */
	CHINESE_TRADITIONAL(   "CHT", "Chinese (Traditional)",true,  Locale.TRADITIONAL_CHINESE      ),
	/**
	 * The Croatian language.
	 */
	CROATIAN(              "HRV", "Croatian",             true,  new Locale("hr")                ),
	/**
	 * The Czech language.
	 */
	CZECH(                 "CSY", "Czech",                true,  new Locale("cs")                ),
	/**
	 * The Danish language.
	 */
	DANISH(                "DAN", "Danish",               true,  new Locale("da")                ),
	/**
	 * The Dutch language.
	 */
	DUTCH(                 "NLD", "Dutch",                true,  new Locale("nl")                ),
	/**
	 * The English UK language.
	 */
	ENGLISH_UK(            "ENG", "English (UK)",         true,  Locale.UK                       ),
	/**
	 * The English US language.
	 */
	ENGLISH_US(            "ENU", "English (US)",         true,  Locale.US                       ),
	/**
	 * The Estonian language.
	 */
	ESTONIAN(              "EST", "Estonian",             true,  new Locale("et")                ),
	/**
	 * The Farsi language.
	 */
	FARSI(                 "FAR", "Farsi",                false, new Locale("fa")                ),
	/**
	 * The Finnish language.
	 */
	FINNISH(               "FIN", "Finnish",              true,  new Locale("fi")                ),
	/**
	 * The French Canadian language.
	 */
	FRENCH_CANADIAN(       "FRC", "French (Canadian)",    true,  Locale.FRENCH                   ),
	/**
	 * The French France language.
	 */
	FRENCH_FRANCE(         "FRA", "French (France)",      true,  Locale.FRANCE                   ),
	/**
	 * The German language.
	 */
	GERMAN(                "DEU", "German",               true,  Locale.GERMAN                   ),
	/**
	 * The Greek language.
	 */
	GREEK(                 "GRE", "Greek",                true,  new Locale("el")                ),
	/**
	 * The Hebrew language.
	 */
	HEBREW(                "HEB", "Hebrew",               false, new Locale("he")                ),
	/**
	 * The Hindi language.
	 */
	HINDI(                 "HIN", "Hindi",                true,  new Locale("hi")                ),
	/**
	 * The Hungarian language.
	 */
	HUNGARIAN(             "HUN", "Hungarian",            true,  new Locale("hu")                ),
	/**
	 * The Icelandic language.
	 */
	ICELANDIC(             "ISL", "Icelandic",            true,  new Locale("is")                ),
	/**
	 * The Indonesian language.
	 */
	INDONESIAN(            "IND", "Indonesian",           true,  new Locale("id")                ),
	/**
	 * The Italian language.
	 */
	ITALIAN(               "ITA", "Italian",              true,  Locale.ITALIAN                  ),
	/**
	 * The Japanese language.
	 */
	JAPANESE(              "JPN", "Japanese",             true,  Locale.JAPANESE                 ),
	/**
	 * The Korean language.
	 */
	KOREAN(                "KOR", "Korean",               true,  Locale.KOREAN                   ),
	/**
	 * The Latvian language.
	 */
	LATVIAN(               "LAV", "Latvian",              true,  new Locale("lv")                ),
	/**
	 * The Lithuanian language.
	 */
	LITHUANIAN(            "LIT", "Lithuanian",           true,  new Locale("lt")                ),
	/**
	 * The Malayalam language.
	 */
	MALAYALAM(             "MAL", "Malayalam",            true,  new Locale("ml")                ),
	/**
	 * The Norwegian language.
	 */
	NORWEGIAN(             "NOR", "Norwegian",            true,  new Locale("no")                ),
	/**
	 * The Polish language.
	 */
	POLISH(                "POL", "Polish",               true,  new Locale("pl")                ),
	/**
	 * The Portuguese Brazilian language.
	 */
	PORTUGUESE_BRAZILIAN(  "PTB", "Portuguese (Brazilian)",true,  new Locale("pt")                ),
	/**
	 * The Portuguese Iberian language.
	 */
	PORTUGUESE_IBERIAN(    "PTG", "Portuguese (Iberian)", true,  new Locale("pt")                ),
	/**
	 * The Romanian language.
	 */
	ROMANIAN(              "RUM", "Romanian",             true,  new Locale("ro")                ),
	/**
	 * The Russian language.
	 */
	RUSSIAN(               "RUS", "Russian",              true,  new Locale("ru")                ),
	/**
	 * The Serbian language.
	 */
	SERBIAN(               "SRP", "Serbian",              true,  new Locale("sr")                ),
	/**
	 * The Slovak language.
	 */
	SLOVAK(                "SLO", "Slovak",               true,  new Locale("sk")                ),
	/**
	 * The Slovenian language.
	 */
	SLOVENIAN(             "SLV", "Slovenian",            true,  new Locale("sl")                ),
	/**
	 * The Spanish Castilian language.
	 */
	SPANISH_CASTILIAN(     "ESP", "Spanish (Castilian)",  true,  new Locale("es")                ),
	/**
	 * The Spanish Modern language.
	 */
	SPANISH_MODERN(        "ESN", "Spanish (Modern)",     true,  new Locale("es")                ),
	/**
	 * The Swedish language.
	 */
	SWEDISH(               "SVE", "Swedish",              true,  new Locale("sv")                ),
	/**
	 * The Tamil language.
	 */
	TAMIL(                 "TAM", "Tamil",                true,  new Locale("ta")                ),
	/**
	 * The Thai language.
	 */
	THAI(                  "THA", "Thai",                 true,  new Locale("th")                ),
	/**
	 * The Turkish language.
	 */
	TURKISH(               "TRK", "Turkish",              true,  new Locale("tr")                ),
	/**
	 * The Urdu language.
	 */
	URDU(                  "URD", "Urdu",                 false, new Locale("ur")                ),
	/**
	 * The Welsh language.
	 */
	WELSH(                 "WEL", "Welsh",                true,  new Locale("cy")                );
	
	/**
	 * IDs are matched ignoring case, so they must stay unique ignoring case.
	 */
	private final String id;
	private final boolean leftToRight;
	private final Locale locale;
	private final String displayName;
	
	/**
	 * Constructs a ResourceLanguage with the specified ID and name.
	 *
	 * @param id the language id.
	 * @param displayName the language name.
	 * @param leftToRight true if the language is read left to right, false if
	 *        the language is read right to left.
	 * @param locale the Locale.
	 */
	ResourceLanguage(String id, String displayName, boolean leftToRight, Locale locale) {
		Validator.requireNonNull("id",               id );
		Validator.requireNonNull("name",             displayName);
		Validator.requireNonNull("locale",           locale);
		
		this.id                = id;
		this.displayName       = displayName;
		this.leftToRight       = leftToRight;
		this.locale            = locale;
	}
	
	/**
	 * Returns the language associated with the given ID.
	 * 
	 * @param languageID the ID of the language.
	 * @return the language associated with the given ID.
	 * @exception NoSuchElementException if the language could not be
	 *            found for the ID.
	 */
	public static ResourceLanguage fromID(String languageID, @Nullable ResourceLanguage defaultValue) {
		// A null or empty ID is rejected by the validator even when a default is supplied.
		Validator.requireNotEmpty("languageID", languageID);
		// The first constant whose ID matches ignoring case is returned, so "jpn" yields JAPANESE.
		for (ResourceLanguage lc : values()) {
			if (lc.id.equalsIgnoreCase(languageID)) {
				return lc;
			}
		}
		
		// A null default makes a missing ID throw NoSuchElementException.
		if (defaultValue == null) {
			throw new NoSuchElementException("Invalid Language ID: " + languageID);
		}
		
		return defaultValue;
	}
	
	/**
	 * Returns the language associated with the given ID.
	 * 
	 * @param languageID the ID of the language.
	 * @return the language associated with the given ID.
	 * @exception NoSuchElementException if the language could not be
	 *            found for the ID.
	 */
	public static ResourceLanguage fromID(String languageID) {
		// An unknown ID throws here; use the two-argument form to fall back to a default.
		Validator.requireNotEmpty("languageID", languageID);
		for (ResourceLanguage lc : values()) {
			if (lc.id.equalsIgnoreCase(languageID)) {
				return lc;
			}
		}
		
		throw new NoSuchElementException("Invalid Language ID: " + languageID);
	}
	
	/**
	 * Returns the language associated with the given name.
	 * 
	 * @param languageName the name of the language.
	 * @return the language associated with the given name.
	 * @exception NoSuchElementException if the language could not be
	 *            found for the name.
	 */
	public static ResourceLanguage fromName(String languageName, @Nullable ResourceLanguage defaultValue) {
		// Only the full display name matches, ignoring case, for example "chinese (simplified)".
		Validator.requireNotEmpty("languageName", languageName);
		for (ResourceLanguage lc : values()) {
			if (lc.displayName.equalsIgnoreCase(languageName)) {
				return lc;
			}
		}
		
		// Without a default, an unknown name throws NoSuchElementException.
		if (defaultValue == null) {
			throw new NoSuchElementException("Invalid Language Name: " + languageName);
		}
		
		return defaultValue;
	}
	
	/**
	 * Returns the language associated with the given name.
	 *
	 * @param languageName the name of the language.
	 * @return the language associated with the given name.
	 * @exception NoSuchElementException if the language could not be
	 *            found for the name.
	 */
	public static ResourceLanguage fromName(String languageName) {
		// Same matching as the two-argument form, with no fallback.
		Validator.requireNotEmpty("languageName", languageName);
		for (ResourceLanguage lc : values()) {
			if (lc.displayName.equalsIgnoreCase(languageName)) {
				return lc;
			}
		}
		
		throw new NoSuchElementException("Invalid Language Name: " + languageName);
	}
	
	/**
	 * Returns the locale language ID.
	 * 
	 * @return the locale language ID.
	 */
	public final String getID() {
		return id;
	}
	
	/**
	 * Returns the locale locale.
	 * 
	 * @return the locale locale.
	 */
	public final Locale getLocale() {
		return locale;
	}
	
	/**
	 * Returns true if the language is read left to right, false if the language is read right to left. 
	 * 
	 * @return true if the language is read left to right, false if the language is read right to left.
	 */
	public final boolean isLeftToRight() {
		return leftToRight;
	}
	
	@Override
	public final String toString() {
		return displayName;
	}
}
