/*
 * A state-machine action that deletes temporary files in two steps on each run: the static
 * TempFileUtil clean-up first, then every subdirectory held by the injected TempSubdirManager.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.storage.TempSubdirManager;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.util.TempFileUtil;

public final class CleanUpTempFilesAction implements Action {

  private TempSubdirManager tempFileManager;

  public CleanUpTempFilesAction(final TempSubdirManager tempFileManager) {
    Validator.requireNonNull("tempFileManager", tempFileManager);
    this.tempFileManager = tempFileManager;
  }

  @Override
  public final void configure(Object... params) {}

  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);

    // The shared static clean-up runs before the manager's subdirectories are removed. No state is
    // kept between calls, so every execution repeats both steps and returns 0.
    TempFileUtil.cleanUp();
    this.tempFileManager.cleanUpAllTempSubdirs();

    return 0;
  }

}
