package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.content.dispatch.DepthFirstXMLNodeDispatcher;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.XMLUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A paragraph spanning start to end, with layout settings and styled runs. Null or zero settings
 * are left out of the XML.
 */
public final class StyledTextUtils$Paragraph
{
    private Integer align;
    final List<StyledTextUtils$Content> contents = new ArrayList<StyledTextUtils$Content>();
    private int end;
    private Float leftMargin;
    private Float rightMargin;
    private Float spaceAfter;
    private Float spaceBefore;
    private int start;
    private StyledTextUtils$RoundingTabStop tabInterval;
    private Collection<StyledTextUtils$RoundingTabStop> tabStops = new ArrayList<StyledTextUtils$RoundingTabStop>();
    private Float textIndent;

    StyledTextUtils$Paragraph(int start, int end)
    {
        setEnd(end);
        setStart(start);
    }

    public final Integer getAlign()
    {
        return align;
    }

    public final List<StyledTextUtils$Content> getContents()
    {
        return contents;
    }

    public final int getEnd()
    {
        return end;
    }

    public final Float getLeftMargin()
    {
        return leftMargin;
    }

    public final Float getRightMargin()
    {
        return rightMargin;
    }

    public final Float getSpaceAfter()
    {
        return spaceAfter;
    }

    public final Float getSpaceBefore()
    {
        return spaceBefore;
    }

    public final int getStart()
    {
        return start;
    }

    public final StyledTextUtils$RoundingTabStop getTabInterval()
    {
        return tabInterval;
    }

    public final Collection<StyledTextUtils$RoundingTabStop> getTabStops()
    {
        return tabStops;
    }

    public final Float getTextIndent()
    {
        return textIndent;
    }

    /**
     * Merges neighbouring runs that have the same style, starting over after each merge. The
     * merged run keeps the first start and takes the second end. Each merge adds one level of
     * recursion, so 500 equal runs recurse 500 deep.
     */
    public final void optimizeContent()
    {
        StyledTextUtils$Content c1;
        StyledTextUtils$Content c2;

        for (int i = 0; i < contents.size() - 1; i++)
        {
            c1 = contents.get(i);
            c2 = contents.get(i + 1);

            if (c1.sameStyle(c2))
            {
                c1.setText(c1.getText() + c2.getText());
                c1.setEnd(c2.getEnd());
                contents.remove(c2);
                optimizeContent();
                return;
            }
        }
    }

    public final void setAlign(Integer align)
    {
        this.align = align;
    }

    public final void setEnd(int end)
    {
        this.end = end;
    }

    public final void setLeftMargin(Float leftMargin)
    {
        this.leftMargin = leftMargin;
    }

    public final void setRightMargin(Float rightMargin)
    {
        this.rightMargin = rightMargin;
    }

    public final void setSpaceAfter(Float spaceAfter)
    {
        this.spaceAfter = spaceAfter;
    }

    public final void setSpaceBefore(Float spaceBefore)
    {
        this.spaceBefore = spaceBefore;
    }

    public final void setStart(int start)
    {
        this.start = start;
    }

    public final void setTabInterval(StyledTextUtils$RoundingTabStop tabInterval)
    {
        this.tabInterval = tabInterval;
    }

    public final void setTabStops(Collection<StyledTextUtils$RoundingTabStop> tabStops)
    {
        this.tabStops = tabStops;
    }

    public final void setTextIndent(Float textIndent)
    {
        this.textIndent = textIndent;
    }

