/*
 * Transaction carrying the identifiers of exhibits that have been viewed. Its XML form is an
 * element with no attributes.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetExhibitsViewed
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public SetExhibitsViewed(Collection<String> identifiers)
	{
		Validator.requireNonNull("identifiers", identifiers);

		// The identifiers are copied into a new list, so later changes to the caller's collection
		// do not reach this transaction. The getter returns a read-only view of that copy.
		exhibitIdentifiers = new ArrayList<String>(identifiers);
	}

	public final Collection<String> getExhibitIdentifiers()
	{
		return Collections.unmodifiableCollection(exhibitIdentifiers);
	}

	@Override
	public final Element toXML(Document document)
	{
		return document.createElement("SetExhibitsViewed");
	}

	private final Collection<String> exhibitIdentifiers;
}
