package pearson.exam.ui;

import pearson.navigation2.NavigationAdapter;

/**
 *
 * An implementation of a <code>BrowserListener</code> that logs navigation events.
 */
final class NavigationLogger extends NavigationAdapter {

    /**
     * Create a new <code>NavigationLogger</code>
     */
    NavigationLogger() {

        // call super implementation
        super();

    }

    /**
     * Handles an <code>afterNavigation</code> call.
     *
     * @param target
     *         The target of the navigation.
     */
    @Override public final void afterNavigation(String target) {
        AdvEssayInputComponent.log.debug("After navigation: " + target);
    }

    /**
     * Handles a <code>beforeNavigation</code> call.
     *
     * @param target
     *         The target of the navigation.
     */
    @Override public final boolean beforeNavigation(String target) {
        AdvEssayInputComponent.log.debug("Before navigation: " + target);
        // Returning false from these callbacks lets the listener log the event without taking any
        // further action on it.
        return false;
    }

    /**
     * Handles a <code>navigationError</code> call.
     *
     * @param target
     *         The target of the navigation.
     * @param errorCode
     *         The error code.
     */
    @Override public final boolean navigationError(String target, int errorCode) {
        // The error code is logged as passed, with no interpretation.
        AdvEssayInputComponent.log.error("Navigation Error: " + target + ", status code: " + errorCode);
        return false;
    }

}
