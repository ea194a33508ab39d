/*
 * Java side of a JNI bridge to an ActiveX external item: each public operation logs and calls one
 * native method, and the native side calls back into _infoRequest and _navigate. isCreated and
 * isReleased track the item's lifetime and are set by createItem and release. A one-permit
 * semaphore spans a state change: _navigate takes it before calling the state change handler, and
 * it comes back later, through navigateComplete on an EXTERNAL_UPDATE event or through
 * beginItemRelease, both delivered by the event bus this bridge registers with. release takes the
 * permit too, so it waits for a pending change.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.obtenex.axjni.JActiveX;
import com.dorlera.util.Validator;

import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.UpdateSource;
import pearson.exam.ui.ContextualEvent;
import pearson.exam.ui.EmptyComponent;
import pearson.externalitem.InfoRequestHandler;
import pearson.externalitem.StateChangeListener;
import pearson.input.ScoredResponseInput;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayState;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

final class ExternalItemBridge implements ExternalItemBridge2
{
  private final EventBus eventBus;
  /**
   * Set by createItem and read by getResponse and initializeItem to look up per-type flags in
   * ExternalItemType, so createItem has to run first, as InitItemTask orders it.
   */
  private String progId;
  private int _bridge;
  private int _item;
  private int _oldParentWindow;
  /**
   * createItem sets created and clears released; release sets released; nothing clears created.
   * Both flags gate _navigate and getCurrentInputDescriptor.
   */
  private final AtomicBoolean isCreated = new AtomicBoolean(false);
  private final AtomicBoolean isReleased = new AtomicBoolean(false);
  /**
   * Fair semaphore with one permit, used as a lock with no owning thread, so one thread can take
   * it in _navigate and another can give it back in navigateComplete.
   */
  private final Semaphore semaphore = new Semaphore(1, true);
  /**
   * Both handlers start null; until they are set, _infoRequest answers an empty string and
   * _navigate ignores the callback.
   */
  private StateChangeListener stateChangeHandler;
  private InfoRequestHandler infoRequestHandler;
  /**
   * BridgeInitListener sets this to false during setup and true afterwards.
   */
  private boolean itemAdapterInitialzed;
  @SuppressWarnings("unused")
