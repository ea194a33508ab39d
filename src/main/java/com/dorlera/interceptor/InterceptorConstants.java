package com.dorlera.interceptor;

/**
 * Only LibraryLocator input in Interceptor uses these. Together they pick file names such as
 * Interceptor-2.0.5.dll.
 */
final class InterceptorConstants
{
	/**
	 * Identifies the supported <em>increment version</em> segment for the native library by which certain
	 * <em>I/O</em> events can be prohibited.
	 */
	public static final int NATIVE_VERSION_INCREMENT = 5;

	/**
	 * Identifies the supported <em>major version</em> segment for the native library by which certain <em>I/O</em>
	 * events can be prohibited.
	 */
	public static final int NATIVE_VERSION_MAJOR = 2;

	/**
	 * Identifies the supported <em>minor version</em> segment for the native library by which certain <em>I/O</em>
	 * events can be prohibited.
	 */
	public static final int NATIVE_VERSION_MINOR = 0;

}
