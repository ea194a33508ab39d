/*
 * Models an ordered-list item as two token wells: every token identifier read from the node's
 * source well at construction, and a target well holding the chosen tokens in order.
 * setValueAsString takes a comma-separated list, removes those tokens from the source well and
 * replaces the target well with them. getValueAsString and getModelValues join the target well
 * back with commas, so the whole order travels as one value. getState reports an empty target well
 * as skipped and any other content as complete.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;

import pearson.results.ResponseType2;
import pearson.response2.ResponseComponent2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * This is a response model for Ordered List items.
 */
public final class OrderedListResponse extends AbstractResponseModel {

  /**
   * The token identifiers of the source well. Initialized at construction.
   */
  private final List<String> inputTokens;
  /**
   * The factory from which this model will obtain its response controllers.
   */
  private final ResponseControllerFactory<OrderedListResponse> factory;
  /**
   * The maximum number of responses that may be returned.
   */
  private final int maxResponses;
  /**
   * The minimum number of responses that must be returned before this
   * response will be considered complete.
   */
  private final int minResponses;
  /**
   * The tokens currently in the source well.
   */
  private final List<String> sourceWellTokens;
  /**
   * The tokens currently in the target well, in order.
   */
  private final List<String> targetWellTokens;

  OrderedListResponse(@Nonnull final ContentNode node,
                      @Nonnull final ResponseControllerFactory<OrderedListResponse> factory) {
    super(node, DataType.LOGICAL_IDENTIFIER);
    Validator.requireNonNull("factory", factory);
    this.factory = factory;
    Validator.requireEquals("node_type", NodeType.ORDERED_LIST_ITEM, node
        .getContentType());

    final ContentNode sourceWell = node
        .getAttribute(AttributeKey.SOURCE_WELL);
    Validator.requireNonNull("Must have a source well ", sourceWell);

    // isResponseRequired is read once here while the base class's active flag still holds its
    // default, so later setActive calls do not change minResponses.
    this.minResponses = (this.isResponseRequired()) ? 1 : 0;
    // With the maximum fixed at 1, isMultipleResponse is always false and the base resolveMessage
    // picks the single-response message.
    this.maxResponses = 1;

    // Assemble the lists of tokens & ids;
    this.inputTokens = new ArrayList<String>();
    final ContentNode[] tokens = sourceWell
        .getAttribute(AttributeKey.TOKENS);
    if (tokens != null) {
      // Identifiers keep the order of the tokens array; isResponseValid checks against them and
      // getRandomResponse shuffles them.
      for (final ContentNode n : tokens) {
        this.inputTokens.add((String) n
            .getAttribute(AttributeKey.TOKEN_IDENT));
      }
    }

    this.sourceWellTokens = new ArrayList<String>(inputTokens.size());
    this.targetWellTokens = new ArrayList<String>(inputTokens.size());

    final String initialResponse = node
        .getAttribute(AttributeKey.INITIAL_RESPONSE);
    // Both null and "" skip this. Because the source well is still empty here, an initial response
    // only fills the target well.
    if (!StringUtils.isEmpty(initialResponse)) {
      this.setValueAsString(initialResponse);
    }
  }

  @Override
  public final int getInputCount() {
    return inputTokens.size();
  }

  @Override
  public final int getMaxResponses() {
    return maxResponses;
  }

  @Override
  public final int getMinResponses() {
    return minResponses;
  }

  @Override
  final List<String> getModelValues() {
    // get the target well in order: a comma delim list is good enough.
    if (targetWellTokens.isEmpty()) {
      return Collections.emptyList();
    }
    final List<String> list = new ArrayList<String>();
    list.add(StringUtils.join(this.targetWellTokens, ","));
    return list;
  }

  @Override
  public final String getReportedType(final Boolean isTestout) {
    return isTestout.booleanValue() ? ResponseType2.ORDERED_LIST_RESPONSE
        .getNewID() : ResponseType2.ORDERED_LIST_RESPONSE.getID();
  }

  public final List<String> getSourceWellTokens() {
    // The view is read-only but still shows later changes made through the setters.
    return Collections.unmodifiableList(this.sourceWellTokens);
  }

  @Nonnull
  @Override
  public final CompletionStatus2 getState() {
    // The item is complete if we have answers in the set.
    if (this.targetWellTokens.isEmpty()) {
      return CompletionStatus2.SKIPPED;
    } else {
      return CompletionStatus2.COMPLETE;
    }
  }

  public final List<String> getTargetWellTokens() {
    return Collections.unmodifiableList(this.targetWellTokens);
  }

  @Override
  public final String getValueAsString() {
    return StringUtils.join(this.targetWellTokens, ",");
  }

  @Override
  public final boolean isMaxResponsesSpecified() {
    return false;
  }

  @Override
  public final boolean isMultipleResponse() {
    // Always false, because maxResponses is fixed at 1.
    return (this.maxResponses > 1) ? true : false;
  }

  @Override
  public final boolean isResponseValid(final String candidate) {
    // With input tokens [A, B, C], "C,A" passes and "A,D" fails; repeated tokens are not rejected,
    // and a null candidate would throw.
    for (final String s : Arrays.asList(candidate.split(","))) {
      if (!this.inputTokens.contains(s)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final ResponseComponent2 makeResponseController(final int instanceID,
                                                         final ContentNode itemConfig) {
    return this.factory.makeResponseController(instanceID, itemConfig, this);
  }

  public final void setSourceWellTokens(final List<String> newSources) {
    this.sourceWellTokens.clear();
    // The elements are copied, so later changes to the caller's list do not reach this model.
    this.sourceWellTokens.addAll(newSources);

  }

  public final void setTargetWellTokens(final List<String> newTargets) {
    this.targetWellTokens.clear();
    this.targetWellTokens.addAll(newTargets);
  }

  @Override
  public final void setValueAsString(@Nullable final String configuration) {
    // StringUtils.split drops empty pieces, so "A,,B" yields [A, B]; null becomes "" and so clears
    // the target well. removeAll drops every copy of each listed token from the source well.
    this.sourceWellTokens.removeAll(Arrays.asList(StringUtils.split(
        StringUtils.defaultString(configuration), ',')));
    this.setTargetWellTokens(Arrays.asList(StringUtils.split(
        StringUtils.defaultString(configuration), ',')));
  }

  public final String getRandomResponse() {
    final List<String> copy = new ArrayList<String>();
    copy.addAll(inputTokens);
    // Each input token appears exactly once, e.g. [A, B, C] may become "C,A,B".
    Collections.shuffle(copy);
    return StringUtils.join(copy.toArray(),",");
  }
}
