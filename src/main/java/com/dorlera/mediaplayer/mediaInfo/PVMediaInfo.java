package com.dorlera.mediaplayer.mediaInfo;

/**
 * The properties of one media file.
 */
public interface PVMediaInfo {
	/**
	 * Reads the file at {@code pathname}.
	 *
	 * @param option the key or format that the caller has for the file
	 */
	void open(String pathname, String option);

	/**
	 * MediaInfo frees its native handle here, and its get then throws until a file is opened
	 * again.
	 */
	void close();

	/**
	 * @return the value of {@code property} in the first stream of kind
	 *         {@code stream}, or "" if it has none
	 */
	String get(MediaStream stream, MediaProperty property);

	String getMediaURI();

	boolean isVideo();

	int getVideoWidth();

	int getVideoHeight();

	/**
	 * @return a text report of every property of the file
	 */
	String summary();
}
