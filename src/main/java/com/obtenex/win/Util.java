package com.obtenex.win;

import java.awt.Component;
import java.awt.Point;
import java.lang.reflect.Method;

/**
 * Helpers that map AWT components to native window handles and offsets. A handle value of zero
 * always means "no handle".
 */
public final class Util {
    static Method sun_awt_DrawingSurface_getDrawingSurfaceInfo;
    static Method sun_awt_DrawingSurfaceInfo_lock;
    static Method sun_awt_DrawingSurfaceInfo_unlock;
    static Method sun_awt_DrawingSurfaceInfo_getSurface;
    static Method sun_awt_Win32DrawingSurface_getHWND;
    static boolean bInitialized = false;
     static{
         init();
     }
    
    static void init() {
         bInitialized = true;
        // A missing jawt library is ignored here, so any failure shows up later as a zero handle
        // rather than at class load.
        try { System.loadLibrary("jawt"); } catch (UnsatisfiedLinkError e) { }
    }
    
    
    /**
     * Walks up from the given component to the first one that has a native
     * surface and returns that surface's HWND.
     * @param c java Component to start the search from
     * @return the HWND found
     * @throws IllegalArgumentException if there is no available HWND
     */
    static public int getHWND(Component c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        Component surfaceComponent = c;
        int hwnd = 0;
        Point offsetSum = new Point();
        Util$SurfaceInfoImpl impl = new Util$SurfaceInfoImpl();
        // Climbs parents until a component yields a nonzero handle. Lookup exceptions count as
        // zero, so failing components are skipped like lightweight ones.
        while ((hwnd = getHWNDFromSurface(surfaceComponent)) == 0) {
            if ((surfaceComponent = surfaceComponent.getParent()) != null){
                // The location stored on the previous step is added before being replaced. The
                // location read on the last step is therefore not part of the sum.
                impl.addOffset(offsetSum);
                offsetSum = surfaceComponent.getLocation();
            }
            else
                break;
        }
        // Null only when the walk passed the root without finding a handle; hwnd is still zero
        // then.
        if (surfaceComponent == null) {
        	throw new IllegalArgumentException("No DrawingSurface found");
        }
        impl.m_HWND = hwnd;
        return impl.getHWND();
    }
    
    /**
     * @param c
     * @return HWND of the nearest heavy-weight Component
     */
    static public int getJHWND(Component c) {
        SurfaceInfo impl = getJSurfaceInfoImpl(c, false);
        return impl.getHWND();
    }
    
    /**
     * Returns 0 for any component whose handle cannot be read, including when the native call
     * throws.
     */
    static int getHWNDFromSurface(Component c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        int hwnd = 0;
        // Loads jawt again if the flag was never set before the first lookup.
        if (!bInitialized) init();
        try {
            hwnd = NativeSurfaceHelper.getHWND(c);
        } catch (Exception e) {}
        return hwnd;
    }
    /**
     * Walks up from the given {@link Component} to the first one that has a native
     * surface and returns its HWND together with the offset collected on the way.
     * @param c Java AWT Component to resolve the HWND for
     * @return hwnd and associated offset
     * @throws IllegalArgumentException if there is no available HWND
     */
    static public SurfaceInfo getSurfaceInfo(Component c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        Component surfaceComponent = c;
        int hwnd = 0;
        Point offsetSum = c.getLocation();
        Util$SurfaceInfoImpl impl = new Util$SurfaceInfoImpl();
        // Same walk as getHWND, but the accumulated offset is returned along with the handle.
        while ((hwnd = getHWNDFromSurface(surfaceComponent)) == 0) {
            if ((surfaceComponent = surfaceComponent.getParent()) != null){
                impl.addOffset(offsetSum);
                offsetSum = surfaceComponent.getLocation();
            }
            else
                break;
        }
        if (surfaceComponent == null) {
        	throw new IllegalArgumentException("No DrawingSurface found");
        }
        impl.m_HWND = hwnd;
        return impl;
    }
    
    /**
     * Get the HWND of the nearest heavy-weight ancestor (or the component itself)
     * and the offset collected on the way up from this Java AWT {@link Component}.
     * @param c The Component from which to extract HWND and offset
     * @return non-null HWND and offset
     */
    public static SurfaceInfo getJSurfaceInfo(Component c) {
        return getJSurfaceInfoImpl(c, false);
    }
    
    /**
     * Same as {@link #getJSurfaceInfo(Component)}, but only the offset is
     * determined; the HWND is not looked up and stays zero.
     * @param c Java AWT Component to find parent surface
     * @return non-null
     * @see #getJSurfaceInfo(Component)
     */
    public static SurfaceInfo getJSurfaceInfoLight(Component c) {
        return getJSurfaceInfoImpl(c, true);
    }
    
    /**
     * Stops at the first heavyweight component, not the first with a handle. With bLight the
     * native lookup is skipped and m_HWND stays 0.
     */
    static Util$SurfaceInfoImpl getJSurfaceInfoImpl(Component c, boolean bLight) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        Component surfaceComponent = c;
        Point offsetSum = c.getLocation();
        Util$SurfaceInfoImpl impl = new Util$SurfaceInfoImpl();
        // A heavyweight c ends the loop at once, leaving offset (0,0).
        while (surfaceComponent.isLightweight()) {
            if ((surfaceComponent = surfaceComponent.getParent()) != null){
                impl.addOffset(offsetSum);
                offsetSum = surfaceComponent.getLocation();
            }
            else
                break;
        }
        if (surfaceComponent == null) {
        	throw new IllegalArgumentException("No DrawingSurface found");
        }
        if (!bLight)
            impl.m_HWND = NativeSurfaceHelper.getHWND(surfaceComponent);
        return impl;
    }
    
    static public int getFocusOwnerHWND() {
        return NativeSurfaceHelper.getFocusOwnerHWND();
    }
    
    static public boolean isChild(int i, int j) {
        return NativeSurfaceHelper.isChildHWND(i, j);
    }
}
