/*
 * Input descriptor holding two string lists, one per well, which it renders as a single line of
 * text.
 */
package pearson.dragdrop;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pearson.input.InputDescriptor;

public final class WellTokensInput implements InputDescriptor {

    private static final long serialVersionUID = 3021086910753983743L;
    private final List<String> sourceWellTokens;
    private final List<String> targetWellTokens;
    
    /**
     * The lists are kept, not copied, so the setters below clear and refill the caller's own list
     * objects.
     */
    public WellTokensInput(List<String> sourceWellTokens, List<String> targetWellTokens) {
        this.sourceWellTokens = sourceWellTokens;
        this.targetWellTokens = targetWellTokens;
    }

    @Override
    public final String getInputAsString() {
        // Commas join each well's tokens and a semicolon separates the wells: [a, b] and [c] give
        // "a,b;c", and two empty lists give ";".
        return StringUtils.join(sourceWellTokens, ",") + ";" + StringUtils.join(targetWellTokens, ",");
    }
    
    public final List<String> getSourceWellTokens() {
        // A read-only view, which still shows later changes made through the setters.
        return Collections.unmodifiableList(sourceWellTokens);
    }
    
    public final List<String> getTargetWellTokens() {
        return Collections.unmodifiableList(targetWellTokens);
    }
    
    public final void setSourceWellTokens(List<String> sourceWellTokens) {
        this.sourceWellTokens.clear();
        this.sourceWellTokens.addAll(sourceWellTokens);
    }
    
    public final void setTargetWellTokens(List<String> targetWellTokens) {
        this.targetWellTokens.clear();
        this.targetWellTokens.addAll(targetWellTokens);
    }
}
