package com.dorlera.exam.driver.ui.swing.text;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.dorlera.exam.core.script.ScriptProcessor;

/**
 * Script adapter that must not be used to evaluate expressions.
 * <p>
 * Every method throws, so that misuse fails with a very clear exception
 * coming from this package.
 *
 */
final class UnsupportedScriptAdapter implements ScriptProcessor {
	/**
	 * Every method throws the same exception, so any path that reaches this adapter stops at its
	 * first call rather than producing output.
	 */
	@Override
	public final String convert( @Nonnull String expr, @Nonnull String type, @Nonnull String values ) {
		throw new UnsupportedOperationException( "This script adapter should not be used to evaluate expressions" );
	}

	@Override
	public final String convertScriptClose( @Nonnull String scriptType ) {
		throw new UnsupportedOperationException( "This script adapter should not be used to evaluate expressions" );
	}

	@Override
	public final String convertScriptOpen( @Nonnull String scriptName ) {
		throw new UnsupportedOperationException( "This script adapter should not be used to evaluate expressions" );
	}

	@Override
	public final Object evaluate( @Nonnull String expression, @Nullable String context ) {
		throw new UnsupportedOperationException( "This script adapter should not be used to evaluate expressions" );
	}
}
