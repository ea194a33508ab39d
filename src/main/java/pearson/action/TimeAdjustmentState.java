package pearson.action;

import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pearson.traversal.DepthFirstDispatcher;
import pearson.traversal.NodeNameCollector;
import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.timing.AdjustmentSource;
import pearson.timing.TimingProvider;
import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import pearson.xmd.TimeAdjustType;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;

/*
 * Contains code that posts all of the time adjustments from result file to the appropriate section and/or item provider.
 */
public final class TimeAdjustmentState implements Action {

  private static final Dispatcher<RuntimeNode, TraversalVisitor<RuntimeNode>> DISPATCHER = new DepthFirstDispatcher();

  private final ExamState assessment;

  private final KeyedStore<String> resultService;

  public TimeAdjustmentState(final ExamState assessment,
      final KeyedStore<String> resultService) {
    Validator.requireNonNull("assessment", assessment);
    Validator.requireNonNull("resultService", resultService);
    this.assessment = assessment;
    this.resultService = resultService;
  }

  /** {@inheritDoc} */
  @Override
  public final void configure(final Object... params) {/* no-operation */
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    // Matches every TIME_ADJUSTMENT element anywhere in the result file.
    final String timeAdjustmentXPath = "//"
        + EventCategory.TIME_ADJUSTMENT.name();
    // process the time adjustments
    if (!resultService.has(timeAdjustmentXPath)) {
      // no adjustment events found -- nothing to do
      return 0L;
    }
    final NodeList adjustmentList = (NodeList) resultService.get(timeAdjustmentXPath,
        XPathConstants.NODESET);
    // The map is keyed by element and kept in document order, so adjustments are applied in the
    // order they were recorded.
    final Map<Element, String> adjustmentMap = TimeAdjustmentState.buildElementMap(adjustmentList);
    final NodeNameCollector collector = new NodeNameCollector(
        adjustmentMap.values());
    // A single traversal collects the runtime nodes whose names match the identities of the
    // adjustments' parent elements.
    TimeAdjustmentState.DISPATCHER.dispatch(assessment.getRuntimeExam(),
        collector);
    final Map<String, RuntimeNode> runtimeNodes = collector.getRuntimeNodes();

    // for each time adjustment in the result file
    for (final Map.Entry<Element, String> adjustmentEntry : adjustmentMap.entrySet()) {
      final Element adjustment = adjustmentEntry.getKey();
      final String userDefinedIdentity = adjustmentEntry.getValue();
      // get the run time node (section or item)
      final RuntimeNode runtimeNode = runtimeNodes.get(userDefinedIdentity);
      // Adjustments whose owner is not present in the runtime exam are ignored without any error.
      if (runtimeNode != null) {
        // update the section or item with the processed adjustment
        final TimingProvider provider = runtimeNode.getServiceProvider(TimingProvider.class);
        Validator.requireNonNull("provider", provider);
        Validator.requireNonNull("timeAdjustment", adjustment);
        final TimeAdjustType adjustmentType = TimeAdjustType.fromCode(
            adjustment.getAttribute(EventField.ADJUSTMENT_TYPE.name()));
        // Long.valueOf throws NumberFormatException when the attribute is missing, because
        // getAttribute then returns an empty string.
        final long timeStamp = Long.valueOf(adjustment.getAttribute(EventField.TIME_STAMP.name()));
        final long actualAdjustment = Long.valueOf(adjustment.getAttribute(EventField.ACTUAL_ADJUSTMENT.name()));
        final AdjustmentSource source = AdjustmentSource.fromString(
            adjustment.getAttribute(EventField.ADJUSTMENT_SOURCE.name()));
        // zero adjustments and adjustments coming from a child section are skipped
        if (actualAdjustment != 0L && source != AdjustmentSource.CHILD_SECTION) {
          // Any type that is neither DURATION nor DURATION_POOL is applied as elapsed time; an
          // unknown type code fails in fromCode above.
          if (adjustmentType == TimeAdjustType.DURATION) {
            provider.adjustDuration(timeStamp, actualAdjustment, source);
          } else if (adjustmentType == TimeAdjustType.DURATION_POOL) {
            provider.adjustDurationAdjustmentPool(timeStamp, actualAdjustment, source);
          } else {
            provider.adjustElapsedTime(timeStamp, actualAdjustment, source);
          }
        }
      }
    }
    // exit clean
    return 0L;
  }

  private static Map<Element, String> buildElementMap(
      final NodeList adjustmentList) {
    final int length = adjustmentList.getLength();
    // create a map to hold the associated adjustment elements and node ids
    final Map<Element, String> adjustmentMap = new LinkedHashMap<Element, String>(length);
    for (int i = 0; i < length; i++) {
      final Element adjustment = (Element) adjustmentList.item(i);
      // The owning section or item is the adjustment's parent element, read through its IDENTIFIER
      // attribute.
      final Element source = (Element) adjustment.getParentNode();
      final String sectionUserDefinedId = source.getAttribute(EventField.IDENTIFIER.name());
      // create the map for lookup
      adjustmentMap.put(adjustment, sectionUserDefinedId);
    }
    return adjustmentMap;
  }
}
