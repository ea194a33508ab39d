package pearson.counter;

import java.awt.datatransfer.DataFlavor;

/**
 * This class represents a Data Flavor of type Swing's Html representation.
 * 
 */
public class HtmlDataFlavor extends DataFlavor {

	/**
	 * Constructs a new object.
	 */
	public HtmlDataFlavor() {

		// The class parameter in the MIME type makes the transfer data of this flavor a
		// java.lang.String holding HTML.
		super("text/html; class=java.lang.String", "HTML Text");

	}

}
