/*
 * Acts as a SecurityManager whose only refusing check is for system clipboard access; the other
 * check methods here have empty bodies, so they allow everything. Both checkPermission overloads
 * send the AWTPermission named accessClipboard to checkSystemClipboardAccess, which throws unless
 * the policy is SYSTEM or checking is switched off. The constructor requires a policy and empties
 * the system clipboard, switching checking off during that write so its own access is not refused.
 * A static block adds the modifyThread runtime permission to this class's protection domain when
 * the class loads.
 */
package pearson.exam;

import java.awt.AWTPermission;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.ProtectionDomain;

public class ClipboardSecurityManager extends SecurityManager {

	/**
	 * Fixed at construction; only SYSTEM lets clipboard access through while checking is on.
	 */
	private final ClipboardPolicy policy;
	/**
	 * When false, checkSystemClipboardAccess allows everything; clearSystemClipboard and
	 * setCheckClipboardPolicy change it.
	 */
	private boolean clipboardPolicyEnabled = true;

	public ClipboardSecurityManager(final ClipboardPolicy policy) {
		if (policy == null) {
			throw new IllegalArgumentException("Not Configured: clipboardPolicy");
		}
		this.policy = policy;
		// Runs while checking is still on, which is why clearSystemClipboard switches it off
		// around its own write.
		clearSystemClipboard();
	}

	@Override
	public void checkAccept(final String host, final int port) {
	}

	@Override
	public void checkAccess(final ThreadGroup g) {
	}

	@Override
	public void checkAccess(final Thread t) {
	}

	public void checkAwtEventQueueAccess() {
	}

	@Override
	public void checkConnect(final String host, final int port) {
	}

	@Override
	public void checkConnect(final String host, final int port, final Object context) {
	}

	@Override
	public void checkCreateClassLoader() {
	}

	@Override
	public void checkDelete(final String file) {
	}

	@Override
	public void checkExec(final String cmd) {
	}

	@Override
	public void checkExit(final int status) {
	}

	@Override
	public void checkLink(final String lib) {
	}

	@Override
	public void checkListen(final int port) {
	}

	public void checkMemberAccess(final Class<?> clazz, final int which) {
	}

	@Override
	public void checkMulticast(final InetAddress maddr) {
	}

	@Override
	public void checkPackageAccess(final String pkg) {
	}

	@Override
	public void checkPackageDefinition(final String pkg) {
	}

	@Override
	public void checkPermission(final Permission perm) {
		// Any other permission is granted by returning normally.
		if (perm instanceof AWTPermission && "accessClipboard".equals(perm.getName())) {
			checkSystemClipboardAccess();
		}
	}

	@Override
	public void checkPermission(final Permission perm, final Object context) {
		if (perm instanceof AWTPermission && "accessClipboard".equals(perm.getName())) {
			checkSystemClipboardAccess();
		}
	}

	@Override
	public void checkPrintJobAccess() {
	}

	@Override
	public void checkPropertiesAccess() {
	}

	@Override
	public void checkPropertyAccess(final String key) {
	}

	@Override
	public void checkRead(final FileDescriptor fd) {
	}

	@Override
	public void checkRead(final String file) {
	}

	@Override
	public void checkRead(final String file, final Object context) {
	}

	@Override
	public void checkSecurityAccess(final String target) {
	}

	@Override
	public void checkSetFactory() {
	}

	public void checkSystemClipboardAccess() {
		// Example: policy COMPONENT with checking on throws; policy SYSTEM, or checking off,
		// returns normally.
		if (this.clipboardPolicyEnabled && !(ClipboardPolicy.SYSTEM.equals(this.policy))) {
			throw new SecurityException("System clipboard access is not allowed.");
		}
	}

	@Override
	public void checkWrite(final FileDescriptor fd) {
	}

	@Override
	public void checkWrite(final String file) {
	}

	public final void clearSystemClipboard() {
		// Saves the caller's setting so it is restored as it was, not forced back to true.
		final boolean clipboardPolicyEnabled = this.clipboardPolicyEnabled;
		this.clipboardPolicyEnabled = false;
		try {
			final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			systemClipboard.setContents(new StringSelection(""), null);
		} finally {
			// Restored in finally, so a failure from getSystemClipboard or setContents cannot
			// leave checking off.
			this.clipboardPolicyEnabled = clipboardPolicyEnabled;
		}
	}

	/**
	 * While false, any code reaches the system clipboard whatever the policy, until set back to
	 * true.
	 */
	public void setCheckClipboardPolicy(final boolean checkClipboardPolicy) {
		this.clipboardPolicyEnabled = checkClipboardPolicy;
	}

	// Add permissions for managing threads.
	static {
		try {
			final ProtectionDomain protectionDomain = ClipboardSecurityManager.class.getProtectionDomain();
			final PermissionCollection permissions = protectionDomain.getPermissions();
			// Clears the private readOnly flag by reflection so add is accepted, then sets it
			// again after adding.
			final Field readOnly = PermissionCollection.class.getDeclaredField("readOnly");
			readOnly.setAccessible(true);
			readOnly.setBoolean(permissions, false);
			permissions.add(new RuntimePermission("modifyThread"));
			readOnly.setBoolean(permissions, true);
		} catch (final Exception e) {
			// Any reflective failure becomes an unchecked exception, so loading this class fails.
			throw new RuntimeException(e);
		}
	}

}
