package pearson.swing2;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.UUID;

import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

/**
 * A facility to help in the implementation of copy, cut and paste.
 *
 */
final class ClipboardHelper {

	private final Clipboard clipboard;

	private final JTextComponent component;

	/**
	 * Creates an instance; called by the factory method.
	 */
	private ClipboardHelper(JTextComponent text) {
		super();
		component = text;
		// The clipboard is chosen once per helper, so a security policy that changes later is not
		// seen.
		clipboard = createClipboard();
	}

	/**
	 * Copies the current selection of the component to the clipboard.
	 */
	public final void copy() {
		// With no transfer handler, copy does nothing.
		final TransferHandler thdlr = component.getTransferHandler();
		if (thdlr != null) {
			thdlr.exportToClipboard(component, clipboard, TransferHandler.COPY);
		}
	}

	/**
	 * Moves the current selection of the component to the clipboard, if the
	 * component is editable and enabled.
	 */
	public final void cut() {
		// Cut and paste change the text, so they are skipped for read-only or disabled components,
		// while copy is always allowed.
		if (component.isEditable() && component.isEnabled()) {
			final TransferHandler thdlr = component.getTransferHandler();
			if (thdlr != null) {
				thdlr.exportToClipboard(component, clipboard, TransferHandler.MOVE);
			}
		}
	}

	/**
	 * Returns the system clipboard if access is allowed, otherwise a private
	 * clipboard.
	 */
	private static Clipboard createClipboard() {
		boolean behaviorSet = true;
		try {
			// Without a security manager, access is assumed and the system clipboard is used.
			final SecurityManager security = System.getSecurityManager();
			if (security != null) {
				security.checkPermission(new java.awt.AWTPermission("accessClipboard"));
			}
		} catch (SecurityException e) {
			// When access is denied the fallback clipboard is private to this helper, so its
			// contents are shared neither with other components nor with other applications.
			behaviorSet = false;
		}
		return (behaviorSet) ? Toolkit.getDefaultToolkit().getSystemClipboard()
				: new Clipboard(String.valueOf(UUID.randomUUID()));
	}

	/**
	 * Creates an instance.
	 */
	public static ClipboardHelper create(JTextComponent text) {
		return (new ClipboardHelper(text));
	}

	/**
	 * Imports the clipboard contents into the component, if the component is
	 * editable and enabled.
	 */
	public final void paste() {
		if (component.isEditable() && component.isEnabled()) {
			final TransferHandler thdlr = component.getTransferHandler();
			// The null argument is the requestor, which the clipboard accepts; empty contents make
			// paste do nothing.
			final Transferable contents = clipboard.getContents(null);
			if (thdlr != null && contents != null) {
				// Import goes through the transfer handler, so it follows the component's own
				// import rules.
				thdlr.importData(new TransferHandler.TransferSupport(component, contents));
			}
		}
	}
}
