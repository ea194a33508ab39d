/*
 * Browser function that page scripts can call. It writes its first argument, prefixed with "JS: ",
 * to the AdvEssayInputComponent log at error level and returns JavaScript null.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

final class JsConsoleLogger implements BrowserFunction
{
    final AdvEssayInputComponent owner;
    JsConsoleLogger(AdvEssayInputComponent owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final JSValue invoke(JSValue... args)
    {
        // A call with no arguments logs nothing; arguments after the first are ignored.
        if (args.length > 0)
            AdvEssayInputComponent.log.error(new StringBuilder("JS: ").append(args[0].getString()).toString()); //$NON-NLS-1$
        return JSValue.createNull();
    }
}
