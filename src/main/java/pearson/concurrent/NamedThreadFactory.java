/*
 * Creates daemon threads named by a fixed prefix plus a running count: prefix worker gives
 * worker-0, then worker-1.
 */
package pearson.concurrent;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

  private final String prefix;
  private int counter;

  public NamedThreadFactory(String prefix) {

    Validator.requireNonNull("name", (Object) prefix);
    this.prefix = prefix;
  }

  @Override
  public final Thread newThread(Runnable runnable) {

    Validator.requireNonNull("Runnable", runnable);

    final Thread thread = new Thread(runnable);
    // Daemon threads do not keep the JVM alive at exit.
    thread.setDaemon(true);
    thread.setName(this.prefix + '-' + this.counter);
    this.counter += 1;
    return thread;
  }
}
