package vue.exam.core.util;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HtmlUtil
{
	private static final Logger log = Logger.getLogger(HtmlUtil.class);

	public final static Map<Character, String> HTML_ESCAPE_REPLACEMENTS = new HtmlEscapeReplacementMap();

	private HtmlUtil()
	{}

	/**
	 * Checked in order: an explicitly marked div, then body, then html; lowercasing with Locale.US
	 * keeps the match independent of the default locale.
	 */
	public static String getBodyContent( String source )
	{
		final String result;
		if( source == null )
		{ result = null; }
		// TODO: Whoops, if someone wants to include a div that has a class of vue, we've got a problem.
		//       We should make sure that on tests, all identifiers have .vue automatically appended to them.
		else if( source.toLowerCase(
				Locale.US ).contains( "div class=\".vue\"" ) )
		{ result = getContent( source, "div" ); }
		else if( source.toLowerCase(
				Locale.US ).contains( "body" ) )
		{ result = getContent( source, "body" ); }
		else if( source.toLowerCase(
				Locale.US ).contains( "html" ) )
		{ result = getContent( source, "html" ); }
		else
		{ result = source; }

		return result;
	}

	public static String getContent( String source, String tag )
	{
		String body = source;
		// The open tag is matched non-greedily to its first '>', and the prefix match also hits
		// longer tag names, e.g. "body" matches "<bodyx>".
		final String openTagRegex = "(?s)<" + tag + ".*?>";
		final String closeTagRegex = "(?s)<\\/" + tag + "\\s*>";
		final Pattern patternOpenTag = Pattern.compile( openTagRegex, Pattern.CASE_INSENSITIVE );
		final Pattern patternCloseTag = Pattern.compile( closeTagRegex, Pattern.CASE_INSENSITIVE );
		final Matcher m1 = patternOpenTag.matcher( source );
		final Matcher m2 = patternCloseTag.matcher( source );
		if( m1.find() && m2.find() )
		{
			int openTagEnd = m1.end();
			int closeTagStart = m2.start();

			// Now find the right most close tag if we end up with one or more
			while( m2.find() )
			{ closeTagStart = m2.start(); }

			// Sanity check
			if( openTagEnd > closeTagStart )
			{ throw new IllegalArgumentException( tag + " open tag cannot be after close tag" ); }

			body = source.substring( openTagEnd, closeTagStart );
		}
		else
		{ log.debug( "No " + tag + " tags found, returning original string as-is" ); }

		return body;
	}
}
