package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.webbrowser.WebBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the web browser when:
 *<p/>
 *<ul>
 *<li/> the dialog is closed.</li>
 *<li/>A button is pushed.</li>
 *</ul>
 *
 */
final class WebBrowserDialogStrategy$WebBrowserRelease extends WindowAdapter implements ActionListener {

	/**
	 * A reference to the {@link WebBrowser}.
	 */
	private final WebBrowser webBrowser; 

	/**
	 * Creates a new instance.
	 * @param webBrowser a reference to the {@link WebBrowser}.
	 */
	WebBrowserDialogStrategy$WebBrowserRelease(final WebBrowser webBrowser) {
		this.webBrowser = webBrowser;
	}

	/**
	 * {@inheritDoc} stops the web browser.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Any button wired to this listener stops the browser, whichever button it is.
		this.webBrowser.stop();
	}

	/**
	 * {@inheritDoc} stops the web browser.
	 */
	@Override
	public final void windowClosed(final WindowEvent e) {
		// Only windowClosed is handled, so a closing request that is vetoed does not stop the
		// browser.
		this.webBrowser.stop();
	}
}