private JActiveX _activeX;
  
  private static final Category LOG = Logger.getLogger(ExternalItemBridge.class);
  
  /**
   * Native methods; each public method of the same name logs and delegates to one of them,
   * converting strings to and from byte arrays where needed.
   */
  private native ExternalScoreInfo _getScoreInfo();
  
  private native ExternalScore _score();
  
  private native ExternalScore _rescore(byte[] _candidateResponse);
  
  private native DisplayStatus _getDisplayStatus();
  
  private native byte[] _getResponse(ResponseType _responseType, boolean[] _result, boolean _nullifyLegacyResultCode);

  private native byte[] _getState();

  private native void _setState(byte[] _state);
  
  private native void _release();
  
  private native void _hide();
  
  private native void _showDisplay(int _top, int _left, int _width, int _height);
  
  private native void _resizeDisplay(int _top, int _left, int _width, int _height);

  private native void _initializeBridge(int _activeXPtr);

  private native void _initializeItem(byte[] _initString, int _options, boolean _nullifyLegacyResultCode);

  private native void _createItem(String _progID);
  
  private ExternalItemBridge(final EventBus eventBus)
  {
    this.eventBus = eventBus;
    
    // Registration lets the @Subscribe methods receive ItemUpdateEvent and EmptyComponent posts
    // until release unregisters.
    this.eventBus.register(this);
  }
  
  @Override
  public final void setComponent(JActiveX _component)
  {
    Validator.requireNonNull("activeX", _component);
    _activeX = _component;
  }
  
  /**
   * Called by the C level, message recieved to Info Request
   * @param _command The command
   * @param _data The command data
   * @return The value to return to the C level
   **/
  
  private String _infoRequest(final int _command, final String _data)
  {
    // Uses the same monitor as _navigate, createItem, release and getCurrentInputDescriptor, so
    // info requests never overlap them.
    synchronized (this)
    {
      if (LOG.isDebugEnabled()) { LOG.debug("Item Information Request (Command: " + _command + ", Param: " + _data + ")..."); }
      if (infoRequestHandler == null)
      {
        LOG.warn("No information request handler for request; ignoring request");
        return "";
      }
      final String _result = infoRequestHandler.onInfoRequest(_command, _data);
      LOG.debug("Information returned (" + _result + ")");
      return _result;
    }
  }

  /**
   * Called by the C level - notifies of state change.
   */
  
  private void _navigate(final int _code)
  {
    LOG.debug("Navigate called: command: " + _code);
    synchronized (this)
    {
      // Each check drops the callback with a warning before the semaphore is touched: the item
      // must exist, not be released, have a handler and have finished adapter initialization.
      if (!isCreated.get())
      {
        LOG.warn("The external item has not been created yet - Ignoring Navigate message");
        return;
      }
      if (isReleased.get())
      {
        LOG.warn("The external item has been released - Ignoring Navigate message");
        return;
      }
      if (stateChangeHandler == null)
      {
        LOG.warn("No state change handler - Ignoring Navigate message");
        return;
      }
      if (!itemAdapterInitialzed)
      {
        LOG.warn("Item Adapter is not yet initialized - Ignoring Navigate message");
        return;
      }
      
      // Waits up to ten seconds; if release got the permit first, isReleased is now true and the
      // permit is handed straight back.
      lock();
      
      if (isReleased.get())
      {
        unlock();
      }
      else
      {
        // The permit stays taken after the handler returns. It comes back through navigateComplete
        // when an EXTERNAL_UPDATE ItemUpdateEvent arrives, as EventBusStateHandler posts, or
        // through beginItemRelease; until then another _navigate or release waits in lock.
        stateChangeHandler.onStateChange(getCurrentInputDescriptor());
      }
    }
  }
  
  @Subscribe
  public final void navigateComplete(final ItemUpdateEvent _event)
  {
    // Only EXTERNAL_UPDATE events end a pending state change. The cast assumes every ItemUpdateEvent
    // source is a ContextualEvent.
    if (((ContextualEvent) _event.getSource()).getContext() == UpdateSource.EXTERNAL_UPDATE)
    {
      // unlock gives back a permit only if it is taken, so an EXTERNAL_UPDATE with no pending
      // change only logs a warning.
      unlock();
    }
  }

  @Subscribe
  public final void beginItemRelease(final EmptyComponent _event)
  {
    // a semaphore still held by a pending state change is freed when the item starts releasing
    if (semaphore.availablePermits() == 0)
    {
      LOG.debug("Semaphore unlocked by ExternalItemReleasingEvent");
      unlock();
    }
  }

  /**
   * A ten-second timeout turns a stuck state change into a RuntimeException instead of a hang; a
   * dump of every thread is logged first when debug is enabled. Interruption is also rethrown
   * wrapped.
   */
  public final void lock()
  {
    try
    {
      LOG.debug("Acquiring semaphore on " + this);
      if (!semaphore.tryAcquire(10, TimeUnit.SECONDS))
      {
        LOG.debug("Could not acquire sempahore on " + this + ". Thread dump follows.");
        
        logThreadDump();
        
        throw new RuntimeException("Could not acquire semaphore.");
      }
    }
    catch (final InterruptedException _e)
    {
      LOG.error("Thread interrupted while acquiring semaphore in External Item Bridge");
      throw new RuntimeException(_e);
    } 
  }
  
  /**
   * Each entry lists the quoted thread name, its state and one "at" line per frame;
   * Integer.MAX_VALUE requests full stack depth, and nothing is built unless debug logging is on.
   */
  private static void logThreadDump()
  {
    if (LOG.isDebugEnabled())
    {
      final StringBuilder _buffer = new StringBuilder();
      final ThreadMXBean _tBean = ManagementFactory.getThreadMXBean();
      final ThreadInfo [] _threads = _tBean.getThreadInfo(_tBean.getAllThreadIds(), Integer.MAX_VALUE);
      
      for(final ThreadInfo thread : _threads)
      {
        _buffer.append('"');
        _buffer.append(thread.getThreadName());
        _buffer.append("\" ");
        final Thread.State state = thread.getThreadState();
        _buffer.append("\n   java.lang.Thread.State: ");
        _buffer.append(state);
        
        for (final StackTraceElement _stackTraceElement : thread.getStackTrace())
        {
          _buffer.append("\n        at ");
          _buffer.append(_stackTraceElement);
        }
        _buffer.append("\n\n");
      }
      LOG.debug(_buffer.toString());
    }
  }
  
  /**
   * Giving back only a taken permit keeps the count at most one, even when navigateComplete,
   * beginItemRelease and release all call this; a surplus call only warns.
   */
  private void unlock()
  {
    if (semaphore.availablePermits() == 0)
    {
      LOG.debug("Releasing semaphore on " + this);
      semaphore.release();
    }
    else
    {
      LOG.warn("Tried to release semaphore but it already had permits on " + this);
    }
  }

  @Override
  public final void createItem(final String _progId)
  {
    Validator.requireNotEmpty("progId", _progId);
    progId = _progId;
    synchronized (this)
    {
      LOG.debug("Create Item (" + _progId + ")...");
      _createItem(_progId);
      // The flags change only after _createItem returns, so a throwing native call leaves the item
      // counted as not created.
      isCreated.getAndSet(true);
      isReleased.getAndSet(false);
      LOG.debug("Item Created");
    }
  }
  
  /**
   * Returns null when the item is missing or released; otherwise it makes six native calls (score,
   * state, display status, score info and both responses) and builds a ScoredResponseInput from
   * them.
   */
  @Override
  public final synchronized ScoredResponseInput getCurrentInputDescriptor()
  {
    if (!isCreated.get())
    {
      LOG.info("The external item has not been created yet; unable to build input descriptor");
      return null;
    }
    if (isReleased.get())
    {
      LOG.info("The external item has been released; unable to build input descriptor");
      return null;
    }
    final ExternalScore _score = score();
    final String _state = getState();
    final DisplayStatus _displayStatus = getDisplayStatus();
    final ExternalScoreInfo _scoreInfo = getScoreInfo();
    final String _candidateResponse = getResponse(ResponseType.CANDIDATE_RESPONSE);
    final String _correctResponse = getResponse(ResponseType.CORRECT_RESPONSE);
    
    // Correctness and raw score both come from the same score() result; DisplayState.fromID maps
    // the display status id to an input state.
    return new ScoredResponseInput(_candidateResponse, _score.isCorrect() , DisplayState.fromID(_displayStatus.getDisplayState()).getInputState(), _state, _score.getRawScore(), _correctResponse);
  }

  @Override
  public final DisplayStatus getDisplayStatus()
  {
    LOG.debug("Get Display Status...");
    final DisplayStatus _status = _getDisplayStatus();
    if (LOG.isDebugEnabled()) { LOG.debug("Status (" + _status + ")"); }
    return _status;
  }
  
  @Override
  public final String getResponse(final ResponseType _responseType)
  {
      Validator.requireNonNull("responseType", _responseType);
      
      // For a CORRECT_RESPONSE on a type that ExternalItemType marks as unretrievable, an empty
      // string is returned without a native call.
      final boolean isCorrectResponseUnretrievable = ExternalItemType.isCorrectResponseUnretrievable(progId);

      if(ResponseType.CORRECT_RESPONSE == _responseType && isCorrectResponseUnretrievable)    {
          return "";
      }
      
      try {
          final boolean[] _result = new boolean[] {false};
          
          if (LOG.isDebugEnabled())
          {
              LOG.debug("Get Response (" + _responseType + ")...");
          }
          
          final boolean nullifyLegacyResultCode = ExternalItemType.isGetResponseResultIgnored(progId);
          final byte[] _response = _getResponse(_responseType, _result, nullifyLegacyResultCode);
          
          // Native bytes are read as UTF-16LE, two per character, so 61 00 62 00 decodes to "ab",
          // the same encoding rescore sends.
          final String _rvalue = new String(_response, "UTF-16LE");
          if (LOG.isDebugEnabled())
          {
              LOG.debug("Response (" + _rvalue + ")");
          }
          return _rvalue;
      }
      catch (final Throwable _e)
      {
          // Any Throwable, errors from the native call included, reaches the caller as a
          // RuntimeException.
          throw new RuntimeException(_e);
      }
  }
  
  @Override
  public final ExternalScoreInfo getScoreInfo()
  {
    LOG.debug("Get Score Info...");
    final ExternalScoreInfo _info = _getScoreInfo();
    if (LOG.isDebugEnabled()) { LOG.debug("Info (" + _info + ")"); }
    return _info;
  }
  
  @Override
  public final String getState()
  {
    LOG.debug("Get State...");
    // State crosses into Java as a string: getState encodes the native bytes with Base64Codec, and
    // setState decodes before its native call.
    final String _state = Base64Codec.encode(_getState());
    if (LOG.isDebugEnabled()) { LOG.debug("State (" + _state + ")"); }
    return _state;
  }
  
  @Override
  public final void hide()
  {
    LOG.debug("Hide Item...");
    _hide();
    LOG.debug("Item Hidden");
  }
  
  @Override
  public final void initializeBridge(final int _activeXPtr)
  {
    LOG.debug("Initialize External Item Bridge (" + _activeXPtr + ")");
    _initializeBridge(_activeXPtr);
    LOG.debug("Bridge Initialized");
  }
  
  @Override
  public final void initializeItem(final String _initString, final int _options)
  {
    if (LOG.isDebugEnabled()) { LOG.debug("Initialize Item (Options: " + _options + ", InitData: " + _initString + ")"); }
    try
    {
      final boolean nullifyLegacyResultCode = ExternalItemType.isInitResultIgnored(progId);
      // ISO-8859-1 gives one byte per character; characters above U+00FF, such as the euro sign,
      // become '?', because getBytes substitutes unmappable characters.
      _initializeItem(_initString.getBytes("iso-8859-1"), _options, nullifyLegacyResultCode);
      LOG.debug("Item Initialized");
    }
    catch (final UnsupportedEncodingException e)
    {
      // never going to happen, ISO Latin-1 is well know charset
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public final boolean isCreated()
  {
    return isCreated.get();
  }
  
  @Override
  public final void release()
  {
    // Under the monitor, it first waits for the permit so that a pending state change finishes. It
    // then marks the item released before the native release, so _navigate ignores callbacks from
    // then on. The finally block gives back the permit and unregisters from the bus however the
    // release ended.
    synchronized (this)
    {
      try
      {
        lock();
        isReleased.getAndSet(true);
        LOG.debug("Release Item");
        _release();
        LOG.debug("Item Released");
      }
      finally
      {
        unlock();
        eventBus.unregister(this);
      }
    }
  }

  @Override
  public final ExternalScore rescore(final String _candidateResponse)
  {
    try
    {
      if (LOG.isDebugEnabled()) { LOG.debug("Rescore Item (Response: " + _candidateResponse + ")..."); }
      // UTF-16LE turns "ab" into the four bytes 61 00 62 00, matching what getResponse decodes.
      final ExternalScore _score = _rescore(_candidateResponse.getBytes("UTF-16LE"));
      LOG.debug("Item Rescored (Score: " + _score + ")");
      return _score;
    }
    catch (final UnsupportedEncodingException e)
    {
      // never going to happen, UTF-16LE is well know charset
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public final void resizeDisplay(final int _top, final int _left, final int _width, final int _height)
  {
    LOG.debug("Resize Item (Left: " + _top + ", Top: " + _left + ", Width: " + _width + ", Height: " + _height + ")...");
    _resizeDisplay(_top, _left, _width, _height);
    LOG.debug("Item Resized");
  }

  @Override
  public final ExternalScore score()
  {
    LOG.debug("Score Item...");
    final ExternalScore _score = _score();
    LOG.debug("Item Scored (Score: " + _score + ")");
    return _score;
  }
  
  /**
   * Both arguments are checked before either is stored, so a null leaves the previous pair in
   * place.
   */
  @Override
  public final void setHandlers(final InfoRequestHandler _infoRequestHandler, final StateChangeListener _stateChangeHandler )
  {
    Validator.requireNonNull("infoRequestHandler", _infoRequestHandler);
    Validator.requireNonNull("stateChangeHandler", _stateChangeHandler);
    
    this.infoRequestHandler = _infoRequestHandler;
    this.stateChangeHandler = _stateChangeHandler;
  }
  
  @Override
  public final void setInfoRequestHandler(final InfoRequestHandler _infoRequestHandler)
  {
    Validator.requireNonNull("infoRequestHandler", _infoRequestHandler);

    infoRequestHandler = _infoRequestHandler;
  }
  
  @Override
  public final void setItemAdapterInitialized(final boolean _init)
  {
    itemAdapterInitialzed = _init;
  }

  @Override
  public final void setState(final String _state)
  {
    if (LOG.isDebugEnabled()) { LOG.debug("Set Item State (State: " + _state + ")..."); }
    _setState(Base64Codec.decode(_state));
    LOG.debug("Item State Set");
  }

  @Override
  public final void setStateChangeHandler(final StateChangeListener _stateChangeHandler)
  {
    Validator.requireNonNull("stateChangeHandler", _stateChangeHandler);
    stateChangeHandler = _stateChangeHandler;
  }
  
  @Override
  public final void showDisplay(final int _top, final int _left, final int _width, final int _height)
  {
    LOG.debug("Show Item (Left: " + _top + ", Top: " + _left + ", Width: " + _width + ", Height: " + _height + ")...");
    _showDisplay(_top, _left, _width, _height);
    LOG.debug("Item Shown");
  }
}
