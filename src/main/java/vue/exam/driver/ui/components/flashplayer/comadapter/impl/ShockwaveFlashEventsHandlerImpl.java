package vue.exam.driver.ui.components.flashplayer.comadapter.impl;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.JDispEventHandler;
import com.obtenex.comjni.Variant;

import vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener;

/**
 * Forwards the COM events of the Flash control to a
 * {@link vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener}.
 * <p>
 * Create an instance with the listener, then call advise() on the event source,
 * such as {@link vue.exam.driver.ui.components.flashplayer.comadapter.ShockwaveFlash}.
 */
public class ShockwaveFlashEventsHandlerImpl extends JDispEventHandler {

	public static final boolean dbg = false;

	public final FlashPlayerEventListener listener;

	public ShockwaveFlashEventsHandlerImpl(FlashPlayerEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Dispatches an event to the listener and returns an HRESULT.
	 */
	public int invoke(	int dispIdMember, int wFlags, int pArgs, int cArgs,
						int[] namedArgDispids, int pVarResult, int[] argErr ) {
		
		// count of positional arguments
		int nArgs = cArgs;
		if (namedArgDispids != null) {
			nArgs -= namedArgDispids.length;
		}
		
		switch(dispIdMember) {
		
		case -609: // ready state change
				int readyState = 0;
				{
					int nArgIdx = -1;
					
					if(nArgs > 0) {
						nArgIdx = cArgs-1;
						
					} else if(namedArgDispids != null) {
						// find the named argument with dispid 0
						for(int i = 0; i < namedArgDispids.length; i++) {
									if(namedArgDispids[i] == 0) {
								nArgIdx = i;
										break;
									}
						}
					}
					if(nArgIdx >= 0) {
						// read the value of the argument
						try {
							readyState = Variant.jniGetInt(pArgs+nArgIdx*Variant.sizeof()); 
						} catch (ComJniException e) {
							// wrong parameter type
							if(argErr != null) {
								argErr[0] = 0;
							}
							return -2147352571; // DISP_E_TYPEMISMATCH
						}
					}
				}
			try {
				listener.onReadyStateChange( readyState  );
			} catch (Exception e) {
				return -2147467259; // E_FAIL
			}
				return 0; // S_OK
		
	case 150 /* 0x96 */: // Flash command callback with 2 string parameters
				String command = (String)null;
				{
					int nArgIdx = -1;
					
					if(nArgs > 0) {
						nArgIdx = cArgs-1;
						
					} else if(namedArgDispids != null) {
						// find the named argument with dispid 0
						for(int i = 0; i < namedArgDispids.length; i++) {
									if(namedArgDispids[i] == 0) {
								nArgIdx = i;
										break;
									}
						}
					}
					if(nArgIdx >= 0) {
						// read the value of the argument
						try {
							command = Variant.jniGetBSTR(pArgs+nArgIdx*Variant.sizeof()); 
						} catch (ComJniException e) {
							// wrong parameter type
							if(argErr != null) {
								argErr[0] = 0;
							}
							return -2147352571; // DISP_E_TYPEMISMATCH
						}
					}
				}
				String args = (String)null;
				{
					int nArgIdx = -1;
					
					if(nArgs > 1) {
						nArgIdx = cArgs-2;
						
					} else if(namedArgDispids != null) {
						// find the named argument with dispid 1
						for(int i = 0; i < namedArgDispids.length; i++) {
									if(namedArgDispids[i] == 1) {
								nArgIdx = i;
										break;
									}
						}
					}
					if(nArgIdx >= 0) {
						// read the value of the argument
						try {
							args = Variant.jniGetBSTR(pArgs+nArgIdx*Variant.sizeof()); 
						} catch (ComJniException e) {
							// wrong parameter type
							if(argErr != null) {
								argErr[0] = 1;
							}
							return -2147352571; // DISP_E_TYPEMISMATCH
						}
					}
				}
			try {
				listener.fSCommand( command , args  );
			} catch (Exception e) {
				return -2147467259; // E_FAIL
			}
				return 0; // S_OK
		
	case 197 /* 0xc5 */: // Flash External Interface Handler
				String request = (String)null;
				{
					int nArgIdx = -1;
					
					if(nArgs > 0) {
						nArgIdx = cArgs-1;
						
					} else if(namedArgDispids != null) {
						// find the named argument with dispid 0
						for(int i = 0; i < namedArgDispids.length; i++) {
									if(namedArgDispids[i] == 0) {
								nArgIdx = i;
										break;
									}
						}
					}
					if(nArgIdx >= 0) {
						// read the value of the argument
						try {
							request = Variant.jniGetBSTR(pArgs+nArgIdx*Variant.sizeof()); 
						} catch (ComJniException e) {
							// wrong parameter type
							if(argErr != null) {
								argErr[0] = 0;
							}
							return -2147352571; // DISP_E_TYPEMISMATCH
						}
					}
				}
			try {
				listener.flashCall( request  );
			} catch (Exception e) {
				return -2147467259; // E_FAIL
			}
				return 0; // S_OK
		
	case 1958 /* 0x7a6 */: // progress information
				int percentDone = 0;
				{
					int nArgIdx = -1;
					
					if(nArgs > 0) {
						nArgIdx = cArgs-1;
						
					} else if(namedArgDispids != null) {
						// find the named argument with dispid 0
						for(int i = 0; i < namedArgDispids.length; i++) {
									if(namedArgDispids[i] == 0) {
								nArgIdx = i;
										break;
									}
						}
					}
					if(nArgIdx >= 0) {
						// read the value of the argument
						try {
							percentDone = Variant.jniGetInt(pArgs+nArgIdx*Variant.sizeof()); 
						} catch (ComJniException e) {
							// wrong parameter type
							if(argErr != null) {
								argErr[0] = 0;
							}
							return -2147352571; // DISP_E_TYPEMISMATCH
						}
					}
				}
			try {
				listener.onProgress( percentDone  );
			} catch (Exception e) {
				return -2147467259; // E_FAIL
			}
				return 0; // S_OK
		
		default:
			return -2147352573; // DISP_E_MEMBERNOTFOUND
		}
	}
}
