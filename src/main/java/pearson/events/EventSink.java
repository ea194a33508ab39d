/*
 * Callback contract for the events a session raises, with one notification method per event and
 * its data as parameters. SessionEventHub.addListener wraps an implementation in a
 * BrowserEventHandler and registers it, and NullEventSink supplies a do-nothing version. Array
 * parameters such as cancel[] or url[] are passed by reference, so an implementation can write
 * into them and the caller sees the change after the callback returns.
 */
package pearson.events;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.obtenex.util.Guid;

public interface EventSink
{
    /**
     * Interface id under which addListener advises each wrapped sink on the hub.
     */
    static Guid eventSinkIid = new Guid(883365280, (short)25991, (short)4560, new char[0]);

    void onTitleChange(String title);

    void onProgress(int size, int total);

    void onVisibleChange(int dispid, boolean flag);

    void onQuit();

    void onLoaded();

    void onNavigate(String url);

    void onDocumentComplete(String url);

    void onNewWindow(IDispatch browser, Variant url[], Variant target[],
                     Variant feature[], Variant postdata[], Variant headers[],
                     boolean cancel[]);

    void onBeforeNavigate(IDispatch browser[], boolean cancelled[]);

    void onCommandStateChange(IDispatch obj, Variant vars[]);

    void onDownloadComplete(IDispatch obj, Variant vars[]);
    void onStart();
    void onMenuBarChange(boolean flag);
    void onStatusBarChange(boolean flag);
    void onToolBarChange(boolean flag);
    void onFullScreenChange(boolean flag);
    void onThemeChange(boolean flag);
    void onOfflineChange(boolean flag);
    void onSecureChange(boolean flag);
    void onSizeChange(int size);
    void onPositionChange(int i);
    void onLevelChange(int i);
    void onIndexChange(int index);
    void onFlagsChange(boolean isAutoApply, boolean cancel[]);
    void onRangeChange(int low_off[], int high_off[]);
    void onCodeChange(int i);
    void onSelectionChange(boolean cancel[]);
    void onPopup(IDispatch obj, Variant a1[], Variant a2[], Variant a3[], boolean cancel[]);
    void onClose(IDispatch obj);
    void onOpen(IDispatch obj);
    void onRequest(IDispatch obj, Variant a1[], Variant a2[]);
    void onUpdateChange(boolean flag);
    void onDataReceived(IDispatch obj[], boolean cancel[], int data_size, String data, String data_folder);
}
