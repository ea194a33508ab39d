package vue.exam.core.resource;

import com.dorlera.util.Validator;

import org.jetbrains.annotations.Nullable;

import java.net.URL;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Each constant ties a short ID and display name to a text direction, a Locale and the classpath
 * path of its resource container.
 */
public enum LanguageCode {
	/**
	 * The Arabic language.
	 */
	ARABIC(                "ARA", "Arabic",               false, new Locale("ar"),                "vue/exam/core/resource/language/ARAResourceContainer.zip"),
	/**
	 * The Bengali language.
	 */
	BENGALI(               "BEN", "Bengali",              true,  new Locale("bn"),                "vue/exam/core/resource/language/BENResourceContainer.zip"),
	/**
	 * The Bulgarian language.
	 */
	BULGARIAN(             "BUL", "Bulgarian",            true,  new Locale("bg"),                "vue/exam/core/resource/language/BULResourceContainer.zip"),
	/**
	 * The Chinese Simplified language.
	 */
	CHINESE_SIMPLIFIED(    "CHS", "Chinese (Simplified)", true,  Locale.SIMPLIFIED_CHINESE,       "vue/exam/core/resource/language/CHSResourceContainer.zip"),
	/**
	 * The Chinese Traditional language.
	 */
	CHINESE_TRADITIONAL(   "CHT", "Chinese (Traditional)",true,  Locale.TRADITIONAL_CHINESE,      "vue/exam/core/resource/language/CHTResourceContainer.zip"),
	/**
	 * The Croatian language.
	 */
	CROATIAN(              "HRV", "Croatian",             true,  new Locale("hr"),                "vue/exam/core/resource/language/HRVResourceContainer.zip"),
	/**
	 * The Czech language.
	 */
	CZECH(                 "CSY", "Czech",                true,  new Locale("cs"),                "vue/exam/core/resource/language/CSYResourceContainer.zip"),
	/**
	 * The Danish language.
	 */
	DANISH(                "DAN", "Danish",               true,  new Locale("da"),                "vue/exam/core/resource/language/DANResourceContainer.zip"),
	/**
	 * The Dutch language.
	 */
	DUTCH(                 "NLD", "Dutch",                true,  new Locale("nl"),                "vue/exam/core/resource/language/NLDResourceContainer.zip"),
	/**
	 * The English UK language.
	 */
	ENGLISH_UK(            "ENG", "English (UK)",         true,  Locale.UK,                       "vue/exam/core/resource/language/ENGResourceContainer.zip"),
	/**
	 * The English US language.
	 */
	ENGLISH_US(            "ENU", "English (US)",         true,  Locale.US,                       "vue/exam/core/resource/language/ENUResourceContainer.zip"),
	/**
	 * The Estonian language.
	 */
	ESTONIAN(              "EST", "Estonian",             true,  new Locale("et"),                "vue/exam/core/resource/language/ESTResourceContainer.zip"),
	/**
	 * The Farsi language.
	 */
	FARSI(                 "FAR", "Farsi",                false, new Locale("fa"),                "vue/exam/core/resource/language/FARResourceContainer.zip"),
	/**
	 * The Finnish language.
	 */
	FINNISH(               "FIN", "Finnish",              true,  new Locale("fi"),                "vue/exam/core/resource/language/FINResourceContainer.zip"),
	/**
	 * The French Canadian language.
	 */
	FRENCH_CANADIAN(       "FRC", "French (Canadian)",    true,  Locale.FRENCH,                   "vue/exam/core/resource/language/FRCResourceContainer.zip"),
	/**
	 * The French France language.
	 */
	FRENCH_FRANCE(         "FRA", "French (France)",      true,  Locale.FRANCE,                   "vue/exam/core/resource/language/FRAResourceContainer.zip"),
	/**
	 * The German language.
	 */
	GERMAN(                "DEU", "German",               true,  Locale.GERMAN,                   "vue/exam/core/resource/language/DEUResourceContainer.zip"),
	/**
	 * The Greek language.
	 */
	GREEK(                 "GRE", "Greek",                true,  new Locale("el"),                "vue/exam/core/resource/language/GREResourceContainer.zip"),
	/**
	 * The Hebrew language.
	 */
	HEBREW(                "HEB", "Hebrew",               false, new Locale("he"),                "vue/exam/core/resource/language/HEBResourceContainer.zip"),
	/**
	 * The Hindi language.
	 */
	HINDI(                 "HIN", "Hindi",                true,  new Locale("hi"),                "vue/exam/core/resource/language/HINResourceContainer.zip"),
	/**
	 * The Hungarian language.
	 */
	HUNGARIAN(             "HUN", "Hungarian",            true,  new Locale("hu"),                "vue/exam/core/resource/language/HUNResourceContainer.zip"),
	/**
	 * The Icelandic language.
	 */
	ICELANDIC(             "ISL", "Icelandic",            true,  new Locale("is"),                "vue/exam/core/resource/language/ISLResourceContainer.zip"),
	/**
	 * The Indonesian language.
	 */
	INDONESIAN(            "IND", "Indonesian",           true,  new Locale("id"),                "vue/exam/core/resource/language/INDResourceContainer.zip"),
	/**
	 * The Italian language.
	 */
	ITALIAN(               "ITA", "Italian",              true,  Locale.ITALIAN,                  "vue/exam/core/resource/language/ITAResourceContainer.zip"),
	/**
	 * The Japanese language.
	 */
	JAPANESE(              "JPN", "Japanese",             true,  Locale.JAPANESE,                 "vue/exam/core/resource/language/JPNResourceContainer.zip"),
	/**
	 * The Korean language.
	 */
	KOREAN(                "KOR", "Korean",               true,  Locale.KOREAN,                   "vue/exam/core/resource/language/KORResourceContainer.zip"),
	/**
	 * The Latvian language.
	 */
	LATVIAN(               "LAV", "Latvian",              true,  new Locale("lv"),                "vue/exam/core/resource/language/LAVResourceContainer.zip"),
	/**
	 * The Lithuanian language.
	 */
	LITHUANIAN(            "LIT", "Lithuanian",           true,  new Locale("lt"),                "vue/exam/core/resource/language/LITResourceContainer.zip"),
	/**
	 * The Malayalam language.
	 */
	MALAYALAM(             "MAL", "Malayalam",            true,  new Locale("ml"),                "vue/exam/core/resource/language/MALResourceContainer.zip"),
	/**
	 * The Norwegian language.
	 */
	NORWEGIAN(             "NOR", "Norwegian",            true,  new Locale("no"),                "vue/exam/core/resource/language/NORResourceContainer.zip"),
	/**
	 * The Polish language.
	 */
	POLISH(                "POL", "Polish",               true,  new Locale("pl"),                "vue/exam/core/resource/language/POLResourceContainer.zip"),
	/**
	 * The Portuguese Brazilian language.
	 */
	PORTUGUESE_BRAZILIAN(  "PTB", "Portuguese (Brazilian)",true,  new Locale("pt"),                "vue/exam/core/resource/language/PTBResourceContainer.zip"),
	/**
	 * The Portuguese Iberian language.
	 */
	PORTUGUESE_IBERIAN(    "PTG", "Portuguese (Iberian)", true,  new Locale("pt"),                "vue/exam/core/resource/language/PTGResourceContainer.zip"),
	/**
	 * The Romanian language.
	 */
	ROMANIAN(              "RUM", "Romanian",             true,  new Locale("ro"),                "vue/exam/core/resource/language/RUMResourceContainer.zip"),
	/**
	 * The Russian language.
	 */
	RUSSIAN(               "RUS", "Russian",              true,  new Locale("ru"),                "vue/exam/core/resource/language/RUSResourceContainer.zip"),
	/**
	 * The Serbian language.
	 */
	SERBIAN(               "SRP", "Serbian",              true,  new Locale("sr"),                "vue/exam/core/resource/language/SRPResourceContainer.zip"),
	/**
	 * The Slovak language.
	 */
	SLOVAK(                "SLO", "Slovak",               true,  new Locale("sk"),                "vue/exam/core/resource/language/SLOResourceContainer.zip"),
	/**
	 * The Slovenian language.
	 */
	SLOVENIAN(             "SLV", "Slovenian",            true,  new Locale("sl"),                "vue/exam/core/resource/language/SLVResourceContainer.zip"),
	/**
	 * The Spanish Castilian language.
	 */
	SPANISH_CASTILIAN(     "ESP", "Spanish (Castilian)",  true,  new Locale("es"),                "vue/exam/core/resource/language/ESPResourceContainer.zip"),
	/**
	 * The Spanish Modern language.
	 */
	SPANISH_MODERN(        "ESN", "Spanish (Modern)",     true,  new Locale("es"),                "vue/exam/core/resource/language/ESNResourceContainer.zip"),
	/**
	 * The Swedish language.
	 */
	SWEDISH(               "SVE", "Swedish",              true,  new Locale("sv"),                "vue/exam/core/resource/language/SVEResourceContainer.zip"),
	/**
	 * The Tamil language.
	 */
	TAMIL(                 "TAM", "Tamil",                true,  new Locale("ta"),                "vue/exam/core/resource/language/TAMResourceContainer.zip"),
	/**
	 * The Thai language.
	 */
	THAI(                  "THA", "Thai",                 true,  new Locale("th"),                "vue/exam/core/resource/language/THAResourceContainer.zip"),
	/**
	 * The Turkish language.
	 */
	TURKISH(               "TRK", "Turkish",              true,  new Locale("tr"),                "vue/exam/core/resource/language/TRKResourceContainer.zip"),
	/**
	 * The Urdu language.
	 */
	URDU(                  "URD", "Urdu",                 false, new Locale("ur"),                "vue/exam/core/resource/language/URDResourceContainer.zip"),
	/**
	 * The Welsh language.
	 */
	WELSH(                 "WEL", "Welsh",                true,  new Locale("cy"),                "vue/exam/core/resource/language/WELResourceContainer.zip");
	
