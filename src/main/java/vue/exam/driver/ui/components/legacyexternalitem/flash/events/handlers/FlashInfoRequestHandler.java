package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.exam.core.factory.ContentBeanFactory;

/**
 * Info request handler that looks up the requested information name unchanged.
 */
public final class FlashInfoRequestHandler extends BaseInfoRequestHandler {


    /**
     * Takes the same arguments as the base class. The information name is used as the factory key
     * with no change.
     */
    FlashInfoRequestHandler(final String dtd, final ContentBeanFactory handlerFactory) {
        super(dtd, handlerFactory);
    }

    @Override
    final String makeInformationString(final String information) {
        return information;
    }
}
