package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;
import com.dorlera.util.Validator;

import java.util.concurrent.atomic.AtomicBoolean;

import pearson.input.InputDescriptor;
import pearson.input.ScoredResponseInput;

/**
 * Runs a rescore task in the STA and keeps its result.
 */
final class RescoreTask implements BridgeOperation
  {
    /**
     * resultReady tells getResult apart from a result that is genuinely null. Both fields are read
     * and written under resultLock.
     */
    private final AtomicBoolean resultReady = new AtomicBoolean(false);
    private final RescoreSTATask simulationTask;
    private ScoredResponseInput result;
    private final Object resultLock = new Object();
    
    /**
     * Creates a new instance of RescoreTask.
     *
     * @param _progID the prog id
     * @param _initString the init string
     * @param _skipDisplay the skip display flag
     * @param _response the response
     */
    RescoreTask(final String _progID, final String _initString, final boolean _skipDisplay, final String _response)
    {
      Validator.requireNonNull("progId", _progID);
      Validator.requireNonNull("initString", _initString);
      simulationTask = new RescoreSTATask(_progID, _initString, _skipDisplay, _response);
    }

    /**
     * Throws until perform has completed at least once.
     */
    public final InputDescriptor getResult()
    {
      synchronized (resultLock)
      {
        if (!resultReady.get())
        {
          throw new IllegalStateException("RescoreTask - Result has not yet been retrieved from the external item");
        }
      
        return result;
      }
    }
    
    @Override
    public final void perform(final JActiveXWrapper<ExternalItemBridge2> _activeX, final ExternalItemBridge2 _bridge)
    {
      synchronized (resultLock)
      {
        // Holds resultLock for the whole STA call, so getResult blocks until the call finishes.
        result = _activeX.invokeInSTA(simulationTask, _bridge);
        resultReady.getAndSet(true);
      }
    }

    /**
     * Simulation never shows the display.
     */
    public final void congigureForSimulation()
    {
      simulationTask.setSkipDisplay(true);
    }
  }
