// Stand-in for the COM bridge's VARIANT (com.obtenex.comjni): keeps the value and type the caller hands over and hands
// them back; reading a VARIANT out of native memory needs Windows COM and fails.
package com.obtenex.comjni;

public class Variant {
    /** VARIANT types of the values that the constructors take. */
    private static final short VT_EMPTY = 0, VT_BSTR = 8, VT_DISPATCH = 9, VT_ERROR = 10,
            VT_BOOL = 11, VT_VARIANT = 12, VT_UNKNOWN = 13, VT_UI1 = 17, VT_I8 = 20, VT_ARRAY = 0x2000,
            VT_BYREF = 0x4000;
    /** Size of a native VARIANT in bytes. */
    private static final int SIZEOF = 16;

    private Object value;
    private short vt;

    public Variant(NativeMemory memory, short vt) {
        this.value = memory;
        this.vt = vt;
    }

    public Variant(Variant variant, boolean byRef) {
        this(variant, VT_VARIANT, byRef);
    }

    public Variant(IDispatch dispatch, boolean byRef) {
        this(dispatch, VT_DISPATCH, byRef);
    }

    public Variant(IUnknown unknown, boolean byRef) {
        this(unknown, VT_UNKNOWN, byRef);
    }

    public Variant(SafeArray array, boolean byRef) {
        this(array, (short) (VT_ARRAY | VT_UI1), byRef);
    }

    public Variant(boolean value, boolean byRef) {
        this(Boolean.valueOf(value), VT_BOOL, byRef);
    }

    public Variant(String value, short vt, boolean byRef) {
        this((Object) value, vt, byRef);
    }

    public Variant(int value, short vt, boolean byRef) {
        this(Integer.valueOf(value), vt, byRef);
    }

    public Variant(double value, short vt, boolean byRef) {
        this(Double.valueOf(value), vt, byRef);
    }

    public Variant(String value) {
        this(value, VT_BSTR, false);
    }

    public Variant(long value) {
        this(Long.valueOf(value), VT_I8, false);
    }

    private Variant(Object value, short vt, boolean byRef) {
        this.value = value;
        this.vt = (short) (byRef ? vt | VT_BYREF : vt);
    }

    /** A VT_ERROR variant meaning "parameter not given" (DISP_E_PARAMNOTFOUND). */
    public static Variant createNoParam() {
        return new Variant(Integer.valueOf(0x80020004), VT_ERROR, false);
    }

    public static int jniGetInt(int address) {
        throw new ComJniException(ComJniException.NO_COM + ": no native VARIANT at " + address);
    }

    public static String jniGetBSTR(int address) {
        throw new ComJniException(ComJniException.NO_COM + ": no native VARIANT at " + address);
    }

    public static int sizeof() {
        return SIZEOF;
    }

    public Variant getVariant() {
        return value instanceof Variant ? (Variant) value : this;
    }

    public void release() {
        value = null;
        vt = VT_EMPTY;
    }

    /** Hands back the pointer of a held COM interface and lets go of it; 0 when none is held. */
    public int detachUnknownPtr() {
        int ptr = value instanceof IUnknown ? ((IUnknown) value).getPtr() : 0;
        release();
        return ptr;
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    public boolean getBoolean() {
        return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).intValue() != 0;
    }

    public int getInt() {
        return value instanceof Number ? ((Number) value).intValue() : value instanceof Boolean && (Boolean) value ? -1 : 0;
    }

    public double getDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public short getVt() {
        return vt;
    }

    public SafeArray getSafeArray() {
        return value instanceof SafeArray ? (SafeArray) value : null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
