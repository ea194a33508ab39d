/*
 * Converts between java.awt.Color and strings for JAXB binding. Unmarshalling lower-cases the
 * text, looks it up in a fixed name table, and falls back to Color.decode if the name is not
 * there. Marshalling writes "#RRGGBB" in upper-case hex. Alpha is never written, and named input
 * comes back out as hex, so "red" marshals as "#FF0000".
 */
package pearson.adapter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

final public class ColorAdapter extends XmlAdapter {

    final private static Map<String, Color> COLORS_BY_NAME = new HashMap<String, Color>();

	public ColorAdapter() {
	}
	
    /**
     * Pads each channel to two hex digits, so 10 becomes "0A" and 255 becomes "FF"; channel values
     * run from 0 to 255.
     */
    private static void appendHex(StringBuilder out, int value) {
    	if (value < 16) out.append('0');
    	out.append(Integer.toHexString(value).toUpperCase());
	}
	
	/** Named colors are looked up case-insensitively; anything else is passed to Color.decode. */
	final public Color parseColor(String jaxbString) {
		// Only the lookup key is lower-cased, to match the table's lower-case keys; the untouched
		// string goes to decode. Null input throws NullPointerException here.
		String name = jaxbString.toLowerCase();
		if (COLORS_BY_NAME.containsKey(name))
			return COLORS_BY_NAME.get(name);
		return Color.decode(jaxbString);
	}

	final public String formatColor(Object boundValue) {
		Color c = (Color)boundValue;
		StringBuilder out = new StringBuilder(20);
		
		out.append('#');
		
		// For Color(165, 42, 42) the result is "#A52A2A".
		appendHex(out, c.getRed());
		appendHex(out, c.getGreen());
		appendHex(out, c.getBlue());
		
		return out.toString();
	}

	@Override
    final public Object marshal(Object v) {
		return formatColor(v);
	}

	@Override
    final public Object unmarshal(Object v) {
		return parseColor((String)v);
	}

	static {
		COLORS_BY_NAME.put("white",Color.WHITE);
		COLORS_BY_NAME.put("black",Color.BLACK);
		COLORS_BY_NAME.put("light_gray",Color.LIGHT_GRAY);
		COLORS_BY_NAME.put("gray",Color.GRAY);
		COLORS_BY_NAME.put("dark_gray",Color.DARK_GRAY);
		COLORS_BY_NAME.put("red",Color.RED);
		COLORS_BY_NAME.put("pink",Color.PINK);
		COLORS_BY_NAME.put("orange",Color.ORANGE);
		COLORS_BY_NAME.put("yellow",Color.YELLOW);
		COLORS_BY_NAME.put("green",Color.GREEN);
		COLORS_BY_NAME.put("magenta",Color.MAGENTA);
		COLORS_BY_NAME.put("cyan",Color.CYAN);
		COLORS_BY_NAME.put("blue",Color.BLUE);
		
        
        // Names that are not among Color's constants get explicit RGB values.
        COLORS_BY_NAME.put("brown",new Color(0xa5, 0x2a, 0x2a));
        COLORS_BY_NAME.put("light_blue",new Color(0xad, 0xd8, 0xe6));
        COLORS_BY_NAME.put("light_green",new Color(0xad, 0xff, 0x2f));
        COLORS_BY_NAME.put("light_cyan",new Color(0x00, 0xee, 0xee));
        COLORS_BY_NAME.put("light_red",new Color(0xff, 0x45, 0x00));
        COLORS_BY_NAME.put("light_magenta",new Color(0xee, 0x00, 0xee));
        COLORS_BY_NAME.put("purple",new Color(128,0,128));
	}
}
