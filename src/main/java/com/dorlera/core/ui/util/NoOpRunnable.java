/*
 * Provides a package-private Runnable whose run method returns at once, doing nothing.
 */
package com.dorlera.core.ui.util;

final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // Do nothing.
    }
}
