// Stand-in for the ActiveX host's listener (com.obtenex.axjni.event): told when a control is created and destroyed.
package com.obtenex.axjni.event;

import java.util.EventListener;

public interface AxEventListener extends EventListener {
    void init(AxEvent event);

    void done(AxEvent event);
}
