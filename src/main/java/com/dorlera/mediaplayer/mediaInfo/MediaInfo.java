package com.dorlera.mediaplayer.mediaInfo;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

/**
 * {@link PVMediaInfo} read through the native MediaInfo library ("mediainfo"),
 * which must be installed where JNA finds it. The option given to
 * {@link #open(String, String)} is not applied: the file is read as it is.
 */
public final class MediaInfo implements PVMediaInfo {

	/**
	 * The functions of the native library that are used.
	 */
	private interface Native2 extends Library {
		Pointer MediaInfo_New();

		int MediaInfo_Open(Pointer handle, WString file);

		WString MediaInfo_Get(Pointer handle, int streamKind, int streamNumber, WString parameter, int infoKind,
				int searchKind);

		WString MediaInfo_Inform(Pointer handle, int reserved);

		void MediaInfo_Close(Pointer handle);

		void MediaInfo_Delete(Pointer handle);
	}

	/** Kind of information: the text of the value. */
	private static final int INFO_TEXT = 1;

	/** Kind of search: by parameter name. */
	private static final int SEARCH_NAME = 0;

	private static Native2 library;

	private final String mediaURI;

	private Pointer handle;

	public MediaInfo(final String mediaURI) {
		this.mediaURI = mediaURI;
	}

	/**
	 * Loads the native library on first use; synchronized so that two threads cannot both load it.
	 */
	private static synchronized Native2 library() {
		if (library == null) {
			library = Native.load("mediainfo", Native2.class);
		}
		return library;
	}

	@Override
	public void open(final String pathname, final String option) {
		// Closing first frees the handle of an earlier open, so one instance can open several
		// files in turn.
		close();
		this.handle = library().MediaInfo_New();
		// A result of 0 means the file could not be read; the handle is freed before throwing so
		// that it does not leak.
		if (library().MediaInfo_Open(this.handle, new WString(pathname)) == 0) {
			close();
			throw new IllegalStateException("Cannot read media file: " + pathname);
		}
	}

	@Override
	public void close() {
		if (this.handle != null) {
			library().MediaInfo_Close(this.handle);
			library().MediaInfo_Delete(this.handle);
			this.handle = null;
		}
	}

	@Override
	public String get(final MediaStream stream, final MediaProperty property) {
		if (this.handle == null) {
			throw new IllegalStateException("Media file not open: " + this.mediaURI);
		}
		// Stream number 0 picks the first stream of the given kind.
		final WString value = library().MediaInfo_Get(this.handle, stream.getKind(), 0, new WString(property.getName()),
				INFO_TEXT, SEARCH_NAME);
		// A null result becomes an empty string, so callers test for emptiness rather than null.
		return value == null ? "" : value.toString();
	}

	@Override
	public String getMediaURI() {
		return this.mediaURI;
	}

	@Override
	public boolean isVideo() {
		// Any video format name counts as video; a file without a video stream gives an empty
		// format.
		return get(MediaStream.VIDEO, MediaProperty.FORMAT).length() > 0;
	}

	@Override
	public int getVideoWidth() {
		return toInt(get(MediaStream.VIDEO, MediaProperty.WIDTH));
	}

	@Override
	public int getVideoHeight() {
		return toInt(get(MediaStream.VIDEO, MediaProperty.HEIGHT));
	}

	private static int toInt(final String value) {
		// An empty value counts as 0; other text is trimmed and parsed, so a non-number throws
		// NumberFormatException.
		return value.length() == 0 ? 0 : Integer.parseInt(value.trim());
	}

	@Override
	public String summary() {
		// Gives an empty report rather than throwing when no file is open, unlike get.
		if (this.handle == null) {
			return "";
		}
		final WString report = library().MediaInfo_Inform(this.handle, 0);
		return report == null ? "" : report.toString();
	}
}
