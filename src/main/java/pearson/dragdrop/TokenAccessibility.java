/*
 * Builds the accessible text for one token: a localized location phrase naming the source or
 * target well is placed into a position template along with the token's index and the total, and
 * the token's own text follows.
 */
package pearson.dragdrop;

final class TokenAccessibility {
    final ContentToken token;
    private final WellType well;
    private final int tokenIndex;
    private final int totalTokens;
    final OrderedListComponent controls;

    TokenAccessibility(final OrderedListComponent controls, final WellType well, final ContentToken token, final int tokenIndex, final int totalTokens) {
        super();
        
        this.controls = controls;
        this.well = well;
        this.token = token;
        this.tokenIndex = tokenIndex;
        this.totalTokens = totalTokens;
    }

    public final String getAccessibleString() {
        // With no token the result is empty rather than a half-filled template.
        if (this.token == null) {
            return "";
        }

        String sourceWellString = null;
        // Any well type other than SOURCE, including null, takes the target branch.
        if (this.well == WellType.SOURCE) {
            sourceWellString = this.controls.resourceContainer.getPropertyResource("System.UserInterface.OrderedList", "SourceLocationText");
            if (sourceWellString.contains("${sourceWellName}")) {
                sourceWellString = sourceWellString.replace("${sourceWellName}", this.controls.sourceWell.getTitle().getText());
            }
        } else {
            sourceWellString = this.controls.resourceContainer.getPropertyResource("System.UserInterface.OrderedList", "TargetLocationText");
            if (sourceWellString.contains("${targetWellName}")) {
                sourceWellString = sourceWellString.replace("${targetWellName}", this.controls.targetWell.getTitle().getText());
            }
        }

        String positionText = this.controls.resourceContainer.getPropertyResource("System.UserInterface.OrderedList", "PositionText");
        // Numbers go in exactly as given, so whether positions start at 0 or 1 is up to the
        // caller; e.g. tokenIndex 3 and totalTokens 7 put "3" and "7" in place of their
        // placeholders.
        positionText = positionText.replace("${tokenPosition}", String.valueOf(this.tokenIndex));
        positionText = positionText.replace("${totalTokens}", String.valueOf(this.totalTokens));
        positionText = positionText.replace("${tokenLocation}", String.valueOf(sourceWellString));
        // The token text is appended with no separator, so any spacing must come from the
        // template.
        return positionText + this.token.getText();
    }
}