	/**
	 * IDs are matched without regard to case, so no two constants may share an ID that differs
	 * only in case.
	 */
	private final String id;
	private final boolean leftToRight;
	private final Locale locale;
	/**
	 * Display names are used for lookup by fromName and as the toString value, so they must stay
	 * unique ignoring case.
	 */
	private final String displayName;
	/**
	 * A path for the system class loader, with no leading slash.
	 */
	private final String resourceLocation;
	
	/**
	 * Constructs a LanguageCode with the specified ID and name.
	 *
	 * @param id the language id.
	 * @param displayName the language name.
	 * @param leftToRight true if the language is read left to right, false if
	 *        the language is read right to left.
	 * @param locale the Locale.
	 * @param resourceLocation the location of the language resource container.
	 */
	LanguageCode(String id, String displayName, boolean leftToRight, Locale locale, String resourceLocation) {
		// A null argument here fails while the enum class is initialised, so no constant of this
		// type could be used at all.
		Validator.requireNonNull("id",               id               );
		Validator.requireNonNull("name",             displayName      );
		Validator.requireNonNull("locale",           locale           );
		Validator.requireNonNull("resourceLocation", resourceLocation );
		
		this.id                = id              ;
		this.displayName       = displayName     ;
		this.leftToRight       = leftToRight     ;
		this.locale            = locale          ;
		this.resourceLocation  = resourceLocation;
	}
	
