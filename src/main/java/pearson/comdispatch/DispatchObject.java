/*
 * Dispatch wrapper built on the library's IDispatch wrapper class that also implements
 * DispatchEvents. Its one added method, getDispatch, fetches an IDispatch through a native vtable
 * call.
 */
package pearson.comdispatch;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.util.Guid;

import pearson.events.DispatchEvents;

public class DispatchObject extends IDispatchJCW implements IDispatch, DispatchEvents
{
	protected DispatchObject(int onentry_native_ptr, boolean increment_ref_count)
	{
		super(onentry_native_ptr, increment_ref_count);
	}

	protected DispatchObject(int onentry_native_ptr, Guid default_iid)
	{
		super(onentry_native_ptr, default_iid);
	}

	protected DispatchObject(IUnknown source_intf, Guid default_iid)
	{
		super(source_intf, default_iid);
	}

	/**
	 * Implements DispatchEvents
	 */
	public final IDispatch getDispatch()
	{
		// A null IDispatch variant serves as the out slot for the native call.
		Variant ReturnVar = new Variant((IDispatch)null, true);
		Variant[] ReturnVarWrapper = new Variant[] { ReturnVar };

		// the native method at vtable offset 72 fills the return variant
		vtblCall(72, ReturnVarWrapper, DispatchEvents.dispatchEventsIid);

		// The raw pointer is taken out of the variant before the release loop below, so this step
		// must stay ahead of it.
		IDispatch ReturnIntf = IDispatchJCW.getIDispatchFromComPtr(ReturnVarWrapper[0].detachUnknownPtr(), false);
		for (int wrapper_index = 0 ; wrapper_index < ReturnVarWrapper.length ; wrapper_index ++)
		{ // release the variant copies
			ReturnVarWrapper[wrapper_index].release();
		}

		return ReturnIntf;
	}

}
