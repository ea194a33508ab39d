/*
 * Reads a paragraph element's align, style and tab_stops attributes and writes the parsed values
 * into the Paragraph context when the element is entered. Each attribute is handled on its own and
 * only when present, so settings that are absent leave the context untouched. Style and tab_stops
 * are semicolon-separated name:value lists. Tab stops are gathered into separate lists first and
 * only then combined, so their keys may appear in any order within the attribute.
 */
package com.dorlera.exam.module.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class ParagraphStyleHandler implements StyledTextElementHandler<StyledTextUtils.Paragraph> {
    /**
     * Built once per class, mapping the align attribute's names to the Integer codes the Paragraph
     * expects.
     */
    private static final Map<String, Integer> alignmentByName =
            StyledTextUtils.reverseMap(StyledTextUtils.PARAGRAPH_ALIGNMENT);

    @Override
    public void enter(Element e, StyledTextUtils.Paragraph context) {
        if (XmlStyledTextVisitor.getAttribute(e, "align") != null) {
            String alignment = XmlStyledTextVisitor.getAttribute(e, "align");
            context.setAlign(alignmentByName.get(alignment));
        }

        if (XmlStyledTextVisitor.getAttribute(e, "style") != null) {
            String style = XmlStyledTextVisitor.getAttribute(e, "style");
            String[] options = style.split(";");
            for(final String opt : options) {
                // Entries without exactly one colon are skipped, including the empty piece left by
                // a trailing semicolon.
                String[] optPair = opt.split(":");
                if(optPair.length == 2) {
                    // horizontal values are converted from points to 96-dpi dots
                    if("margin-left".equalsIgnoreCase(optPair[0].trim())) {
                        // A "pt" suffix is stripped before parsing, so "margin-left: 12pt" gives
                        // 12 × 96 / 72 = 16.
                        context.setLeftMargin((Float.parseFloat(optPair[1].trim().replace("pt", ""))) * 96.0F / 72.0F);
                    }
                    if("margin-right".equalsIgnoreCase(optPair[0].trim())) {
                        context.setRightMargin((Float.parseFloat(optPair[1].trim().replace("pt", ""))) * 96.0F / 72.0F);
                    }
                    if("text-indent".equalsIgnoreCase(optPair[0].trim())) {
                        context.setTextIndent((Float.parseFloat(optPair[1].trim().replace("pt", ""))) * 96.0F / 72.0F);
                    }
                    // Unlike the horizontal margins, vertical spacing keeps its point value with
                    // no dpi conversion.
                    if("margin-top".equalsIgnoreCase(optPair[0].trim())) {
                        context.setSpaceBefore(Float.parseFloat(optPair[1].trim().replace("pt", "")));
                    }
                    if("margin-bottom".equalsIgnoreCase(optPair[0].trim())) {
                        context.setSpaceAfter(Float.parseFloat(optPair[1].trim().replace("pt", "")));
                    }
                }
            }
        }

        if(XmlStyledTextVisitor.getAttribute(e, "tab_stops") != null) {
            String tabStops = XmlStyledTextVisitor.getAttribute(e, "tab_stops");
            String[] options = tabStops.split(";");
            List<Float> floatTabs = new ArrayList<>();
            List<Float> tabInterval = new ArrayList<>();
            List<Integer> tabAlignments = new ArrayList<>();
            List<Integer> tabLeaders = new ArrayList<>();
            for(final String opt : options) {
                String[] optPair = opt.split(":");
                if(optPair.length == 2) {
                    // Values are comma-separated numbers in inches, or names for alignment and
                    // leader.
                    String[] dotsPerInch = optPair[1].split(",");
                    if("tabset".equalsIgnoreCase(optPair[0].trim())) {
                        for(String inch : dotsPerInch) {
                            floatTabs.add(StyledTextUtils.inchesToDots(Float.parseFloat(inch)));
                        }
                    }
                    if("interval".equalsIgnoreCase(optPair[0].trim())) {
                        for(String inch : dotsPerInch) {
                            tabInterval.add(StyledTextUtils.inchesToDots(Float.parseFloat(inch)));
                        }
                    }
                    if("alignment".equalsIgnoreCase(optPair[0].trim())) {
                        for (String dPI : dotsPerInch) {
                            String alignmentIndex = dPI.trim();
                            // Every name must be a key of the reversed map, since intValue is
                            // called directly on the lookup result.
                            tabAlignments.add(StyledTextUtils.reverseMap(StyledTextUtils.TAB_ALIGNMENT).get(alignmentIndex).intValue());
                        }
                    }
                    if("leader".equalsIgnoreCase(optPair[0].trim())) {
                        for (String dPI : dotsPerInch) {
                            String alignmentIndex = dPI.trim();
                            tabLeaders.add(StyledTextUtils.reverseMap(StyledTextUtils.TAB_LEADER).get(alignmentIndex).intValue());
                        }
                    }
                }
            }

            if (!floatTabs.isEmpty()) {
                StyledTextUtils.RoundingTabStop[] tabStops1 = new StyledTextUtils.RoundingTabStop[floatTabs.size()];
                for(int i = 0; i < tabStops1.length; i++) {
                    // Alignments and leaders are matched to tab stops by position, so when given
                    // they need at least as many entries as tabset; when absent each stop uses 0.
                    // For example, "tabset:0.5,1" yields two stops, both with alignment 0 and
                    // leader 0.
                    Integer alignment = tabAlignments.isEmpty() ? 0 : tabAlignments.get(i);
                    Integer leader = tabLeaders.isEmpty() ? 0 : tabLeaders.get(i);
                    tabStops1[i] = new StyledTextUtils.RoundingTabStop(floatTabs.get(i), alignment, leader);
                }
                context.setTabStops(Arrays.asList(tabStops1));
            }

            if (!tabInterval.isEmpty()) {
                // Only the first interval value is used, paired with the first alignment and
                // leader if any were given.
                Integer alignment = tabAlignments.isEmpty() ? 0 : tabAlignments.get(0);
                Integer leader = tabLeaders.isEmpty() ? 0 : tabLeaders.get(0);
                context.setTabInterval(new StyledTextUtils.RoundingTabStop(tabInterval.get(0), alignment, leader));
            }
        }
    }

    /**
     * Paragraph settings are applied only on entry, so leaving the element changes nothing.
     */
    @Override
    public void leave(Element e, StyledTextUtils.Paragraph context) {
    }
}
