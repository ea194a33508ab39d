package pearson.format;

import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

import pearson.scale2.ScaleFactor;

/**
 * A service to (possibly) adjust (potentially rescale) a set of attributes of an {@link Element}.
 */
public interface AttributeAdjuster {

    /**
     * Returns an {@link AttributeSet} that represents the potentially rescaled attributes associated with the /e/ of a document.
     * 
     * @param e
     * The {@link Element} to scale attributes for.
     * 
     * @param zoomFactor
     * The necessary {@link ScaleFactor} to apply.
     * 
     * @param doc
     * The {@link StyledHtmlDocument} that houses the {@link Element} /e/.
     * 
     * @return
     * An {@link AttributeSet} that contains any necessary changes to the {@link Element} /e/ in order to appease the given changes in /zoomfactor/.
     */
    public abstract AttributeSet adjust(Element e, ScaleFactor zoomFactor, StyledHtmlDocument doc);
}
