// Stand-in for the COM bridge's native surface info (com.obtenex.win): a window handle and the offset to it.
package com.obtenex.win;

public interface SurfaceInfo {
    int getHWND();
}
