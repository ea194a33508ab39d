package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import java.awt.Dimension;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.input.ScoredResponseInput;

import vue.exam.driver.ui.components.jacozoom.STATask;

/**
 * Recreates an external item and rescores a recorded response.
 */
final class ReplayTask implements STATask<ScoredResponseInput, ExternalItemBridge2>
    {
  
      /**
       * The logger is registered under the RescoreSTATask class name.
       */
      private static final Category log = Logger.getLogger(RescoreSTATask.class);
      private final String progId;
      private final String initString;
      private final String state;
      private final String response;
      private final Dimension displaySize;
      private final int itemOptions;
      
      /**
       * Instantiates a new replay task.
       *
       * @param _progID the prog id
       * @param _initString the init string
       * @param _state the item state, or null
       * @param _options the options
       * @param _displaySize the display size
       * @param _response the response
       */
      ReplayTask(final String _progID, final String _initString, final String _state, final int _options, final Dimension _displaySize, final String _response)
      {
        // Unlike InitItemTask, empty strings are rejected here, not just null values.
        Validator.requireNotEmpty("progId", _progID);
        Validator.requireNotEmpty("initString", _initString);
        
        progId = _progID;
        initString = _initString;
        itemOptions = _options;
        displaySize = _displaySize;
        state = _state;
        response = _response;
      }
      
      public final void cleanUp()
      {
        // do nothing
      }
      
      @Override
      public final ScoredResponseInput perform(final ExternalItemBridge2 _activeX)
      {
        Validator.requireNonNull("bridge", _activeX );
        
        _activeX.createItem(progId);
        
        log.info("ReplayTask - Item instantiated");

        _activeX.initializeItem(initString, itemOptions);
        
        log.info("Replay Task - Item initialized");

        if (state != null)
        {
          _activeX.setState(state);
        }
        _activeX.showDisplay(0, 0, displaySize.width, displaySize.height);
        
        _activeX.rescore(response);
        return null;
      }
    }
