package vue.exam.driver.persistence;

import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Initializes an assessment instance.</P>
 */
public final class MakeRuntimeExam implements Transaction{


    final static Category logger = Logger.getLogger(MakeRuntimeExam.class);

    /** @serial */
    private static final long serialVersionUID = 1L;

    private final String          assessmentName;

    /**
     * This Random is created once per transaction and kept with it, so anything configured from it
     * shares one generator.
     */
    private final Random   random;


    /**
     * Generate the initial make exam action with a new random instance.
     * @param assessmentName the name of the assessment
     */
    public MakeRuntimeExam(final String assessmentName) {

        // A fresh, unseeded Random is made for every new exam.
        this.random         = new Random();

        this.assessmentName = assessmentName;
    }

    /**
     *  @return the name of the assessment
     */
    final public String getAssessmentName() {
        return this.assessmentName;
    }

    final public Random getRandom() {
        return this.random;
    }

    @Override
    public final Element toXML(final Document document) {

        final Element rootElem = document.createElement("MakeRuntimeExam");

        rootElem.setAttribute("assessment_name", assessmentName);
        // Random's toString is the default object text, not its seed or state.
        rootElem.setAttribute("random"    , random.toString());

        return rootElem;
    }

}
