/*
 * Implements EventSink with empty bodies, so an instance can be registered as it is or subclassed
 * to handle a few events. Eleven methods are left non-final and can be overridden, among them
 * onNavigate, onNewWindow, onPopup and onDataReceived. All the rest are final, so a subclass
 * cannot react to those events. The empty bodies never write to cancel or the other array
 * parameters, so the caller reads back whatever values it stored there before the call.
 */
package pearson.events;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;

public class NullEventSink
    implements EventSink
{
    public final void onTitleChange(String title) {}
    public final void onProgress(int size, int total) {}
    /**
     * Unlike the final callbacks around it, this one can be overridden to handle visibility
     * changes.
     */
    public void onVisibleChange(int dispid, boolean flag) {}
    public final void onQuit() {}
    public final void onLoaded() {}
    public void onNavigate(String url) {}
    public final void onDocumentComplete(String url) {}
    public void onNewWindow(IDispatch browser, Variant url[], Variant target[], Variant feature[], Variant postdata[], Variant headers[], boolean cancel[]) {}
    public final void onBeforeNavigate(IDispatch browser[], boolean cancelled[]) {}
    public void onCommandStateChange(IDispatch obj, Variant vars[]) {}
    public void onDownloadComplete(IDispatch obj, Variant vars[]) {}
    public void onStart() {}
    public final void onMenuBarChange(boolean flag) {}
    public final void onStatusBarChange(boolean flag) {}
    public final void onToolBarChange(boolean flag) {}
    public final void onFullScreenChange(boolean flag) {}
    public final void onThemeChange(boolean flag) {}
    public final void onOfflineChange(boolean flag) {}
    public final void onSecureChange(boolean flag) {}
    public final void onSizeChange(int size) {}
    public final void onPositionChange(int i) {}
    public void onLevelChange(int i) {}
    public void onIndexChange(int index) {}
    /**
     * Left overridable, so an override can write to cancel to pass a result back to the caller.
     */
    public void onFlagsChange(boolean isAutoApply, boolean cancel[]) {}
    public final void onRangeChange(int low_off[], int high_off[]) {}
    public final void onCodeChange(int i) {}
    public final void onSelectionChange(boolean cancel[]) {}
    public void onPopup(IDispatch obj, Variant a1[], Variant a2[], Variant a3[], boolean cancel[]) {}
    public final void onClose(IDispatch obj) {}
    public final void onOpen(IDispatch obj) {}
    public final void onRequest(IDispatch obj, Variant a1[], Variant a2[]) {}
    public final void onUpdateChange(boolean flag) {}
    public void onDataReceived(IDispatch obj[], boolean cancel[], int data_size, String data, String data_folder) {}
}
