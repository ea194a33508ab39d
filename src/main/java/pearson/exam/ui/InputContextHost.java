/*
 * A text field whose input context comes from the host's controller rather than from the field
 * itself.
 */
package pearson.exam.ui;

import java.awt.im.InputContext;

import pearson.swing2.AntiAliasTextField;

final class InputContextHost extends AntiAliasTextField {

    @Override
    public final InputContext getInputContext() {
        return host.inputContextController.getInputContext();
    }

    final ComponentHost2 host;
    InputContextHost(ComponentHost2 host) {
        this.host = host;
    }
}
