package pearson.exam.ui;

import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.SortedSet;
import java.util.TreeSet;

import pearson.scale.ColoredValue;
import pearson.scale.LabeledTickBar;
import pearson.scale.TickMark;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Holds what a score graph shares with its score bar value and tick labels: the look and feel, the
 * tick bar built from the node, and the dots per inch of the current media.
 */
public final class PageComponentPanel
{
    final DisplayStyleManager lookAndFeel;

    /** The tick bar; built by ScoreGraphContent.initialize. */
    LabeledTickBar focusComponent;

    /** The dots per inch of the current media; ScoreGraphContent.applyScreenMedia sets it. */
    int height = RenderTarget.DEFAULT_SCREEN.getDpi();

    public PageComponentPanel(DisplayStyleManager lookAndFeel)
    {
        // Rejected when null, since both color helpers fall back to its default text color.
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        this.lookAndFeel = lookAndFeel;
    }

    /**
     * Returns the score bar's static input value in the bar color; without a bar color the default
     * content text color is used, and without a static input the value is 0.
     */
    static ColoredValue colorValueOf(PageComponentPanel panel, ContentNode scoreBarNode)
    {
        // The casts expect a Double and a Color; an attribute of another type throws
        // ClassCastException.
        Double value = (Double) scoreBarNode.getAttribute(AttributeKey.STATIC_INPUT);
        Color color = (Color) scoreBarNode.getAttribute(AttributeKey.BAR_COLOR);
        // A missing bar color falls back to the default text color, and a missing input becomes
        // 0.0.
        return new SchemeAwareColor(panel, (value == null) ? 0.0 : value.doubleValue(),
                (color == null) ? panel.lookAndFeel.getDefaultContentTextColor() : color);
    }

    /**
     * Returns the tick marks of the graph ticks node, ordered by value; none when the node is null.
     * A tick without a label color takes the default content text color.
     */
    static SortedSet<TickMark> tickMarksOf(PageComponentPanel panel, ContentNode graphTicksNode)
    {
        // A TreeSet keeps the marks in their natural order and drops any that compare equal to one
        // already added.
        SortedSet<TickMark> ticks = new TreeSet<TickMark>();
        if (graphTicksNode != null)
        {
            // A non-null node must carry GRAPH_TICK_LIST, and each tick a Double GRAPH_TICK_VALUE,
            // since the value is unboxed directly.
            for (ContentNode tick : (ContentNode[]) graphTicksNode.getAttribute(AttributeKey.GRAPH_TICK_LIST))
            {
                Color color = (Color) tick.getAttribute(AttributeKey.GRAPH_TICK_LABEL_COLOR);
                ticks.add(new SchemeAwareLabel(panel,
                        ((Double) tick.getAttribute(AttributeKey.GRAPH_TICK_VALUE)).doubleValue(),
                        (String) tick.getAttribute(AttributeKey.GRAPH_TICK_LABEL),
                        (String) tick.getAttribute(AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT),
                        (color == null) ? panel.lookAndFeel.getDefaultContentTextColor() : color));
            }
        }
        // An empty set, never null, when there is no ticks node.
        return ticks;
    }
}
