/*
 * Finds the first vue/release.properties resource on the class path whose Release-Digest matches a
 * SHA-1 computed over its other release keys, and exposes that release's version. load builds one
 * instance and calls verify on each resource in class loader order, returning at the first
 * success. Each verify call resets the shared digest and modules map, and overwrites the release
 * fields it meets, so values from a rejected resource can linger until a later one succeeds.
 */
package com.dorlera.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import pearson.report.ErrorReport;

/**
 * Determines the release parameters for VUE from the vue/release.properties
 * resources. A resource is only accepted if its release digest matches the
 * digest computed over its release properties.
 */
public final class ReleaseInfo {
	private static final Logger logger =
			Logger.getLogger(ReleaseInfo.class);

	private final Map<String, String> modules =
			new HashMap<String, String>();
	private final SimpleDateFormat dateFormat =
			new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	/**
	 * Null when SHA-1 is unavailable; load then returns null before verify can use it.
	 */
	private final MessageDigest digest;
	private String releaseName;
	private Date buildDate;
	private ReleaseNumber releaseNumber;
	private String formattedVersion;
	private String versionString;

	private ReleaseInfo() {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (final NoSuchAlgorithmException e) {
			logger.warn(new ErrorReport("Required message digest alogrithm not available.", e));
		}
		
		this.digest = digest;
	}
	private boolean verify(final Properties properties) {
		final List<String> keys =
				new ArrayList<String>(properties.size());
		
		for (final Object key : properties.keySet())
			keys.add(key.toString());

		// Sorting makes the digest input independent of the Properties hash order, so the same
		// file always hashes the same way.
		Collections.sort(keys);
		digest.reset();
		modules.clear();

		byte[] releaseDigest = null;

		for (final String key : keys) {
			final String value =
					properties.getProperty(key, "");
			// Only Module-*, Release-Number, Release-Name and Build-Date feed the digest, each as
			// key bytes then value bytes in the platform charset; any other key is ignored.
			if (key.startsWith("Module-")) {
				digest.update(key.getBytes());
				digest.update(value.getBytes());
				// Drops the seven-character prefix, so Module-core is stored as core.
				modules.put(key.substring(7), value);
			} else if ("Release-Number".equals(key)) {
				digest.update(key.getBytes());
				digest.update(value.getBytes());
				final String releaseNumberString = value.matches("^\\d+(\\.\\d+){3}$")
						? value
						: "2.3";
				releaseNumber =
						new ReleaseNumber(releaseNumberString);
			} else if ("Release-Name".equals(key)) {
				digest.update(key.getBytes());
				digest.update(value.getBytes());
				releaseName = value;
			} else if ("Build-Date".equals(key)) {
				digest.update(key.getBytes());
				digest.update(value.getBytes());
				try {
					buildDate = Date.parse(value, dateFormat);
				} catch (final ParseException e) {
					logger.debug(e);
					return false;
				}
			} else if ("Release-Digest".equals(key))
				try {
					releaseDigest = StringUtils2.hexToBytes(value);
				} catch (final IllegalArgumentException e) {
					logger.debug(e);
					return false;
				}
		}

		// With no Release-Digest key, releaseDigest stays null and never equals the computed
		// bytes, so the resource is rejected.
		final boolean valid =
				Arrays.equals(releaseDigest, digest.digest());
		
		if (valid) {
			// formattedVersion keeps only the components before MICRO, unpadded; versionString
			// uses toString.
			formattedVersion = releaseNumber.format(ReleaseComponent.MICRO, Padding.UNPADDED);
			versionString = releaseNumber.toString();
		}

		return valid;
	}

	public static ReleaseInfo load() {
		final ReleaseInfo info =
				new ReleaseInfo();
		if (info.digest == null) return null;

		final Iterable<URL> resources;
		try {
			// Every matching resource is returned, so the first that verifies wins.
			resources = Enumerations.asIterable(ReleaseInfo.class.getClassLoader().getResources("vue/release.properties"));
		} catch (final IOException e) {
			logger.debug(e);
			return null;
		}

		for (final URL url : resources) {
			InputStream stream = null;
			try {
				final Properties properties =
						new Properties();
				stream = url.openStream();
				properties.load(stream);

				if (info.verify(properties))
					return info;
			} catch (final IllegalArgumentException e) {
				// Resources that cannot be parsed are skipped.
			} catch (final IOException e) {
				logger.debug(e);
			} finally {
				// Runs even when verify returns early; stream is null if openStream failed.
				FileUtil.closeQuietly(stream);
			}
		}

		// No resource verified, or none was found.
		return null;
	}
	/**
	 * Set only by a successful verify, so it is never null on an instance that load returns.
	 */
	public final String getVersionString() {
		return versionString;
	}
}
