/*
 * Turns a content-node tree of item filters into a Condition tree. make checks that the root is an
 * OBJECTS_CONDITION node with a FILTER_CONDITIONS entry, then hands that entry to buildCondition.
 * buildCondition dispatches on node type: metadata, item-state and scored nodes become leaf
 * conditions, and any other node is treated as a compound AND, OR or NOT whose children are built
 * recursively. Unknown operators, states or compound types raise IllegalArgumentException naming
 * the bad value.
 */
package pearson.scoring;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

final class ConditionBuilder
{
  /**
   * Only a single-entry FILTER_CONDITIONS array gets through: more than one entry is rejected
   * explicitly, and an empty array fails with ArrayIndexOutOfBoundsException at index 0.
   */
  public final Condition make(ContentNode filtersNode)
  {
    if (filtersNode == null) {
      throw new IllegalArgumentException("Null: node");
    }
    if (!filtersNode.getType().equals(NodeType.OBJECTS_CONDITION)) {
      throw new IllegalArgumentException("Unexpected NodeType: " + filtersNode.getType());
    }
    ContentNode[] condition;
    if ((condition = (ContentNode[])filtersNode.getAttribute(AttributeKey.FILTER_CONDITIONS)) == null) {
      throw new IllegalArgumentException("Null: " + AttributeKey.FILTER_CONDITIONS);
    }
    if (condition.length > 1) {
      throw new IllegalArgumentException("Greater Than One: " + AttributeKey.FILTER_CONDITIONS);
    }
    return buildCondition(condition[0]);
  }

  /**
   * Builds the children in order and then wraps them in AllConditionsMatch, AnyOfCondition or
   * NoneOfConditions, chosen by AND_OBJECTS, OR_OBJECTS or NOT_OBJECTS.
   */
  private Condition buildCompound(ContentNode compoundNode)
  {
    ContentNode[] childNodes;
    // Children are built before the node type is checked, so an unrecognized compound type is
    // reported only after its whole subtree has been built.
    Condition[] conditions = new Condition[(childNodes = (ContentNode[])compoundNode.getAttribute(AttributeKey.FILTER_CONDITIONS)).length];
    int length = childNodes.length;

    for (int i = 0; i < length; i++) {
      conditions[i] = buildCondition(childNodes[i]);
    }

    if (compoundNode.getType().equals(NodeType.AND_OBJECTS))
      return new AllConditionsMatch(conditions);
    if (compoundNode.getType().equals(NodeType.OR_OBJECTS))
      return new AnyOfCondition(conditions);
    if (compoundNode.getType().equals(NodeType.NOT_OBJECTS)) {
      return new NoneOfConditions(conditions);
    }
    throw new IllegalArgumentException("Unrecognized conditional node type " + compoundNode.getType());
  }

  /**
   * EQ and NEQ keep the metadata value as a string. Other operators parse it as a double, so GTE
   * with value "3" gives a MetadataAtLeastCondition with threshold 3.0. Operators match ignoring
   * case.
   */
  private static Condition buildMetadata(ContentNode metadataNode)
  {
    String operator = (String)metadataNode.getAttribute(AttributeKey.OPERATOR);
    String metadataKey = (String)metadataNode.getAttribute(AttributeKey.METADATA_KEY);

    String metadataValue = (String)metadataNode.getAttribute(AttributeKey.METADATA_VALUE);
    MetadataCondition metadataCondition;
    double threshold;
    if ("EQ".equalsIgnoreCase(operator))
      metadataCondition = new StringEqualsCondition(metadataKey, metadataValue);
    else if ("NEQ".equalsIgnoreCase(operator))
      metadataCondition = new MetadataNotEqualCondition(metadataKey, metadataValue);
    else {
      // Parsing runs before the ordering operator is identified, so an unknown operator with a
      // non-numeric value is reported as a non-numeric value rather than an unrecognized operator.
      try
      {
        threshold = Double.parseDouble(metadataValue);
      }
      catch (NumberFormatException rnfe) {
        throw new RuntimeException("Metadata condition value specified '" + metadataValue + "' is not numeric.", rnfe);
      }

      if ("LT".equalsIgnoreCase(operator))
        metadataCondition = new MetadataBelowCondition(metadataKey, threshold);
      else if ("LTE".equalsIgnoreCase(operator))
        metadataCondition = new MetadataAtMostCondition(metadataKey, threshold);
      else if ("GT".equalsIgnoreCase(operator))
        metadataCondition = new MetadataThresholdCondition(metadataKey, threshold);
      else if ("GTE".equalsIgnoreCase(operator))
        metadataCondition = new MetadataAtLeastCondition(metadataKey, threshold);
      else
        throw new IllegalArgumentException(new StringBuilder().append("Unrecognized ").append(AttributeKey.OPERATOR).append(" on node ").append(NodeType.OUTCOMES_METADATA).append(" of value ").append(operator).toString());
    }
    return metadataCondition;
  }

  /**
   * Any node type other than the three leaf types goes to buildCompound, which raises for types it
   * does not recognize either.
   */
  private Condition buildCondition(ContentNode currentNode)
  {
    Condition condition;
    if (currentNode.getType().equals(NodeType.OUTCOMES_METADATA)) {
      condition = buildMetadata(currentNode);
    } else if (currentNode.getType().equals(NodeType.OUTCOMES_ITEMSTATE)) {
      ContentNode itemStateNode = currentNode;
      String operator = (String)itemStateNode.getAttribute(AttributeKey.OPERATOR);
      String state = (String)itemStateNode.getAttribute(AttributeKey.ITEM_STATE);

      ComparisonCondition comparisonCondition;
      // The item state matches ignoring case, and the operator string is passed as-is to the
      // chosen ComparisonCondition subclass.
      if ("COMPLETE".equalsIgnoreCase(state))
        comparisonCondition = new CompleteCondition(operator);
      else if ("PRESENTED".equalsIgnoreCase(state))
        comparisonCondition = new PresentedItemCondition(operator);
      else if ("SKIPPED".equalsIgnoreCase(state))
        comparisonCondition = new SkippedItemCondition(operator);
      else {
        throw new IllegalArgumentException(new StringBuilder().append("Unrecognized ").append(AttributeKey.ITEM_STATE).append(" on node ").append(NodeType.OUTCOMES_ITEMSTATE).append(" of value ").append(state).toString());
      }

      condition = comparisonCondition;
    } else if (currentNode.getType().equals(NodeType.OUTCOMES_SCORED)) { ScoredItemCondition scoredItemCondition;
      ContentNode scoredNode = currentNode;
      Boolean scored = (Boolean)currentNode.getAttribute(AttributeKey.SCORED);
      // A missing SCORED attribute raises IllegalStateException rather than the
      // IllegalArgumentException used for bad values elsewhere.
      if (scored == null) {
        throw new IllegalStateException("Scored attribute is not set.");
      }
      condition = scoredItemCondition = new ScoredItemCondition(scored.booleanValue());
    } else {
      condition = buildCompound(currentNode);
    }
    return condition;
  }
}
