package pearson.exam.ui;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import pearson.find.SearchRegistry;
import vue.exam.core.content.ContentNode;
import vue.exam.core.module.services.ComponentStateStore;
import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * An implementation of {@link ComponentFactory} that creates pages and registers them with the
 * page host.
 */
public final class PageComponentFactory2 implements ComponentFactory {

    /**
     * The context in which content is to be rendered.
     *
     */
    private final ResponseResourceManager contentContext;

    /**
     * The factory used to create new components.
     */
    private final ContentBeanFactory componentFactory;

    /**
     * The pageHost in which rendered pages will be deployed.
     */
    private final PageHost pageHost;

    /**
     * Provides support for managing markup.
     */
    private final MarkupRegionController controller;

    /**
     * Provides access to search settings from the API layer.
     */
    private final SearchRegistry settings;

    /**
     * Provides access to state relating to components.
     *
     */
    private final ComponentStateStore services;

    /**
     * Creates a component factory that registers newly created pages with the specified
     * <code>pageHost</code>.
     *
     * @param contentContext   the context in which content is to be rendered.
     * @param componentFactory the factory used to create components.
     * @param pageHost         the pageHost in which rendered components will be deployed.
     * @param controller       the controller responsible for handling manipulations of markup.
     * @param settings         provides access to search settings from the API layer.
     * @param services         provides access to state relating to components.
     */
    public PageComponentFactory2(final ResponseResourceManager contentContext,
            final ContentBeanFactory componentFactory, final PageHost pageHost,
            final MarkupRegionController controller, final SearchRegistry settings,
            final ComponentStateStore services) {

        super();

        this.contentContext = contentContext;
        this.componentFactory = componentFactory;
        this.pageHost = pageHost;
        this.controller = controller;
        this.settings = settings;
        this.services = services;
    }

    @Override
    public final PageView make(final ContentNode node) {

        // Each call creates a new page, even for a node seen before.
        final ExamPage view =
                new ExamPage(node, contentContext, componentFactory, pageHost, controller, settings,
                        services);
        // The page is registered with the host before being returned, so the caller gets a page
        // that is already attached.
        pageHost.addPage(view);
        return view;
    }
}
