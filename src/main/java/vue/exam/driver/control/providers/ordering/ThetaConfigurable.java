/*
 * Declares one callback that configures a content node together with a theta value.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;

public abstract interface ThetaConfigurable {

    public abstract void performConfigureWithTheta(final ContentNode node, final double theta);
}
