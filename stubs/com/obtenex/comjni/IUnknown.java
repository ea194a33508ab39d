// Stand-in for the COM bridge's IUnknown interface (com.obtenex.comjni).
package com.obtenex.comjni;

public interface IUnknown {
    int release();

    int getPtr();
}
