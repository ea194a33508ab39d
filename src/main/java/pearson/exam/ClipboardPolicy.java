package pearson.exam;

/**
 * Read by ClipboardSecurityManager, which denies system clipboard access unless the policy is
 * SYSTEM.
 */
public enum ClipboardPolicy {

	/** Limit copy and paste to within components of this exam only. */
	COMPONENT,

	/** Permit copy and paste to the system clipboard. */
	SYSTEM

}
