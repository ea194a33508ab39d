package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.util.SortedSet;

import javax.swing.JComponent;

import pearson.scale.AxisScale;
import pearson.scale.ColoredValue;
import pearson.scale.LabeledTickBar;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.FontCategory;

/**
 * Score graph page component. The LabeledTickBar itself is built in initialize and kept in
 * pageComponentPanel.focusComponent, so any apply method that reaches focusComponent assumes
 * initialize has run first.
 */
public final class ScoreGraphContent extends ComponentBase
{
    // Attributes
    private Color scoreBackground;
    /**
     * Colors taken from the content node. Both are null when the node gives none, and then the
     * look-and-feel defaults are used.
     */
    private Color scoreForeground;
    
    private LanguageCodeFactory languageCodeFactory;
    
    // Panel that holds the score graph component, look and feel and media height
    final PageComponentPanel pageComponentPanel;

    //----------------------------------------------------------
    // CONSTRUCTORS
    //----------------------------------------------------------

    /**
     * Creates a new ScoreGraphContent
     */
    ScoreGraphContent(PageComponentPanel pageComponentPanel, LanguageCodeFactory languageCodeFactory)
    {
        // Passes false to ComponentBase.
        super(false);
        
        this.pageComponentPanel = pageComponentPanel;
        this.languageCodeFactory = languageCodeFactory;
    }

    //----------------------------------------------------------
    // INSTANCE METHODS
    //----------------------------------------------------------

    /**
     * 	@see ComponentBase#isFixedHeight()
     */
    @Override
    public final boolean isFixedHeight()
    {
        return false;
    }
    
    /**
     * 	@see ComponentBase#isFixedWidth()
     */
    @Override
    public final boolean isFixedWidth()
    {
        return false;
    }

    /**
     * 	@see ComponentBase#setInitialFocus()
     */
    @Override
    public final boolean setInitialFocus()
    {
        if (this.acceptsInitialFocus())
        {
        	// Focus goes to the tick bar held by the panel, not to this object.
        	pageComponentPanel.focusComponent.requestFocus();
            return true;
        }
        else
        {
            return false;
        }
    }

    // =================================================
    // ContentAdapter methods
    // =================================================

    /**
     * Applies new colors to the score graph
     * 
     *	@see ComponentBase#applyColorEvent(ColorEvent)
     */
    @Override
    protected final void applyColorEvent(ColorEvent colorScheme)
    {
        // The node colors win only while the default color scheme is active. Any other scheme
        // always falls back to the look-and-feel content colors, so an author color never
        // overrides an accessibility scheme.
        super.applyColorEvent(colorScheme);
        
        // apply the color scheme properly
        Color background = 
            (scoreBackground != null && colorScheme.getColorScheme().isDefault()) 
            ? scoreBackground 
            : pageComponentPanel.lookAndFeel.getDefaultContentBackgroundColor();
            
        Color foreground = 
            (scoreForeground != null && colorScheme.getColorScheme().isDefault()) 
            ? scoreForeground 
            : pageComponentPanel.lookAndFeel.getDefaultContentTextColor();
            
        pageComponentPanel.focusComponent.setBackground(background);
        pageComponentPanel.focusComponent.setForeground(foreground);
    }

    /**
     *	@see ComponentBase#applyFont(FontDescriptor)
     */
    @Override
    protected final void applyFont(FontDescriptor fontDescriptor)
    {
        super.applyFont(fontDescriptor);
        
        // apply font
        pageComponentPanel.focusComponent.setFont(fontDescriptor.getFont());
    }

    /**
     * Applies the new display mode to this ScoreGraph instance.
     * 
     * @param screenMedia Defines the new screen media
     */
    @Override
    protected final void applyScreenMedia(ScreenMedia screenMedia)
    {
        super.applyScreenMedia(screenMedia);
        
        // Stores the media height before the tooltip font is rebuilt, because updateTooltipFont
        // reads pageComponentPanel.height.
        pageComponentPanel.height = screenMedia.getMedia().getDpi();
        
        // Runs after super.applyScreenMedia and the height update, so the font matches the new media.
        updateTooltipFont();
    }

    /**
     * 	@see ComponentBase#applyAntiAlias(AntiAliasEvent)
     */
    @Override
    protected final void applyAntiAlias(AntiAliasEvent antiAliasEvent)
    {
        super.applyAntiAlias(antiAliasEvent);
        
        // apply anti-aliasing
        pageComponentPanel.focusComponent.setAntiAliasingEnabled(antiAliasEvent.isAntiAliasingUsed());
    }
    
    /**
     * 	@see ComponentBase#applyTheme(Theme)
     */
    @Override
    protected final void applyTheme(Theme newZoomFactor)
    {
        super.applyTheme(newZoomFactor);
        
        // apply the new zoom factor to this component
        double factor = newZoomFactor.getZoomFactor();
        // The same factor setter is used in initialize with the selected zoom, so the zoom state
        // survives a node reload.
        pageComponentPanel.focusComponent.setScaleFactor(factor);
    }

    //----------------------------------------------------------

