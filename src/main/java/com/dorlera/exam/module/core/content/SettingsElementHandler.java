/*
 * Applies the text of one runtime configuration setting to the shared RuntimeConfiguration. The
 * same class serves several elements: the ConfigElement it was built with decides which setter
 * setContent calls, and begin and end do nothing.
 */
package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.core.ViewMode;

import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Handler for the settings of the runtime configuration.
 */
final class SettingsElementHandler extends BaseElementHandler{
    private RuntimeConfiguration configuration;

    /**
     * @param element
     * @param configuration
     */
    SettingsElementHandler(Element element, RuntimeConfiguration configuration){
        super(element);
        this.configuration = configuration;
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#begin(java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public final void begin(String name, Attributes attributes){
        // nothing to do
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#end()
     */
    @Override
    public final void end(){
        // nothing to do
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#setContent(java.lang.String)
     */
    @Override
    public final void setContent(String content){
        // The cast expects the handler to have been built with a ConfigElement.
        final ConfigElement element = (ConfigElement) this.getElement();
        switch(element){
            case DPI:{
                // For example, "96" sets dpi to 96, which makes scaleDPIAdjusted apply a factor of
                // 96/96 = 1 on top of the zoom.
                this.configuration.setDpi(Integer.valueOf(content).intValue());
                break;
            }
            case LANGUAGE_CODE:{
                final Locale locale = new Locale(content);
                this.configuration.setLocale(locale);
                break;
            }
            case TEXT_DIR:{
                // Only "ltr", in any letter case, gives left-to-right. Any other text, including
                // "ltr" with spaces around it, gives right-to-left.
                boolean ltrText = "ltr".equalsIgnoreCase(content);
                this.configuration.setLTRText(ltrText);
                break;
            }
            case ZOOM_FACTOR:{
                double zoomFactor = Double.valueOf(content).doubleValue();
                this.configuration.setZoomFactor(zoomFactor);
                break;
            }
            case VIEW_MODE:{
                // valueFromString trims and upper-cases the text, so " reviewer " gives REVIEWER.
                // An unknown value throws IllegalArgumentException.
                ViewMode viewMode = ViewMode.valueFromString(content);
                this.configuration.setViewMode(viewMode);
                break;
            }
            // These elements have no setting of their own here, so their text is ignored.
            case COLORS:
            case FONTS:
            case LOOK_AND_FEEL:
            default:{
                break;
            }
        }
    }

}
