// Stand-in for the ActiveX host's event (com.obtenex.axjni.event).
package com.obtenex.axjni.event;

import java.util.EventObject;

public class AxEvent extends EventObject {
    public AxEvent(Object source) {
        super(source);
    }
}
