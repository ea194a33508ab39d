/*
 * Callback contract for page preparation, presentation and finalization, each receiving the
 * simulation system.
 */
package pearson.paging;

import pearson.simulation.SimulationSystem;

public interface PageLifecycleListener {

    public void prepare(final SimulationSystem context);

    public void pagePresented(final SimulationSystem context);

    public void finalize(final SimulationSystem context);

}
