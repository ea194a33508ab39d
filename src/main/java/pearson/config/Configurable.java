/*
 * Writable type that is configured from a SimulationSystem and finalized against a
 * SimulatorProject; this finalize takes a parameter, so it overloads Object.finalize() rather than
 * overriding it.
 */
package pearson.config;

import pearson.results.Writable;
import pearson.simulation.SimulationSystem;
import pearson.simulation.SimulatorProject;

public interface Configurable extends Writable {
  public void configure(SimulationSystem system);

  public void finalize(SimulatorProject project);
}
