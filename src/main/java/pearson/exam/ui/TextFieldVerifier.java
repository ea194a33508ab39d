package pearson.exam.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Input verifier of the single-line text response. Its document already refuses every edit that
 * fails validation, so whatever the field holds is accepted and focus may always leave it.
 */
final class TextFieldVerifier extends InputVerifier {

    @Override
    public final boolean verify(final JComponent input) {
        // Never blocks focus transfer; returning false would keep focus in the field.
        return true;
    }
}
