package vue.exam.driver.ui.components.flashplayer.comadapter;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

/**
 * Java view of the "IShockwaveFlash" COM interface.
 */
public interface IShockwaveFlash extends IDispatch {

	Guid IID = new Guid(0xD27CDB6C, (short) 0xAE6D, (short) 0x11CF, new char[] {});

	// PROPERTIES

	/**
	 * Get function for the "ReadyState" property.
	 */
	int getReadyState();

	/**
	 * Get function for the "TotalFrames" property.
	 */
	int getTotalFrames();

	/**
	 * Get and put functions for the "Playing" property.
	 */
	boolean  getPlaying();
	void     setPlaying( boolean  prop);

	/**
	 * Get and put functions for the "Quality" property.
	 */
	int  getQuality();
	void setQuality( int prop);

	/**
	 * Get and put functions for the "ScaleMode" property.
	 */
	int  getScaleMode();
	void setScaleMode( int prop);

	/**
	 * Get and put functions for the "AlignMode" property.
	 */
	int  getAlignMode();
	void setAlignMode( int prop);

	/**
	 * Get and put functions for the "BackgroundColor" property.
	 */
	int  getBackgroundColor();
	void setBackgroundColor( int prop);

	/**
	 * Get and put functions for the "Loop" property.
	 */
	boolean  getLoop();
	void     setLoop( boolean  prop);

	/**
	 * Get and put functions for the "Movie" property.
	 */
	String getMovie();
	void   setMovie( String prop);

	/**
	 * Get and put functions for the "FrameNum" property.
	 */
	int  getFrameNum();
	void setFrameNum( int prop);

	/**
	 * Get and put functions for the "SWRemote" property.
	 */
	String getSWRemote();
	void   setSWRemote( String prop);

	/**
	 * Get and put functions for the "FlashVars" property.
	 */
	String getFlashVars();
	void   setFlashVars( String prop);

	/**
	 * Get and put functions for the "AllowScriptAccess" property.
	 */
	String getAllowScriptAccess();
	void   setAllowScriptAccess( String prop);

	/**
	 * Get and put functions for the "MovieData" property.
	 */
	String getMovieData();
	void   setMovieData( String prop);

	/**
	 * Get and put functions for the "InlineData" property.
	 */
	IUnknown getInlineData();
	void     setInlineData( IUnknown prop);

	/**
	 * Get and put functions for the "SeamlessTabbing" property.
	 */
	boolean  getSeamlessTabbing();
	void     setSeamlessTabbing( boolean  prop);

	/**
	 * Get and put functions for the "Profile" property.
	 */
	boolean  getProfile();
	void     setProfile( boolean  prop);

	/**
	 * Get and put functions for the "ProfileAddress" property.
	 */
	String getProfileAddress();
	void   setProfileAddress( String prop);

	/**
	 * Get and put functions for the "ProfilePort" property.
	 */
	int  getProfilePort();
	void setProfilePort( int prop);

	/**
	 * Put function for the "ReturnValue" property.
	 */
	void setReturnValue( String prop );

	// METHODS

	void setZoomRect( int left, int top, int right, int bottom );

	void zoom( int percent );

	void pan( int x, int y, int mode );

	void play();

	void stop();

	void back();

	void forward();

	void rewind();

	void stopPlay();

	void gotoFrame( int frameNumber );

	int currentFrame();

	boolean isPlaying();

	int percentLoaded();

	boolean frameLoaded( int frameNumber );

	int flashVersion();

	/**
	 * Get and put functions for the "wmode" property.
	 */
	String getWMode();
	void   setWMode( String prop);

	/**
	 * Get and put functions for the "salign" property.
	 */
	String getSAlign();
	void   setSAlign( String prop);

	/**
	 * Get and put functions for the "Menu" property.
	 */
	boolean  getMenu();
	void     setMenu( boolean  prop);

	/**
	 * Get and put functions for the "base" property.
	 */
	String getBase();
	void   setBase( String prop);

	/**
	 * Get and put functions for the "scale" property.
	 */
	String getScale();
	void   setScale( String prop);

	/**
	 * Get and put functions for the "DeviceFont" property.
	 */
	boolean  getDeviceFont();
	void     setDeviceFont( boolean  prop);

	/**
	 * Get and put functions for the "embedMovie" property.
	 */
	boolean  getEmbedMovie();
	void     setEmbedMovie( boolean  prop);

	/**
	 * Get and put functions for the "bgcolor" property.
	 */
	String getBGColor();
	void   setBGColor( String prop);

	/**
	 * Get and put functions for the "quality" property.
	 */
	String getQuality2();
	void   setQuality2( String prop);

	void loadMovie( int layerNumber, String url );

	void tGotoFrame( String target, int frameNumber );

	void tGotoLabel( String target, String label );

	int tCurrentFrame( String target );

	String tCurrentLabel( String target );

	void tPlay( String target );

	void tStopPlay( String target );

	void setVariable( String name, String value );

	String getVariable( String name );

	void tSetProperty( String target, int property, String value );

	String tGetProperty( String target, int property );

	void tCallFrame( String target, int frameNumber );

	void tCallLabel( String target, String label );

	void tSetPropertyNum( String target, int property, double value );

	double tGetPropertyNum( String target, int property );

	double tGetPropertyAsNumber( String target, int property );

	String callFunction( String request );

	void disableLocalSecurity();

	void enforceLocalSecurity();
}
