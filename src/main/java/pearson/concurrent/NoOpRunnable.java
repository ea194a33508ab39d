/*
 * A runnable whose run method does nothing.
 */
package pearson.concurrent;

final class NoOpRunnable implements Runnable {

  @Override
  public final void run() {
  }
}