    final String toXmlString()
    {
        try
        {
            StringWriter    stringWriter;
            Document     document;
            final Element parentDocument;
            StringBuilder  style;
            StringBuilder  tabStopAttributes;
            List<String>   values;
            List<String>   alignment;
            List<String>   leader;

            // Start from an empty paragraph element
            document = XMLUtil.stringToDocument("<p/>", false);
            // Merging runs before the empty check means a paragraph that collapses to a single
            // newline is also caught.
            optimizeContent();

            // Empty paragraph does not need stuff!
            if (getContents().isEmpty())
                return "<p/>";
            else if (getContents().size() == 1 && "\n".equals(getContents().get(0).getText()))
                return "<p/>";

            //
            // Style stuff
            //

            style = new StringBuilder();

            if (getAlign() != null)
                document.getDocumentElement().setAttribute("align", StyledTextUtils.PARAGRAPH_ALIGNMENT.get(getAlign()));
            // This is always written, so whitespace in the text is kept.
            style.append("white-space: pre-wrap; ");

            // Converts 96-per-inch units to points: 48 becomes 48 * 72 / 96 = 36pt. A zero value
            // is left out.
            if (getTextIndent() != null && getTextIndent() != 0)
                style.append("text-indent: ")
                     .append(
                     StyledTextUtils.makeBigDecimal(getTextIndent() * 72f / 96f)
                         .toPlainString())
                     .append("pt; ");

            if (getLeftMargin() != null && getLeftMargin() != 0)
                style.append("margin-left: ")
                     .append(
                     StyledTextUtils.makeBigDecimal(getLeftMargin() * 72f / 96f)
                         .toPlainString())
                     .append("pt; ");

            if (getRightMargin() != null && getRightMargin() != 0)
                style.append("margin-right: ")
                     .append(
                     StyledTextUtils.makeBigDecimal(getRightMargin() * 72f / 96f)
                         .toPlainString())
                     .append("pt; ");

            // Space before and after are written as given, with no unit conversion.
            if (getSpaceBefore() != null && getSpaceBefore() != 0)
                style.append("margin-top: ")
                     .append(StyledTextUtils.makeBigDecimal(getSpaceBefore().floatValue()).toPlainString())
                     .append("pt; ");

            if (getSpaceAfter() != null && getSpaceAfter() != 0)
                style.append("margin-bottom: ")
                     .append(StyledTextUtils.makeBigDecimal(getSpaceAfter().floatValue()).toPlainString())
                     .append("pt; ");

            document.getDocumentElement().setAttribute("style", style.toString());

            //
            // Tab stop stuff
            //

            if (!getTabStops().isEmpty())
            {
                // Explicit tab stops take priority over the interval. Each position comes from the
                // unrounded source value through dotsToInches. The output looks like "tabset: a,
                // b; alignment: x, y; leader: p, q".
                tabStopAttributes = new StringBuilder();

                values = new ArrayList<String>();
                alignment = new ArrayList<String>();
                leader = new ArrayList<String>();

                for (final StyledTextUtils$RoundingTabStop tabStop : getTabStops())
                {
                    values.add(StyledTextUtils.makeBigDecimal(StyledTextUtils.dotsToInches(tabStop.getSourceValue())).toPlainString());
                    alignment.add(StyledTextUtils.TAB_ALIGNMENT.get(tabStop.getAlignment()));
                    leader.add(StyledTextUtils.TAB_LEADER.get(tabStop.getLeader()));
                }

                tabStopAttributes.append("tabset: ").append(StringUtils2.join(values, ", ")).append("; ");
                tabStopAttributes.append("alignment: ").append(StringUtils2.join(alignment, ", ")).append("; ");
                tabStopAttributes.append("leader: ").append(StringUtils2.join(leader, ", "));

                document.getDocumentElement().setAttribute("tab_stops", tabStopAttributes.toString());
            }
            else if (getTabInterval() != null)
            {
                // The interval is used only when there are no explicit tab stops. It writes a
                // single value under "interval".
                tabStopAttributes = new StringBuilder();

                values = new ArrayList<String>();
                alignment = new ArrayList<String>();
                leader = new ArrayList<String>();

                values.add(StyledTextUtils.makeBigDecimal(StyledTextUtils.dotsToInches(getTabInterval().getSourceValue())).toPlainString());
                alignment.add(StyledTextUtils.TAB_ALIGNMENT.get(getTabInterval().getAlignment()));
                leader.add(StyledTextUtils.TAB_LEADER.get(getTabInterval().getLeader()));

                tabStopAttributes.append("interval: ").append(StringUtils2.join(values, ", ")).append("; ");
                tabStopAttributes.append("alignment: ").append(StringUtils2.join(alignment, ", ")).append("; ");
                tabStopAttributes.append("leader: ").append(StringUtils2.join(leader, ", "));

                document.getDocumentElement().setAttribute("tab_stops", tabStopAttributes.toString());
            }

            parentDocument = document.getDocumentElement();

            for (StyledTextUtils$Content cs : getContents())
            {
                StyledTextUtils$Content.appendToParagraph(cs, parentDocument);
            }

            // Merge consecutive elements of the listed inline tags
            (new DepthFirstXMLNodeDispatcher()).dispatch(
                document.getDocumentElement(),
                new ElementMerger(Arrays.asList("span", "b", "i", "u", "sub", "sub", "strike")));

            // Serialize the paragraph document
            stringWriter = new StringWriter();
            // Any failure while building or serialising the paragraph becomes a RuntimeException.
            StyledTextUtils.transformer.transform(
                new DOMSource(document),
                new StreamResult(stringWriter));

            return stringWriter.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Failed to create XML", e);
        }
    }
}
