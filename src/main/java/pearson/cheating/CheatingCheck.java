/*
 * Defines the contract every cheating check follows: configure once from content, then test
 * responses by name.
 */
package pearson.cheating;

import pearson.response.ResponseModel;

import vue.exam.core.content.ContentNode;

public interface CheatingCheck {

    public void configure(ContentNode config);
    public boolean isCheatingDetected(ResponseModel response);
    public String getName();

}