    /**
     * Constructs a focus component using the given node.
     * 
     *	@see ComponentBase#initialize(ContentNode)
     */
    @Override
    protected final void initialize(ContentNode node)
    {
        // get component values
        Validator.requireNonNull("Node", node);
        // Only SCORE_GRAPH nodes are accepted. Validator rejects other types before any attribute
        // is read.
        NodeType cnodeType = node.getContentType();
        Validator.requireEquals("NodeType", NodeType.SCORE_GRAPH, cnodeType);
        
        // Minimum and maximum are passed to AxisScale as they are, including null.
        Double minimum = (Double) node.getAttribute(AttributeKey.MIN_GRAPH_VALUE);
        Double maximum = (Double) node.getAttribute(AttributeKey.MAX_GRAPH_VALUE);
        
        Integer compHeight = (Integer) node.getAttribute(AttributeKey.HEIGHT);
        // A missing height or width becomes 0 and is passed as-is to LabeledTickBar.
        int hi = (compHeight == null) ? 0 : compHeight.intValue();
        Integer compWidth = (Integer) node.getAttribute(AttributeKey.WIDTH);
        int wi = (compWidth == null) ? 0 : compWidth.intValue();
        
        // Stored in fields so applyColorEvent can reuse the node colors later. bgColor and
        // fgColor are only the values used at construction.
        scoreBackground = (Color) node.getAttribute(AttributeKey.BACKGROUND_COLOR);
        Color bgColor = (scoreBackground != null) ? scoreBackground 
                                                  : pageComponentPanel.lookAndFeel.getDefaultContentBackgroundColor();
        scoreForeground = (Color) node.getAttribute(AttributeKey.FORE_COLOR);
        Color fgColor = (scoreForeground != null) ? scoreForeground
                                                  : pageComponentPanel.lookAndFeel.getDefaultContentTextColor();
        
        // score bar information - color marker
        
        ContentNode scoreBarNode = (ContentNode) node.getAttribute(AttributeKey.SCORE_BAR);
        // The SCORE_BAR attribute is dereferenced without a null check, so a score graph node must
        // carry a score bar node.
        Object scoreBarThickness = scoreBarNode.getAttribute(AttributeKey.HEIGHT);
        
        // graph ticks
        ContentNode graphTicksNode = (ContentNode) node.getAttribute(AttributeKey.GRAPH_TICKS);
        
        // Graph ticks are optional. Without the node, thickness and padding stay null and get the
        // defaults below.
        Object xtickThickness = (graphTicksNode == null) ? 
        		                      null : 
                                      graphTicksNode.getAttribute(AttributeKey.HEIGHT);
        Object xtickPadding = (graphTicksNode == null) ? 
        		                    null : 
        	                        graphTicksNode.getAttribute(AttributeKey.GRAPH_TICKS_PADDING);
        
        // create the various objects
        ColoredValue coloredValue = PageComponentPanel.colorValueOf(pageComponentPanel, scoreBarNode);
        SortedSet ticks = PageComponentPanel.tickMarksOf(pageComponentPanel, graphTicksNode);
        
        // The scale combines the range, the colored score bar value and the sorted tick set.
        AxisScale scale = new AxisScale(minimum, maximum, coloredValue, ticks);
        
        // create a score graph
        pageComponentPanel.focusComponent = new LabeledTickBar(wi, hi, scale, bgColor, fgColor, languageCodeFactory);

        // load the proper zoom level
        DisplayScale scale2 = pageComponentPanel.lookAndFeel.getSelectedZoomFactor();
        // A new component starts at the currently selected zoom rather than at factor 1.
        pageComponentPanel.focusComponent.setScaleFactor(scale2.getFactor());
        
        // initialize the state of the component
        if (scoreBarThickness != null)
        {
            pageComponentPanel.focusComponent.setBarThickness(((Integer)scoreBarThickness).intValue());
        }
        else
        {
            // Default bar thickness when the score bar node gives no HEIGHT.
            pageComponentPanel.focusComponent.setBarThickness(6);
        }
        
        // set x tick thickness and padding
        if (xtickThickness != null)
        {
            pageComponentPanel.focusComponent.setTickLength(((Integer)xtickThickness).intValue());
        }
        else
        {
            // Default tick length is 3 when the ticks node or its HEIGHT is absent.
            pageComponentPanel.focusComponent.setTickLength(3);
        }
        if (xtickPadding != null)
        {
        	pageComponentPanel.focusComponent.setPadding(((Integer)xtickPadding).intValue());
        }
        else
        {
        	// No padding unless the ticks node gives GRAPH_TICKS_PADDING.
        	pageComponentPanel.focusComponent.setPadding(0);
        }
        
        // update the tooltip font
        updateTooltipFont();
    }

    //----------------------------------------------------------

    /**
     * @see ComponentBase#getComponentImpl()
     */
    @Override
    protected final JComponent getComponentImpl()
    {
        return pageComponentPanel.focusComponent;
    }

    //----------------------------------------------------------

    /**
     * Constructs the tooltip font from the default tooltip font
     * of the look and feel, scaled for the current media height.
     */
    private void updateTooltipFont()
    {
        // Uses the stored media height, which is set in applyScreenMedia. The font set here replaces the
        // font from applyFont on the component.
        Font tooltipFont = pageComponentPanel.lookAndFeel.getDefaultFont(FontCategory.TOOLTIP);
        Font actualFont = DisplayUtils.scaleFontForDpi(tooltipFont, pageComponentPanel.height);
        
        pageComponentPanel.focusComponent.setFont(actualFont);
    }
}
