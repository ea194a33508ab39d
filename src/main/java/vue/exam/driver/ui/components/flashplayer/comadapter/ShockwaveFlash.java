package vue.exam.driver.ui.components.flashplayer.comadapter;

import com.obtenex.comjni.ComLib;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.JDispEventHandler;
import com.obtenex.util.Guid;

import java.util.Vector;

import vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener;
import vue.exam.driver.ui.components.flashplayer.comadapter.impl.ShockwaveFlashEventsHandlerImpl;
import vue.exam.driver.ui.components.flashplayer.comadapter.jcw.ShockwaveFlashJCW;

/**
 * Java wrapper of the "ShockwaveFlash" COM class.
 */
public class ShockwaveFlash extends ShockwaveFlashJCW implements IShockwaveFlash {

	public static Guid ClassID = new Guid(0xD27CDB6E, (short) 0xAE6D, (short) 0x11CF, new char[] {});

	/**
	 * Returns a new wrapper of class {@link ShockwaveFlash} from a COM object pointer,
	 * or null if the pointer is null.
	 */
	public static ShockwaveFlash     getShockwaveFlashFromComPtr( int comPtr, boolean ownsRef ) {
		if(comPtr == 0) {
			return null;
		}
		return new ShockwaveFlash( comPtr, ownsRef );
	}

	/**
	 * Returns a new wrapper of class {@link ShockwaveFlash} from a COM object pointer,
	 * or null if the pointer is null.
	 */
	public static ShockwaveFlash     getShockwaveFlashFromComPtr( int comPtr ) {
		if(comPtr == 0) {
			return null;
		}
		return new ShockwaveFlash( comPtr );
	}

	/**
	 * Returns a new wrapper of class {@link ShockwaveFlash} from a
	 * {@link com.obtenex.comjni.IUnknown}, or null if it is null.
	 */
	public static ShockwaveFlash     getShockwaveFlashFromUnknown( IUnknown ptr ) {
		if(ptr == null) {
			return null;
		}

		return new ShockwaveFlash( ptr );
	}

	public static ShockwaveFlash     convertComPtrToShockwaveFlash( int comPtr, boolean ownsRef ) {
		if(comPtr == 0) {
			return null;
		}

		return new ShockwaveFlash( comPtr, true, ownsRef  );
		
	}

	protected ShockwaveFlash( int pUnk, boolean addRef, boolean strict ) {
		super( pUnk, addRef, strict );
	}

	
	protected ShockwaveFlash( int pUnk, boolean addRef  ) {
		super( pUnk, addRef );
	}
			
	protected ShockwaveFlash( int pUnk ) {
		super( pUnk );
	}

	protected ShockwaveFlash( IUnknown pUnk ) {
		super( pUnk );
	}
		

	// CONSTRUCTORS
	
	/**
	 * Creates a new instance of {@link ShockwaveFlash} class in the given class context.
	 *
	 * @param clsCtxMask the class context passed to {@link ComLib#coCreateInstance}.
	 */
	public ShockwaveFlash( short clsCtxMask ) {

		super( ComLib.coCreateInstance( ClassID,
										IShockwaveFlash.IID, 
										clsCtxMask ) , false );
	}

	/**
	 * Creates a new instance of {@link ShockwaveFlash} class. 
	 */
	public ShockwaveFlash() {

		super( ComLib.coCreateInstance( ClassID,
										IShockwaveFlash.IID
										), false );
	}


	// EVENT HANDLING
	
	Vector eventHandlers = new Vector();

	/*
	 *  Registers the specified event listener with the Flash control.
	 */
		public void add_IShockwaveFlashEventsListener( FlashPlayerEventListener listener ) {
			ShockwaveFlashEventsHandlerImpl evHandler = new ShockwaveFlashEventsHandlerImpl(listener);
			evHandler.advise(this, FlashPlayerEventListener.DIID);
			
			eventHandlers.addElement(evHandler);
		}

	/*
	 *  Unregisters the specified event listener; throws if it was not registered.
	 */
	public void remove_IShockwaveFlashEventsListener(FlashPlayerEventListener listener) {
		
		for(int i = 0; i < eventHandlers.size(); i++) {
			if(((ShockwaveFlashEventsHandlerImpl)eventHandlers.get(i)).listener == listener) {
				((JDispEventHandler)eventHandlers.get(i)).unAdvise(this);
				eventHandlers.removeElementAt(i);
				return;
			}
		}
		throw new IllegalArgumentException("The FlashPlayerEventListener listener was not found to be listening to events.");
		
	}


}
