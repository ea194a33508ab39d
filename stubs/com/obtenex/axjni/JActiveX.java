// Stand-in for the ActiveX control host (com.obtenex.axjni): an empty JComponent that keeps the control's ProgID and
// the listeners handed over. No Windows COM here, so the control is never created: no init event fires and the control
// pointer stays 0. Work handed to staCall runs on its own STA thread.
package com.obtenex.axjni;

import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.comjni.IUnknown;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class JActiveX extends JComponent {
    private final String progId;
    private final List<AxEventListener> axEventListeners = new CopyOnWriteArrayList<AxEventListener>();
    private final STAThread staThread = new STAThread();
    private boolean reparenting;

    public JActiveX(String progId) {
        this.progId = progId;
    }

    public void setReparenting(boolean reparenting) {
        this.reparenting = reparenting;
    }

    public void addAxEventListener(AxEventListener listener) {
        axEventListeners.add(listener);
    }

    public void removeAxEventListener(AxEventListener listener) {
        axEventListeners.remove(listener);
    }

    /** 0: no control has been created. */
    public int getUnmarshalledControlPtr() {
        return 0;
    }

    /** null: no control has been created. */
    public IUnknown getUnknown() {
        return null;
    }

    public void staCall(Runnable work) {
        staThread.run(work);
    }

    public void release() {
        axEventListeners.clear();
        staThread.shutdown();
    }
}
