package vue.exam.driver.ui.generation.templating.model.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.dorlera.webbrowser.WebBrowser;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import pearson.block.OrientationManager;
import pearson.componenttags.ContentRule;
import pearson.componenttags.DefaultInputMethodHandler;
import pearson.context.ContextProvider;
import pearson.frame.DeliveryFrameSize;
import pearson.navigation2.BrowserListener;
import pearson.window.WindowRegistry;
import vue.exam.core.resource.DimensionResource;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.WindowFocusCycle;

/**
 * The window of the web browser dialog takes the title of the page that the browser shows. Needs a
 * screen for the dialog; skipped when headless.
 */
class WebBrowserDialogStrategyTest {

    /**
     * Returns a proxy that answers false to boolean methods, `answer` where the return type
     * accepts it, and null otherwise; a method returning another primitive, such as int, would
     * throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType().isInstance(answer) ? answer : null);
    }

    @Test
    void windowTitleFollowsTheBrowsersPageTitle() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // The window resource is 200 x 100 with the frame title "Web Browser", which is the title
        // expected before any page loads; other resource methods give null.
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(
                ResourceContainer.class.getClassLoader(), new Class<?>[] {ResourceContainer.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getWindowResource" -> new Window("Web Browser", null, null, null, false, false,
                            null, null, new DimensionResource("200", "100"), new NativeFrameDecoration("Web Browser"));
                    case "getImageResource" -> new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
                    default -> null;
                });
        final DialogManager dialogManager = new DialogManager(fake(LanguageCodeFactory.class, LanguageCode.ENGLISH_US),
                fake(ContextProvider.class, null), new WindowRegistry(resources),
                fake(DisplayStyleManager.class, DeliveryFrameSize.XGA), new WindowFocusCycle(), new OrientationManager());
        // The listeners the strategy registers are kept so the test can fire page title changes
        // itself.
        final List<BrowserListener> listeners = new ArrayList<>();
        // Records each addListener argument; every other call returns null.
        final WebBrowser browser = (WebBrowser) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(),
                new Class<?>[] {WebBrowser.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addListener")) {
                        listeners.add((BrowserListener) args[0]);
                    }
                    return null;
                });
        final WebBrowserDialogStrategy strategy = new WebBrowserDialogStrategy(dialogManager, new ContentRule(),
                new DefaultInputMethodHandler(), resources);

        strategy.setContent(browser);
        // the dialog manager hands the descriptor the dialog it shows
        strategy.getWindowDescriptor().setWindow(new JDialog());
        // No page title has been reported yet, so the title comes from the window resource.
        assertEquals("Web Browser", strategy.getWindowDescriptor().getTitle());
        // Acts as the browser reporting a new page title to every registered listener.
        listeners.forEach(listener -> listener.titleChanged("Practice page"));
        assertEquals("Practice page", strategy.getWindowDescriptor().getTitle());
    }
}
