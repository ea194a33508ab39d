/*
 * Wraps a native COM interface pointer as an IShockwaveFlash, so Java callers can drive the player
 * through plain typed methods. The static factories return null for a zero pointer or a null
 * IUnknown, and otherwise build a wrapper through one of the protected constructors, which pass
 * the pointer, an IID and sometimes an addRef flag to IDispatchJCW. Every interface method follows
 * the same pattern: it packs its arguments and output slots into a Variant array and calls the
 * inherited vtblCall with a fixed number and IShockwaveFlash.IID. Any output is copied into a Java
 * value, and every Variant in the array is then released before the method returns. The class adds
 * no fields, so all state lives in IDispatchJCW.
 */
package vue.exam.driver.ui.components.flashplayer.comadapter.jcw;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.comjni.jcw.IUnknownJCW;
import com.obtenex.util.Guid;

import vue.exam.driver.ui.components.flashplayer.comadapter.IShockwaveFlash;

/**
 * Every method's vtblCall number is exactly 4 above the number of the method before it in this
 * file, running from 28 to 380. A new or moved method must therefore be given its number
 * deliberately rather than by position.
 */
public class ShockwaveFlashJCW extends IDispatchJCW
  implements IDispatch, IShockwaveFlash
{
  /**
   * A zero comPtr yields null instead of a wrapper. Otherwise addRef goes unchanged to the
   * two-argument base constructor, which is given no IID.
   */
  public static IShockwaveFlash getIShockwaveFlashFromComPtr(int comPtr, boolean addRef)
  {
    return comPtr == 0 ? null : new ShockwaveFlashJCW(comPtr, addRef);
  }

  /**
   * Unlike the two-argument factory, this one uses the constructor that hands IShockwaveFlash.IID
   * to the base class, and it takes no addRef choice.
   */
  public static IShockwaveFlash getIShockwaveFlashFromComPtr(int comPtr)
  {
    return comPtr == 0 ? null : new ShockwaveFlashJCW(comPtr);
  }

  /**
   * A null IUnknown yields null. Any other value is wrapped together with IShockwaveFlash.IID.
   */
  public static IShockwaveFlash getIShockwaveFlashFromUnknown(IUnknown iUnknown)
  {
    return iUnknown == null ? null : new ShockwaveFlashJCW(iUnknown);
  }

  /**
   * Goes through the three-argument constructor, so the base receives both IShockwaveFlash.IID and
   * addRef. This is the only factory that combines the two.
   */
  public static IShockwaveFlash convertComPtrToIShockwaveFlash(int comPtr, boolean addRef)
  {
    return comPtr == 0 ? null : new ShockwaveFlashJCW(comPtr, true, addRef);
  }

  /**
   * The only constructor that gives the base class no IID.
   */
  protected ShockwaveFlashJCW(int comPtr, boolean addRef) {
    super(comPtr, addRef);
  }

  protected ShockwaveFlashJCW(int comIUnknownPtr) {
    super(comIUnknownPtr, IShockwaveFlash.IID);
  }

  /**
   * Lets a subclass or caller supply an IID other than IShockwaveFlash.IID for a raw pointer.
   */
  protected ShockwaveFlashJCW(int comIUnknownPtr, Guid iid) {
    super(comIUnknownPtr, iid);
  }

  protected ShockwaveFlashJCW(IUnknown iUnknown) {
    super(iUnknown, IShockwaveFlash.IID);
  }

  /**
   * The IUnknown counterpart of the raw-pointer constructor with a caller-chosen IID.
   */
  protected ShockwaveFlashJCW(IUnknown iUnknown, Guid iid) {
    super(iUnknown, iid);
  }

  // the middle flag only selects this overload; the interface IID is always used
  protected ShockwaveFlashJCW(int comPtr, boolean convert, boolean addRef) {
    super(comPtr, IShockwaveFlash.IID, addRef);
  }

  /**
   * The general form: pointer, IID and addRef are all forwarded unchanged.
   */
  protected ShockwaveFlashJCW(int comPtr, Guid iid, boolean addRef) {
    super(comPtr, iid, addRef);
  }

  /**
   * The trailing true marks the Variant as an output slot; the inputs in this file pass false. The
   * int is read with getInt after vtblCall and before the release loop, because the Variants are
   * unusable for reading once released.
   */
  @Override
  public int getReadyState() {
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(28, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    // Releases every Variant in the array, inputs and outputs alike. The result has already been
    // copied into a local, so releasing cannot change what is returned.
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public int getTotalFrames() {
    // Has the same shape as getReadyState and the same type code 3; only the call number differs
    // (32 instead of 28).
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(32, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  /**
   * Boolean outputs use the two-argument Variant constructor. It takes no type code, only the
   * value and the output flag.
   */
  @Override
  public boolean getPlaying() {
    Variant[] variants = { new Variant(false, true) };
    vtblCall(36, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  /**
   * The false flag marks playing as an input only; nothing is read back after the call.
   */
  @Override
  public void setPlaying(boolean playing) {
    Variant[] variants = { new Variant(playing, false) };
    vtblCall(40, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  /**
   * Uses type code 22 where getReadyState uses 3, but the value is still read back with getInt.
   * The getter and setter pair here differs by one step: 44 and 48.
   */
  @Override
  public int getQuality() {
    Variant[] variants = { new Variant(0, (short)22, true) };
    vtblCall(44, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setQuality(int quality) {
    // The same type code 22 as getQuality, so a value written here comes back through the matching
    // getter with no conversion on the Java side.
    Variant[] variants = { new Variant(quality, (short)22, false) };
    vtblCall(48, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int getScaleMode() {
    // Scale mode, align mode and quality all use type code 22, in both directions.
    Variant[] variants = { new Variant(0, (short)22, true) };
    vtblCall(52, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setScaleMode(int scaleMode) {
    Variant[] variants = { new Variant(scaleMode, (short)22, false) };
    vtblCall(56, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int getAlignMode() {
    Variant[] variants = { new Variant(0, (short)22, true) };
    vtblCall(60, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setAlignMode(int alignMode) {
    Variant[] variants = { new Variant(alignMode, (short)22, false) };
    vtblCall(64, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  /**
   * The int colour is carried with type code 3. The string variant of the same idea is getBGColor,
   * which uses call 216.
   */
  @Override
  public int getBackgroundColor() {
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(68, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setBackgroundColor(int backgroundColor) {
    Variant[] variants = { new Variant(backgroundColor, (short)3, false) };
    vtblCall(72, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getLoop() {
    Variant[] variants = { new Variant(false, true) };
    vtblCall(76, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setLoop(boolean loop) {
    Variant[] variants = { new Variant(loop, false) };
    vtblCall(80, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getMovie() {
    // A String-typed null starts the output slot empty and picks the String constructor. The
    // string produced by the call is then read with getString.
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(84, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setMovie(String movie) {
    // movie is passed as given; no check for null or empty is made here.
    Variant[] variants = { new Variant(movie, (short)8, false) };
    vtblCall(88, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int getFrameNum() {
    // Frame numbers use type code 3 both here and in setFrameNum, so reading back a written value
    // needs no conversion.
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(92, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setFrameNum(int frameNum) {
    Variant[] variants = { new Variant(frameNum, (short)3, false) };
    vtblCall(96, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  /**
   * The array order is the argument order. For example, setZoomRect(0, 0, 100, 50) sends left 0,
   * top 0, right 100 and bottom 50 in that sequence.
   */
  @Override
  public void setZoomRect(int left, int top, int right, int bottom)
  {
    Variant[] variants = { new Variant(left, (short)3, false),
      new Variant(top, (short)3, false),
      new Variant(right, (short)3, false),
      new Variant(bottom, (short)3, false) };

    vtblCall(100, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void zoom(int percentOfOriginal)
  {
    // The percentage is carried with type code 22, unlike the frame and colour ints, which use 3.
    Variant[] variants = { new Variant(percentOfOriginal, (short)22, false) };
    vtblCall(104, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  /**
   * Mixes type codes within one call: deltaX and deltaY use 3 and mode uses 22. The order must
   * match the parameter order exactly.
   */
  @Override
  public void pan(int deltaX, int deltaY, int mode)
  {
    Variant[] variants = { new Variant(deltaX, (short)3, false),
      new Variant(deltaY, (short)3, false),
      new Variant(mode, (short)22, false) };
    vtblCall(108, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void play()
  {
    // With no arguments the array is empty, so the release loop does nothing. It is kept so that
    // every method has the same shape.
    Variant[] variants = new Variant[0];
    vtblCall(112, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void stop()
  {
    // stop and stopPlay are separate entries (116 and 132) with identical Java shapes. Only the
    // call number tells them apart.
    Variant[] variants = new Variant[0];
    vtblCall(116, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void back()
  {
    Variant[] variants = new Variant[0];
    vtblCall(120, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void forward()
  {
    Variant[] variants = new Variant[0];
    vtblCall(124, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void rewind()
  {
    Variant[] variants = new Variant[0];
    vtblCall(128, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void stopPlay()
  {
    Variant[] variants = new Variant[0];
    vtblCall(132, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void gotoFrame(int frameNum)
  {
    // Sends frameNum with type code 3. tCallFrame, by contrast, sends its frame number with type
    // code 22.
    Variant[] variants = { new Variant(frameNum, (short)3, false) };
    vtblCall(136, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int currentFrame()
  {
    // Takes no input and returns one int through the single output slot at index 0.
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(140, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public boolean isPlaying()
  {
    // Takes a separate call number (144) from getPlaying (36), although both return a boolean
    // through the same kind of slot.
    Variant[] variants = { new Variant(false, true) };
    vtblCall(144, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public int percentLoaded()
  {
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(148, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public boolean frameLoaded(int frameNum)
  {
    // The input comes first and the output slot second, so the result is read from index 1, not
    // index 0.
    Variant[] variants = { new Variant(frameNum, (short)3, false),
      new Variant(false, true) };
    vtblCall(152, variants, IShockwaveFlash.IID);
    boolean result = variants[1].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public int flashVersion()
  {
    // Returns whatever int the call places in the output slot. This class does not interpret the
    // value.
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(156, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public String getWMode()
  {
    String str = null;
    // String getters from here to getQuality2 share one pattern: an empty String output slot of
    // type 8 is read back with getString.
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(160, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setWMode(String mode)
  {
    // Each string setter sends a single type 8 input. Its getter uses the call number 4 below it,
    // here 160.
    Variant[] variants = { new Variant(mode, (short)8, false) };
    vtblCall(164, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getSAlign()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(168, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setSAlign(String salign)
  {
    Variant[] variants = { new Variant(salign, (short)8, false) };
    vtblCall(172, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getMenu()
  {
    // Boolean getters from here on use the same two-argument output Variant as getPlaying.
    Variant[] variants = { new Variant(false, true) };
    vtblCall(176, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setMenu(boolean menu)
  {
    Variant[] variants = { new Variant(menu, false) };
    vtblCall(180, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getBase()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(184, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setBase(String base)
  {
    // The string is forwarded exactly as given, with no path or URL handling in Java.
    Variant[] variants = { new Variant(base, (short)8, false) };
    vtblCall(188, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getScale()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(192, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setScale(String scale)
  {
    Variant[] variants = { new Variant(scale, (short)8, false) };
    vtblCall(196, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getDeviceFont()
  {
    // Paired with setDeviceFont at call 204, which is 4 above this getter's 200.
    Variant[] variants = { new Variant(false, true) };
    vtblCall(200, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setDeviceFont(boolean deviceFont)
  {
    Variant[] variants = { new Variant(deviceFont, false) };
    vtblCall(204, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getEmbedMovie()
  {
    Variant[] variants = { new Variant(false, true) };
    vtblCall(208, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setEmbedMovie(boolean embedMovie)
  {
    Variant[] variants = { new Variant(embedMovie, false) };
    vtblCall(212, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getBGColor()
  {
    String str = null;
    // A string form of the background colour, separate from the int form behind getBackgroundColor
    // and setBackgroundColor.
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(216, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setBGColor(String bGColor)
  {
    Variant[] variants = { new Variant(bGColor, (short)8, false) };
    vtblCall(220, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getQuality2()
  {
    String str = null;
    // Quality can be read two ways, as an int through getQuality or as a String through this
    // method. Each uses its own call number.
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(224, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setQuality2(String quality2)
  {
    Variant[] variants = { new Variant(quality2, (short)8, false) };
    vtblCall(228, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void loadMovie(int layer, String url) {
    // layer goes first with type code 22 and url second with type 8; swapping them breaks the
    // argument order.
    Variant[] variants = { new Variant(layer, (short)22, false),
      new Variant(url, (short)8, false) };

    vtblCall(232, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void tGotoFrame(String target, int frameNum)
  {
    // The target string comes before the frame number, which uses type code 3 here.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(frameNum, (short)3, false) };
    vtblCall(236, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void tGotoLabel(String target, String label) {
    // Both arguments are strings, sent in the order target then label.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(label, (short)8, false) };
    vtblCall(240, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int tCurrentFrame(String target)
  {
    // One input and one output. The int is read from index 1 because the target occupies index 0.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(0, (short)3, true) };
    vtblCall(244, variants, IShockwaveFlash.IID);
    int i = variants[1].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public String tCurrentLabel(String target)
  {
    String str = null;
    // The output string sits after the input target, so it is read from index 1.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(str, (short)8, true) };
    vtblCall(248, variants, IShockwaveFlash.IID);
    str = variants[1].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void tPlay(String target)
  {
    // A single target string is the only argument, and nothing is read back.
    Variant[] variants = { new Variant(target, (short)8, false) };
    vtblCall(252, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void tStopPlay(String target)
  {
    Variant[] variants = { new Variant(target, (short)8, false) };
    vtblCall(256, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void setVariable(String name, String value)
  {
    // Sends name and then value, both as strings. The call returns nothing to Java.
    Variant[] variants = { new Variant(name, (short)8, false),
      new Variant(value, (short)8, false) };
    vtblCall(260, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getVariable(String name)
  {
    // For example, getVariable("score") puts "score" at index 0 and an empty String slot at index
    // 1. The text the call places at index 1 is what gets returned.
    String str = null;
    Variant[] variants = { new Variant(name, (short)8, false),
      new Variant(str, (short)8, true) };
    vtblCall(264, variants, IShockwaveFlash.IID);
    str = variants[1].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void tSetProperty(String target, int property, String value)
  {
    // Three inputs in order: the target string, the property index with type code 22, and the
    // value as a string.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(property, (short)22, false),
      new Variant(value, (short)8, false) };
    vtblCall(268, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String tGetProperty(String target, int property)
  {
    String str = null;
    // The output is the third element, so it is read from index 2 after the target and property.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(property, (short)22, false),
      new Variant(str, (short)8, true) };
    vtblCall(272, variants, IShockwaveFlash.IID);
    str = variants[2].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void tCallFrame(String target, int frameNum)
  {
    // Uses type code 22 for frameNum, whereas tGotoFrame and gotoFrame use 3.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(frameNum, (short)22, false) };
    vtblCall(276, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void tCallLabel(String target, String label)
  {
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(label, (short)8, false) };
    vtblCall(280, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void tSetPropertyNum(String target, int property, double value)
  {
    // The numeric value is sent as a double with type code 5, unlike tSetProperty, which sends a
    // string.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(property, (short)22, false),
      new Variant(value, (short)5, false) };
    vtblCall(284, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public double tGetPropertyNum(String target, int property)
  {
    // Reads the double from index 2 with getDouble. The slot starts at 0.0 with type code 5.
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(property, (short)22, false),
      new Variant(0.0D, (short)5, true) };
    vtblCall(288, variants, IShockwaveFlash.IID);
    double d = variants[2].getDouble();
    for (Variant variant : variants) variant.release();
    return d;
  }

  @Override
  public double tGetPropertyAsNumber(String target, int property)
  {
    // The argument layout is identical to tGetPropertyNum. The two methods differ only in call
    // number (292 instead of 288).
    Variant[] variants = { new Variant(target, (short)8, false),
      new Variant(property, (short)22, false),
      new Variant(0.0D, (short)5, true) };
    vtblCall(292, variants, IShockwaveFlash.IID);
    double d = variants[2].getDouble();
    for (Variant variant : variants) variant.release();
    return d;
  }

  @Override
  public String getSWRemote()
  {
    String str = null;
    // String getters resume here with the same empty-slot-then-getString pattern.
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(296, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setSWRemote(String swRemote)
  {
    Variant[] variants = { new Variant(swRemote, (short)8, false) };
    vtblCall(300, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getFlashVars()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(304, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setFlashVars(String flashVars)
  {
    // flashVars is sent as one string; any splitting into name and value pairs is left to the
    // native side.
    Variant[] variants = { new Variant(flashVars, (short)8, false) };
    vtblCall(308, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getAllowScriptAccess()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(312, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setAllowScriptAccess(String allowScriptAccess)
  {
    // The value is forwarded unchanged as a type 8 string.
    Variant[] variants = { new Variant(allowScriptAccess, (short)8, false) };
    vtblCall(316, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getMovieData()
  {
    String str = null;
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(320, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setMovieData(String movieData)
  {
    // Like the other string setters, this sends one type 8 input and reads nothing back.
    Variant[] variants = { new Variant(movieData, (short)8, false) };
    vtblCall(324, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public IUnknown getInlineData()
  {
    // The cast on null picks the IUnknown constructor for the output slot.
    Variant[] variants = { new Variant((IUnknown)null, true) };
    vtblCall(328, variants, IShockwaveFlash.IID);
    // The pointer is taken out of the Variant with detachUnknownPtr before the release loop and
    // wrapped with addRef false. The returned IUnknown therefore holds the detached pointer
    // without an extra AddRef. A zero pointer comes back as null from getIUnknownFromComPtr.
    IUnknown inlineData = IUnknownJCW.getIUnknownFromComPtr(variants[0].detachUnknownPtr(), false);
    for (Variant variant : variants) variant.release();
    return inlineData;
  }

  @Override
  public void setInlineData(IUnknown inlineData)
  {
    // The IUnknown goes in through the two-argument constructor with false, marking it as an
    // input. The Variant is released after the call like any other.
    Variant[] variants = { new Variant(inlineData, false) };
    vtblCall(332, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getSeamlessTabbing()
  {
    // Boolean getter and setter pair at calls 336 and 340.
    Variant[] variants = { new Variant(false, true) };
    vtblCall(336, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setSeamlessTabbing(boolean seamlessTabbing)
  {
    Variant[] variants = { new Variant(seamlessTabbing, false) };
    vtblCall(340, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void enforceLocalSecurity()
  {
    // Takes no arguments; only the call number 344 distinguishes it from the other no-argument
    // methods.
    Variant[] variants = new Variant[0];
    vtblCall(344, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public boolean getProfile()
  {
    // Paired with setProfile at call 352.
    Variant[] variants = { new Variant(false, true) };
    vtblCall(348, variants, IShockwaveFlash.IID);
    boolean result = variants[0].getBoolean();
    for (Variant variant : variants) variant.release();
    return result;
  }

  @Override
  public void setProfile(boolean profile)
  {
    Variant[] variants = { new Variant(profile, false) };
    vtblCall(352, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String getProfileAddress()
  {
    String str = null;
    // Read back as a string with getString, like the other string properties.
    Variant[] variants = { new Variant(str, (short)8, true) };
    vtblCall(356, variants, IShockwaveFlash.IID);
    str = variants[0].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setProfileAddress(String profileAddress)
  {
    Variant[] variants = { new Variant(profileAddress, (short)8, false) };
    vtblCall(360, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public int getProfilePort()
  {
    // The port is an int carried with type code 3 in both directions, paired with setProfilePort
    // at call 368.
    Variant[] variants = { new Variant(0, (short)3, true) };
    vtblCall(364, variants, IShockwaveFlash.IID);
    int i = variants[0].getInt();
    for (Variant variant : variants) variant.release();
    return i;
  }

  @Override
  public void setProfilePort(int profilePort)
  {
    Variant[] variants = { new Variant(profilePort, (short)3, false) };
    vtblCall(368, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public String callFunction(String request)
  {
    String str = null;
    // The request is at index 0 and the reply string at index 1. The reply is read from index 1
    // after the call and before both Variants are released.
    Variant[] variants = { new Variant(request, (short)8, false),
      new Variant(str, (short)8, true) };
    vtblCall(372, variants, IShockwaveFlash.IID);
    str = variants[1].getString();
    for (Variant variant : variants) variant.release();
    return str;
  }

  @Override
  public void setReturnValue(String returnValue)
  {
    // Sends one string and reads nothing back. It is the last call in the file that takes an
    // argument.
    Variant[] variants = { new Variant(returnValue, (short)8, false) };
    vtblCall(376, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }

  @Override
  public void disableLocalSecurity()
  {
    // The highest call number used here is 380. Like the other no-argument calls, it passes an
    // empty array.
    Variant[] variants = new Variant[0];
    vtblCall(380, variants, IShockwaveFlash.IID);
    for (Variant variant : variants) variant.release();
  }
}
