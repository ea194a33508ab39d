/*
 * Wraps a raw COM dispatch handle and offers two calls that pack their string arguments into BSTR
 * Variants and pass them to vtblCall with a fixed number and the CoCreatableInterface id. Each
 * argument Variant is released after the call returns.
 */
package pearson.com;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.comfactory.CoCreatableInterface;

public class ComDispatch extends IDispatchJCW implements IDispatch, CoCreatableInterface
{
	/**
	 * Passes the handle and its release flag straight to the superclass.
	 */
	protected ComDispatch(int rawHandle, boolean freeOnRelease)
	{
		super(rawHandle, freeOnRelease);
	}

	public final void invokeTriple(String arg1, String arg2, String arg3)
	{
		// Variant type 8 is a BSTR
		Variant[] arr = new Variant[] {
			new Variant(arg1, (short) 8, false),
			new Variant(arg2, (short) 8, false),
			new Variant(arg3, (short) 8, false)};
		vtblCall(32, arr, CoCreatableInterface.interfaceId);
		for (int i = 0; i < arr.length; i++)
			arr[i].release();
	}

	public final void invokeSingle(String arg1)
	{
		Variant[] arr = new Variant[] {
			new Variant(arg1, (short) 8, false) };
		// Uses the same steps as invokeTriple, with one Variant and a different fixed number.
		vtblCall(44, arr, CoCreatableInterface.interfaceId);
		for (int i = 0; i < arr.length; i++)
			arr[i].release();
	}
}
