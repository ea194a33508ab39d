/*
 * Keeps a runtime node's selection state and builds its navigation cursor when activated.
 * onActivate reads static counts from the source, gets a selector from the ordering factory, and
 * adds each selected child to a CompositeCursor. Branch children are loaded through the loader,
 * which activates their own providers, and their cursors are added. Item children become item
 * cursors, and preconditions wrap either kind. If the selector can still yield more, a navigation
 * cursor is added and the node counts as incomplete. Review and score cursors follow. Count
 * getters combine static values, local item counts and children's counts.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.ordering.ExternalOrdering;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

public final class NodeSequenceProvider extends AbstractServiceProvider implements SelectionState {
  private static final Category LOG =
    Logger.getLogger(NodeSequenceProvider.class);

  @Override
  public final Integer getCardinal() {
    checkActivated();
    return cardinal;
  }

  @Override
  public final SequencingNavigator getCursor() {
    checkActivated();
    return cursor;
  }

  @Override
  public final ItemOrdinal getItemOrdinal(ItemDescriptor d) {
    checkActivated();

    // Items that are not enumerated get no ordinal.
    if (d.isEnumerated() == false)
      return null;

    // Ordinals are computed at the presentational node; other nodes
    // delegate to their parent.
    //
    final ContentNode n =
      getOwner().getSourceNode();

    // Only a presentational node numbers items: it seeds the ordinal with the static cardinal and
    // lets its cursor fill it in; a root that is not presentational gives null.
    if (((Boolean) n.getAttribute(AttributeKey.PRESENTATIONAL)).booleanValue()) {
      ItemOrdinal o =
        new ItemOrdinal(d);
      if (staticCardinal != null) {
        o.setStaticCardinal(staticCardinal);
      }
      return cursor.updateItemOrdinal(o);
    } else if (getOwner().getParent() == null)
      return null;
    else
      return getOwner().getParent().getServiceProvider(SelectionState.class).getItemOrdinal(d);
  }

  @Override
  public final int getLocalExperimentalSelectedCount() {
    return experimentalSelectedCount;
  }

  @Override
  public final Integer getLocalMaxSelectCount() {
    // With no static bound, the minimum and maximum both fall back to the local selected count,
    // which may be null.
    if (staticMaximum == null)
      return getLocalSelectedCount();
    else
      return staticMaximum;
  }

  @Override
  public final Integer getLocalMinSelectCount() {
    if (staticMinimum == null)
      return getLocalSelectedCount();
    else
      return staticMinimum;
  }

  @Override
  public final Integer getLocalSelectedCount() {
    checkActivated();
    // A static cardinal wins; otherwise an incomplete node gives null because selection is not
    // finished; otherwise the count of item children placed directly under this node is returned.
    if (staticCardinal != null) {
      return staticCardinal;
    }
    if (incomplete) {
      return null;
    }
    if (enumeratedCount >= 0) {
      return Integer.valueOf(enumeratedCount);
    }

    return null;
  }

  @Override
  public final Integer getSelectedCount() {
    checkActivated();

    // With a cardinal set only the local count is returned; otherwise each child's total is added,
    // e.g. 2 local items plus children of 3 and 4 gives 9, and any null child makes the whole
    // result null.
    Integer count = getLocalSelectedCount();

    if (getCardinal() != null)
      return count;
    else if (count == null)
      return null;

    for (Iterator<RuntimeNode> i = getOwner().childIterator(); i.hasNext();) {
      final RuntimeNode n =
        i.next();
      final SelectionState s =
        n.getServiceProvider(SelectionState.class);

      Integer current =
        s.getSelectedCount();
      if (current == null)
        return null;
      count = count.intValue() + current.intValue();
    }

    return count;
  }

  @Override
  public final String getStrategyName() {
    checkActivated();
    return strategyName;
  }

  @Override
  public final NodeType getType() {
    checkActivated();
    return nodeType;
  }

  @Override
  public final String getExternalSequenceIdentifier() {
    checkActivated();
    return externalIdentifier;
  }

  public static boolean hasPrecondition(ContentNode src, ContentKey key) {
    // Preconditions sit on the parent as a map keyed by each child's content key.
    Map precons;
    if ((precons = (Map) src.getAttribute(AttributeKey.CHILD_PRECONDITIONS)) != null)
      if (precons.containsKey(key))
        return true;
    return false;
  }

  /**
   * Loads the child through the loader, reusing it if already present, and returns that child's
   * cursor.
   */
  final SequencingNavigator loadCursor(ContentNode src) {
    final RuntimeNode n =
      loader.load(getOwner(), src);

    return n.getServiceProvider(SelectionState.class).getCursor();
  }

  @Override
  protected final void onActivate() {
    final RuntimeNode node = getOwner();
    final ContentNode src = node.getSourceNode();

    nodeType = src.getType();
    // Only the root is forced to be an assessment.
    if (src.getParent() == null && nodeType.equals(NodeType.ASSESSMENT) == false)
      throw new IllegalStateException("Root node is not type: " + NodeType.ASSESSMENT);

    // construct the review points, planned cursors and scoring cursor
    final Collection<ContentNode> reviewPoints = new ArrayList<ContentNode>();
    final ContentNode[] addlReviewPoints = (ContentNode[]) src.getAttribute(AttributeKey.REVIEW_POINTS);
    if (addlReviewPoints != null) {
      reviewPoints.addAll(Arrays.asList(addlReviewPoints));
    }

    // These attributes may be absent, leaving the fields null, which the count getters treat as no
    // static value.
    staticCardinal = (Integer) src.getAttribute(AttributeKey.STATIC_CARDINAL);
    staticMinimum = (Integer) src.getAttribute(AttributeKey.STATIC_MINIMUM);
    staticMaximum = (Integer) src.getAttribute(AttributeKey.STATIC_MAXIMUM);

    final NodeSelector selector =
      orderingFactory.makeOrdering(node.getSourceNode(), node);

    strategyName = selector.getStrategyName();

    cursor = new CompositeCursor(getOwner());

    // Only the "ext" strategy carries an external identifier, taken by casting the selector.
    if ("ext".equals(selector.getStrategyName())) {
      externalIdentifier = ((ExternalOrdering) selector).getExternalIdentifier();
    }
    // One evaluator, configured with this source, is shared by all precondition cursors built
    // below.
    final ConditionProvider preconditionEvaluator =
      evaluatorFactory.create("preconditionEvaluator");
    preconditionEvaluator.configure(src);

    final ContentNode exp =
      (ContentNode) src.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);
    if (exp != null) {
      // Place current experimental pool members in ordering mechanism.
      //
      OrderingStrategy pool = experimentalFactory.create(exp);
      pool.configure(getOwner(), exp);

      // The experimental pool's selection number is kept apart from the enumerated count.
      experimentalSelectedCount = pool.getSelectionNumber();
      selector.setExperimentalPool(pool);
    }

    // A selection set needs every child; otherwise the selection number is the target, or
    // MAX_VALUE when there is none, so the loop runs until the selector runs dry.
    int requiredCount =
      selector.isSelectionSet() ?
        src.childCount() :
        (selector.getSelectionNumber() == null ? Integer.MAX_VALUE : selector.getSelectionNumber().intValue());

    ContentNode kid;
    // Stays true when the loop stops by reaching requiredCount; only a null from the selector with
    // wasExhausted() false leaves it false.
    boolean exhausted = true;
    int selectedCount = 0;

    Set<String> unenumeratedSet =
        (Set<String>) (src.getAttribute(AttributeKey.UNENUMERATED_ITEMS));

    if(unenumeratedSet==null)
      unenumeratedSet =  Collections.emptySet();


    for (selectedCount = 0; requiredCount > selectedCount; selectedCount++) {
      // next is followed by consume for each child taken; a null ends selection early.
      if ((kid = selector.next()) == null) {
        exhausted = selector.wasExhausted();
        break;
      } else
        selector.consume();

      // Branch children are loaded, and thereby activated, here, so the whole subtree is built
      // while this node activates.
      if (kid.getType().traverseOnLoad()) {
        final RuntimeNode target =
          loader.load(node, kid);
        final SelectionState cc =
          target.getServiceProvider(SelectionState.class);
        SequencingNavigator s = cc.getCursor();
        if (hasPrecondition(src, kid.getContentKey())) {
          s = new PreconditionCursor(preconditionEvaluator, target, kid.getContentKey(), s);
        }
        cursor.add(s);
      } else {
        // An item is enumerated unless its name is in the unenumerated set; enumeratedCount counts
        // every item either way.
        ItemCursor s = new ItemCursor(getOwner(), kid, (!unenumeratedSet.contains(kid.getContentName())));
        if (hasPrecondition(src, kid.getContentKey())) {
          cursor.add(new PreconditionCursor(preconditionEvaluator, getOwner(), kid.getContentKey(), s));
        } else {
          cursor.add(s);
        }
        enumeratedCount++;
      }
    }

    // A shortfall is an error only when a count was demanded, e.g. required 5 with 3 available
    // logs "required = 5, available = 3" and throws with the localized message.
    if (exhausted && selectedCount < requiredCount) {
      if (selector.isSelectionSet() || selector.getSelectionNumber() != null) {
        final String fault =
          "Node '" +
          getOwner().getName() +
          "' cannot provide required payload (required = " +
          (requiredCount == Integer.MAX_VALUE ? "n/a" : requiredCount + "") +
          ", available = " +
          selectedCount +
          ").";

        LOG.error(fault);

        throw new IllegalStateException(
          resourceContainer.getMessageResource(
            "System.UserInterface.Messages",
            "CannotConstructExam").getText());
      }
    }

    if (!exhausted) {

      // The navigation cursor lets selection continue later, capped by requiredCount or unbounded
      // when there is no selection number.
      cursor.add(new NavigationCursor(getOwner(), this, selector, (selector.getSelectionNumber() == null ? null : requiredCount)));
      // Marking the node incomplete makes getLocalSelectedCount return null until the count is
      // known.
      incomplete = true;
    }

    if (!reviewPoints.isEmpty()) {
      // Review cursors come after the selected children, and an assessment ends with a score
      // cursor.
      for (ContentNode reviewPoint : reviewPoints) {
        ReviewDescriptor d = new ReviewDescriptor(getOwner(),
            (ReviewType) reviewPoint.getAttribute(AttributeKey.REVIEW_TYPE),
            (String) reviewPoint.getAttribute(AttributeKey.TITLE),
            (Boolean) reviewPoint.getAttribute(AttributeKey.INPUT_DISABLED),
            (Long) reviewPoint.getAttribute(AttributeKey.DURATION));
        ReviewCursor c = new ReviewCursor(getOwner(), d);
        cursor.add(c);
      }
    }

    if (nodeType.equals(NodeType.ASSESSMENT)) {
      ScoreCursor s =
        new ScoreCursor(getOwner());
      cursor.add(s);
    }
    // The cardinal mirrors the static cardinal, and getSelectedCount then skips the children's
    // counts.
    cardinal = (staticCardinal != null) ? staticCardinal : null;
  }

  public NodeSequenceProvider(
    ProviderLoader loader,
    ContentBeanFactory f,
    OrderingProvider orderingFactory,
    ContentBeanFactory evaluatorFactory) {
    // Only the loader and ordering factory are checked; the experimental and evaluator factories
    // are stored as given.
    super(SelectionState.class);

    Validator.requireNonNull("loader", loader);
    Validator.requireNonNull("orderingFactory", orderingFactory);

    this.loader = loader;
    this.experimentalFactory = f;
    this.orderingFactory = orderingFactory;
    this.evaluatorFactory = evaluatorFactory;
  }

  public NodeSequenceProvider(
    ProviderLoader loader,
    ContentBeanFactory f,
    OrderingProvider orderingFactory,
    ContentBeanFactory evaluatorFactory,
    ResourceContainer resourceContainer) {
    // This form also requires the resource container, which supplies the localized message when a
    // node cannot fill its payload.
    this(loader, f, orderingFactory, evaluatorFactory);

    Validator.requireNonNull("resourceContainer", resourceContainer);
    this.resourceContainer = resourceContainer;
  }

  private Integer cardinal;
  private String externalIdentifier;
  private CompositeCursor cursor;

  private Integer staticMaximum;
  private Integer staticMinimum;
  private Integer staticCardinal;

  /**
   * Counts only item children added directly by onActivate.
   */
  private int enumeratedCount;
  private int experimentalSelectedCount;
  /**
   * True while a navigation cursor still owes further selections.
   */
  private boolean incomplete;
  private NodeType nodeType;
  private String strategyName;
  private final ProviderLoader loader;
  private final ContentBeanFactory experimentalFactory;
  private final OrderingProvider orderingFactory;
  private final ContentBeanFactory evaluatorFactory;

  private ResourceContainer resourceContainer;

}
