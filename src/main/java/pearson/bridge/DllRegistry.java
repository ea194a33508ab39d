package pearson.bridge;

import java.util.HashMap;

/**
 * Hide the lookup table of DLLs
 */
public final class DllRegistry {
	/**
	 * Maps a fixed key to a native library base name; the version is part of the stored name.
	 */
	private static final HashMap<String, String> DLL_NAMES;
	
	static {
		DLL_NAMES = new HashMap<>();
		
		DLL_NAMES.put( "COMDLL", "ExternalItemBridgeAx-2.0.13");
		DLL_NAMES.put( "JNIDLL", "ExternalItemBridge-2.0.13");
	}

	/**
	 * Lookup the requested key
	 * 
	 * @param key the key to look up
	 * @return the library name associated with the key
	 */
	public static String lookup(String key) {
		// Unknown keys fail at once instead of returning null to the library loader.
		if ( !DLL_NAMES.containsKey(key) )
			throw new RuntimeException( "Key '" + key + "' doesn't exist!");
		return DLL_NAMES.get(key);
	}
}