	/**
	 * Returns the language associated with the given ID.
	 * 
	 * @param languageID the ID of the language.
	 * @return the language associated with the given ID.
	 * @exception NoSuchElementException if the language could not be
	 *            found for the ID.
	 */
	public static LanguageCode fromID(String languageID, @Nullable LanguageCode defaultValue) {
		// An empty or null ID is rejected by the validator before any lookup, even when a default
		// is given.
		Validator.requireNotEmpty("languageID", languageID);
		// Linear scan over all constants; the first constant whose ID matches ignoring case wins,
		// so "enu" returns ENGLISH_US.
		for (LanguageCode lc : values()) {
			if (lc.id.equalsIgnoreCase(languageID)) {
				return lc;
			}
		}
		
		// Passing null as the default makes this behave exactly like the one-argument fromID.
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
	public static LanguageCode fromID(String languageID) {
		// An unknown ID is not mapped to a default here; the caller gets NoSuchElementException.
		Validator.requireNotEmpty("languageID", languageID);
		for (LanguageCode lc : values()) {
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
	public static LanguageCode fromName(String languageName, @Nullable LanguageCode defaultValue) {
		// The name must match the full display name, brackets included: "english (us)" finds
		// ENGLISH_US, but "English" finds nothing.
		Validator.requireNotEmpty("languageName", languageName);
		for (LanguageCode lc : values()) {
			if (lc.displayName.equalsIgnoreCase(languageName)) {
				return lc;
			}
		}
		
		// A null default turns a missing name into NoSuchElementException instead of a fallback.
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
	public static LanguageCode fromName(String languageName) {
		// Same matching as the two-argument fromName, but without a fallback.
		Validator.requireNotEmpty("languageName", languageName);
		for (LanguageCode lc : values()) {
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
	 * Returns the URL of the resource container for the locale.
	 * The return value will not be null.
	 * 
	 * @return the resource container for the locale.
	 * @exception IllegalStateException if the resource file is not found.
	 */
	public final URL getResourceURL() {
		// The lookup uses the system class loader rather than this class's loader, so the
		// container must be visible on the system classpath.
		URL value = ClassLoader.getSystemClassLoader().getResource(resourceLocation);
		if (value != null) {
			return value;
		}
		
		// A missing container is reported as an IllegalStateException, never as a null return.
		throw new IllegalStateException(displayName + " resource container not found.");
	}
	
	/**
	 * Returns true if the language is read left to right, false if the language is read right to left. 
	 * 
	 * @return true if the language is read left to right, false if the language is read right to left.
	 */
	public final boolean isLeftToRight() {
		return leftToRight;
	}
	
	/**
	 * Returns false for null, empty or unknown IDs, since every exception from fromID is caught.
	 */
	public static boolean isValid(String languageID) {
		try {
			fromID(languageID);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public final String toString() {
		return displayName;
	}
}
