/*
 * Transaction that records exhibits the candidate has already viewed. It keeps its own copy of the
 * view states and hands out only a read-only view of them. The states are not written by toXML.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.response.ExhibitViewState;
import pearson.transaction.Transaction;

/**
 *  Register exhibits already viewed.</P>
 */
public final class RegisterExhibits implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;

    private final Collection<ExhibitViewState> exhibitViewedStates;

    public RegisterExhibits(final Collection<ExhibitViewState> exhibitViewedStates) {

        Validator.requireNotEmpty("exhibitViewedStates", exhibitViewedStates);

        // The ArrayList copy means that later changes to the caller's collection do not alter this
        // transaction.
        this.exhibitViewedStates = new ArrayList<>(exhibitViewedStates);
    }


    /**
     * @return a read-only wrapper around {@link #exhibitViewedStates}
     */
    final public Collection<ExhibitViewState> getExhibitViewedStates() {
        // Callers can read the states, but any attempt to modify them through this view throws an
        // UnsupportedOperationException.
        return Collections.unmodifiableCollection(this.exhibitViewedStates);
    }


    @Override
    public final Element toXML(final Document document) {

        return document.createElement("RegisterExhibits");

    }

}
