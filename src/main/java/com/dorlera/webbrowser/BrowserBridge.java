/*
 * Selects the browser kind; createBrowser returns an UnsupportedWebBrowser for JX.
 */
package com.dorlera.webbrowser;

// Enums
public enum BrowserBridge {
	/** Internet Exploer. */
	IE("IE"),
	JX("JX");		

	private BrowserBridge(String lable) {
		this.label = lable;
	}
	
	private String label;
}
