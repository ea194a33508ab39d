package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import java.awt.Dimension;

import vue.exam.driver.ui.components.jacozoom.STATask;

/**
 * Creates, initializes and shows an external item.
 */
final class InitItemTask implements STATask<Void, ExternalItemBridge2>
  {
    private final String progId;
    private final String initString;
    private final String state;
    private final Dimension displaySize;
    private final int itemOptions;
    
    /**
     * Creates a new instance of InitItemTask.
     *
     * @param _progID the prog id
     * @param _initString the init string
     * @param _state the item state, or null
     * @param _options the options
     * @param _displaySize the display size
     */
    InitItemTask(final String _progID, final String _initString, final String _state, final int _options, final Dimension _displaySize)
    {
      Validator.requireNonNull("progId", _progID);
      Validator.requireNonNull("initString", _initString);
      
      progId = _progID;
      initString = _initString;
      itemOptions = _options;
      displaySize = _displaySize;
      state = _state;
    }
    
    public final void cleanUp()
    {
      // do nothing
    }
    
    @Override
    public final Void perform(final ExternalItemBridge2 _activeX)
    {
      Validator.requireNonNull("bridge", _activeX);
      
      _activeX.createItem(progId);
      _activeX.initializeItem(initString, itemOptions);
      if (state != null)
      {
        _activeX.setState(state);
      }
      _activeX.showDisplay(0, 0, displaySize.width, displaySize.height);
      return null;
    }
  }
