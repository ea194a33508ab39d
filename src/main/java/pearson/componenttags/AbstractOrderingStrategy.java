/*
 * Extends the SwiXML Factory so each factory also reports its XML tag name.
 */
package pearson.componenttags;

import org.swixml.Factory;

public interface AbstractOrderingStrategy extends Factory {
	String getTagName();
}
