// Stand-in for the ActiveX host's typed wrapper (com.obtenex.axjni): runs the caller's task against the receiver it hands
// over on the control's STA thread and hands back the task's result.
package com.obtenex.axjni;

import vue.exam.driver.ui.components.jacozoom.STATask;

public class JActiveXWrapper<T> extends JActiveX {
    public JActiveXWrapper(String progId) {
        super(progId);
    }

    public <R> R invokeInSTA(final STATask<R, T> task, final T receiver) {
        final Object[] result = new Object[1];
        staCall(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = task.perform(receiver);
                } finally {
                    task.cleanUp();
                }
            }
        });
        @SuppressWarnings("unchecked")
        R r = (R) result[0];
        return r;
    }
}
