/*
 * Wraps a COM object for the session events interface and forwards invoke to it through a native
 * vtable call. Each of the five arguments is an optional one-element in/out holder. A null holder
 * becomes an empty variant, and otherwise slot 0 is wrapped. After the call, the current value is
 * written back to slot 0 of each supplied holder. The temporary wrappers are then released.
 */
package pearson.comdispatch;

import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.NativeMemory;
import com.obtenex.comjni.Variant;

import pearson.events.SessionEvents;

public class ComInvokeBase extends ComDispatchBase implements SessionEvents{

	protected ComInvokeBase(int native_ptr, boolean increment_ref_count)
	{
		super(native_ptr, increment_ref_count);
	}

	/**
	 * Binds the wrapper to the session events interface id, which invoke also passes on each call.
	 */
	protected ComInvokeBase(int onentry_native_ptr)
	{
		super(onentry_native_ptr, SessionEvents.sessionEventsIid);
	}
	
	protected ComInvokeBase(IUnknown source_intf)
	{
		super(source_intf, SessionEvents.sessionEventsIid);
	}
	
	/**
	 * Implements SessionEvents
	 */
	public final void invoke(Variant[] addedInCOMManagersBeforeNamedItem, Variant[] manager,
			Variant[] masterContent, Variant[] contentKey,
			Variant[] isAnsweredIndicator)
	{
		// a missing argument is passed as an empty variant of type 12 (VT_VARIANT)
		Variant Arg0Var = (addedInCOMManagersBeforeNamedItem == null) ? new Variant((NativeMemory)null, (short)12) : new Variant(addedInCOMManagersBeforeNamedItem[0], true);
		// A non-null holder must have at least one element, or reading slot 0 throws.
		Variant Arg1Var = (manager == null) ? new Variant((NativeMemory)null, (short)12) : new Variant(manager[0], true);
		Variant Arg2Var = (masterContent == null) ? new Variant((NativeMemory)null, (short)12) : new Variant(masterContent[0], true);
		Variant Arg3Var = (contentKey == null) ? new Variant((NativeMemory)null, (short)12) : new Variant(contentKey[0], true);
		Variant Arg4Var = (isAnsweredIndicator == null) ? new Variant((NativeMemory)null, (short)12) : new Variant(isAnsweredIndicator[0], true);
		// Array positions fix the argument order for the native call, and the copy-out below reads
		// the same indices.
		Variant[] ArgVars = new Variant[] { Arg0Var, Arg1Var, Arg2Var, Arg3Var, Arg4Var};

		vtblCall(208, ArgVars, SessionEvents.sessionEventsIid);

		// ** Copy out to calling interface
		if (addedInCOMManagersBeforeNamedItem != null)
			addedInCOMManagersBeforeNamedItem[0] = ArgVars[0].getVariant();
		if (manager != null)
			manager[0] = ArgVars[1].getVariant();
		if (masterContent != null)
			masterContent[0] = ArgVars[2].getVariant();
		if (contentKey != null)
			contentKey[0] = ArgVars[3].getVariant();
		if (isAnsweredIndicator != null)
			isAnsweredIndicator[0] = ArgVars[4].getVariant();

		// All five wrappers are released, including the empty ones made for null arguments, and
		// only after the copy-out has read them.
		for (int wrapper_index = 0 ; wrapper_index < ArgVars.length ; wrapper_index ++)
		{ // release the variant copies
			ArgVars[wrapper_index].release();
		}
	}
}
