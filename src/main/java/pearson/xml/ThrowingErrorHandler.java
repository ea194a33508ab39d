package pearson.xml;

/**
 * An error handler that rethrows every parse exception it is given.
 * 
 */
public final class ThrowingErrorHandler implements org.xml.sax.ErrorHandler {
	/** Trap, then rethrow */
	@Override
    final public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXParseException {
		// Throwing from the handler aborts the parse at the first error.
		throw exception;
	}


	@Override
    final public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXParseException {
		throw exception;
	}

	/** Warnings are rethrown as well. */
	@Override
    final public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXParseException {
		// Warnings also abort the parse, so validation with warnings fails.
		throw exception;
	}
}
