/*
 * Acts as the runtime controller for one exam item: it wraps the item's content node and its
 * sequencing state, builds one response controller per response model, and turns the item's root
 * page, referenced exhibits, rubrics and solutions into pages that a composite layout arranges
 * into the item view. The constructor reads the item's settings once and wires the optional
 * response-state rules. layout must run before the view exists; it binds controllers to the root
 * page's components, builds exhibit pages and registers them for viewing and search. Display
 * descriptors fan out to every collected page and component, followed by a markup refresh when
 * highlighting or strikethrough is allowed. Rubric and solution pages are discovered and built
 * lazily and cached. Release runs at most once, on the Swing event thread, and tears down
 * controllers, pages, layout, search registration and input state.
 */
package pearson.item;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.block.ContentLayout;
import pearson.common.NamedSelectable;
import pearson.response.ExhibitViewState;
import pearson.response.IdentifiedText;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.response2.ResponseComponent2;
import pearson.response2.ResponseRuleEvaluator;
import pearson.navigation.ItemState;
import pearson.accommodation.ColorDescriptor;
import pearson.exam.ui.ComponentFactory;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ExhibitPage;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.Theme;
import pearson.exam.ui.ExamPage;

import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ModeOption;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewModeProvider;
import vue.exam.core.content.AccessMode;
import vue.exam.core.util.ResponseInfo;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.ResponseStateRuleSet;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.persistence.RegisterExhibits;
import vue.exam.driver.persistence.RegisterViewExhibitsCompletelyDefaultValue;
import vue.exam.driver.persistence.SetExhibitsViewed;

/**
 * Most getters either delegate to the sequence item's state or read an attribute from the root
 * page's node at call time; the rest return values captured in the constructor.
 */
public final class ItemController implements Item{
   private static final Category LOGGER = Logger.getLogger(ItemController.class);
   /**
    * Shared empty result used as the solution node list when the item has no solution feedback.
    */
   private static final ContentNode[] EMPTY_NODES = new ContentNode[0];
   /**
    * Initial value of every page array, so the arrays can be iterated, copied and collected before
    * layout or lazy building has run; also the result of getRubrics and getSolutions when there is
    * nothing to show.
    */
   private static final ExhibitPage[] EMPTY_PAGES = new ExhibitPage[0];

   /**
    * Sorted copy made in the constructor; the getter hands out a further copy, so callers cannot
    * change this set.
    */
   private final Set<vue.exam.driver.control.providers.appstore.Application> availableApplications;
   private final pearson.block.ContentLayout compositeLayout;
   /**
    * One controller per response model, index-aligned with the models and with the item's ITEMS
    * child nodes; visible within the package, and each entry is set to null by releaseAll.
    */
   final pearson.response2.ResponseComponent2[] responseControllers;
   private final AvailabilityOption correctResponseAvailable;
   private final ModeOption correctResponseMode;
   /**
    * Holds no pages until layout replaces it with one page per item reference.
    */
   private ExhibitPage[] exhibits;
   private final boolean initialReviewAvailable;
   /**
    * Last value given to setInputEnabled; layout applies it to each controller. Visible within the
    * package.
    */
   boolean inputEnabled;
   private final AvailabilityOption isCorrectAvailable;
   private final boolean showItemIdentifier;

   private final vue.exam.driver.control.sequencing.SequenceItem itemState;
   private final vue.exam.driver.ui.controller.DisplayStyleManager lookAndFeel;
   private final ComponentFactory pageFactory;
   /**
    * Flipped once by releaseAll so a second release does nothing; setInputEnabled also checks it
    * to avoid scheduling work after release.
    */
   private final AtomicBoolean released;
   /**
    * Stays null when the item defines no response-state rule sets, and layout then skips rule
    * evaluation.
    */
   private pearson.response2.ResponseRuleEvaluator responseStateRules;
   private final ExhibitPage rootPage;
   /**
    * Null means not yet scanned; hasRubrics fills it, and releaseRubrics resets it to null so the
    * next hasRubrics rescans the node tree.
    */
   private ContentNode[] rubricNodes;
   /**
    * Slots stay null until getRubrics builds the pages; the array itself becomes null after
    * releaseRubrics.
    */
   private ExhibitPage[] rubricPages;
   private final String rubricHeight;
   private final String rubricWidth;
   private final String solutionAvailable;

   /**
    * Null until hasSolutions runs; unlike the rubric cache it is never cleared.
    */
   private ContentNode[] solutionNodes;
   private ExhibitPage[] solutionPages;
   private final boolean symbolPickerEnabled;
   private final boolean textFindEnabled;
   private final boolean textHighlightingEnabled;
   private final boolean textStrikethroughEnabled;
   private final pearson.transaction.TransactionalSystem transactionalSystem;
   private final vue.exam.driver.ui.controller.MarkupRegionController markupController;
   /**
    * Null until layout runs; getView and applyExhibitState dereference it, so they require layout
    * first.
    */
   private pearson.block.PageComponent itemView;
   private final boolean viewExhibitsCompletely;
   private final boolean viewItemCompletely;
   private final pearson.find.SearchRegistry documentSearchController;
   private final List<String> inputMethods;
   private final vue.exam.driver.ui.controller.InputMethodController2 inputContextController;

   public ItemController(ContentNode node, vue.exam.driver.control.sequencing.SequenceItem sequenceItem, SortedSet<
         vue.exam.driver.control.providers.appstore.Application> applicationSet, ComponentFactory factory,
           com.dorlera.exam.core.factory.ContentBeanFactory layoutFactory,
             pearson.transaction.TransactionalSystem transactionSystem, vue.exam.driver.ui.controller.DisplayStyleManager styler,
              vue.exam.driver.ui.controller.MarkupRegionController markerController, pearson.find.SearchRegistry documentSearchService,
               vue.exam.driver.ui.controller.InputMethodController2 inputMethodController) {
      // The page arrays start empty rather than null so collectComponents,
      // isAccommodationSupported and releaseAll can iterate them even if layout never ran.
      released = new AtomicBoolean(false);
      rubricPages = EMPTY_PAGES;
      solutionPages = EMPTY_PAGES;
      exhibits = EMPTY_PAGES;
      // The node must be of ITEM type and every collaborator must be non-null; Validator rejects
      // the call before any state is built.
      Validator.requireEquals("node type", NodeType.ITEM, node.getType());
      Validator.requireNonNull("journalEntry", sequenceItem);
      Validator.requireNonNull("availableApplications", (Object) applicationSet);
      Validator.requireNonNull("pageFactory", factory);
      Validator.requireNonNull("compositeLayoutFactory", layoutFactory);
      Validator.requireNonNull("transactionalSystem", transactionSystem);
      Validator.requireNonNull("lookAndFeel", styler);
      Validator.requireNonNull("uiMarkupController", markerController);
      Validator.requireNonNull("documentSearchController", documentSearchService);
      Validator.requireNonNull("inputContextController", inputMethodController);
      markupController = markerController;
      lookAndFeel = styler;
      itemState = sequenceItem;
      // Copied into a new TreeSet, so later changes to the caller's set do not reach this item.
      availableApplications = new TreeSet(applicationSet);
      pageFactory = factory;
      transactionalSystem = transactionSystem;
      documentSearchController = documentSearchService;
      inputContextController = inputMethodController;
      // The search registry's release is called here, before this item registers any names of its
      // own during layout.
      documentSearchService.release();
      ResponseModel[] responseModelArray = sequenceItem.getResponseModels();
      responseControllers = new pearson.response2.ResponseComponent2[responseModelArray.length];
      // The ITEMS child nodes are paired with response models by position, so the node array must
      // hold at least as many entries as there are models.
      ContentNode[] nodeArray = (ContentNode[]) node.getAttribute(vue.exam.core.content.AttributeKey.ITEMS);
      int index = 0, count = responseModelArray.length;
      // each response node inherits the item's correct-response and input settings
       while (index < count) {
         nodeArray[index].setAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_AVAILABLE,
                 node.getAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_AVAILABLE));
         nodeArray[index].setAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_MODE,
                 node.getAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_MODE));
         nodeArray[index].setAttribute(vue.exam.core.content.AttributeKey.INPUT_DISABLED,
                 node.getAttribute(vue.exam.core.content.AttributeKey.INPUT_DISABLED));
         responseControllers[index] = responseModelArray[index].makeResponseController(index, nodeArray[index]);
         index++;
      }
      // nodeArray is reused for the rule-set nodes; each one becomes a ResponseStateRuleSet over
      // all models and all controllers, so the controllers must already exist at this point.
      if ((nodeArray = (ContentNode[]) node.getAttribute(vue.exam.core.content.AttributeKey.RESPONSE_STATE_RULE_SETS)) != null) {
         ResponseStateRuleSet[] responseStateRuleSetArray = new ResponseStateRuleSet[nodeArray.length];
            count = responseStateRuleSetArray.length;
         for (index=0; index < count; index++) {
            responseStateRuleSetArray[index] = new ResponseStateRuleSet(nodeArray[index], 
                    sequenceItem.getResponseModels(), responseControllers);
         }
         responseStateRules = new ResponseRuleEvaluator(responseStateRuleSetArray, responseControllers);
      }
      // Evaluates the sequence item's state once before the root page is built.
      itemState.evaluate();
      // The root page must be assigned before getItemReferenceLayout runs further down, since that
      // method reads the root page's node.
      rootPage = factory.make(node);
      // These Boolean attributes are cast and unboxed, so each must be present on the node; a
      // missing value throws NullPointerException here.
      initialReviewAvailable = (Boolean) node.getAttribute(vue.exam.core.content.AttributeKey.INITIAL_REVIEW_AVAILABLE);
      showItemIdentifier = (Boolean) node.getAttribute(vue.exam.core.content.AttributeKey.SHOW_ITEM_IDENTIFIER);
      isCorrectAvailable = (AvailabilityOption) node.getAttribute(vue.exam.core.content.AttributeKey.IS_CORRECT_AVAILABLE);
      correctResponseAvailable = (AvailabilityOption) node.getAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_AVAILABLE);
      correctResponseMode = (ModeOption) node.getAttribute(vue.exam.core.content.AttributeKey.CORRECT_RESPONSE_MODE);
      // Only the label of the selected option is kept, and that is what
      // getSolutionAvailableSetting returns.
      solutionAvailable = ((NamedSelectable) node.getAttribute(vue.exam.core.content.AttributeKey.SOLUTION_AVAILABLE)).getLabel();
      viewItemCompletely = (Boolean) node.getAttribute(vue.exam.core.content.AttributeKey.VIEW_ITEM_COMPLETELY);
      viewExhibitsCompletely = (Boolean) node.getAttribute(vue.exam.core.content.AttributeKey.VIEW_EXHIBITS_COMPLETELY);
      // These four flags may be set on the item or any ancestor; the nearest local value wins and
      // the default is false.
      symbolPickerEnabled = getAttributeValueFromNodeOrParent(node, vue.exam.core.content.AttributeKey.SYMBOL_PICKER_ENABLED);
      textFindEnabled = getAttributeValueFromNodeOrParent(node, vue.exam.core.content.AttributeKey.TEXT_FIND_ENABLED);
      textHighlightingEnabled =
         getAttributeValueFromNodeOrParent(node, vue.exam.core.content.AttributeKey.TEXT_HIGHLIGHTING_ENABLED);
      textStrikethroughEnabled =
         getAttributeValueFromNodeOrParent(node, vue.exam.core.content.AttributeKey.TEXT_STRIKETHROUGH_ENABLED);
      rubricHeight = (String) node.getAttribute(vue.exam.core.content.AttributeKey.RUBRIC_HEIGHT);
      rubricWidth = (String) node.getAttribute(vue.exam.core.content.AttributeKey.RUBRIC_WIDTH);
      inputMethods = (List) node.getAttribute(vue.exam.core.content.AttributeKey.INPUT_METHODS);
      ContentNode defaultLayoutNode = getItemReferenceLayout();
      // The layout bean is chosen by the type name of the item's reference-layout node; with no
      // such node the name "Default" is used instead.
      compositeLayout = (ContentLayout) layoutFactory.create(defaultLayoutNode == null ? "Default" : defaultLayoutNode.getType().toString());
   }

   @Override
   public final void apply(pearson.exam.ui.ColorEvent descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Null entries are skipped because collectComponents adds itemView, which is null until
      // layout has run.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      // Reapplied last so markups are redrawn over content whose rendering the descriptor just
      // changed.
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(Theme descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh as the other apply overloads, here for a theme.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(AntiAliasEvent descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for an anti-aliasing change.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(HighlightDecoration descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for a highlight decoration.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(ContentDescriptor descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for a content descriptor.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(ScreenMedia descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for screen media.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(ColorDescriptor descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for a color descriptor; revert undoes it the same
      // way.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void apply(FontDescriptor descriptor) {
      Validator.requireNonNull("descriptor", descriptor);
      // Same fan-out and markup refresh, here for a font descriptor.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.apply(descriptor);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void applyExhibitState() {
      // Requires layout to have run first, because itemView is only created there.
      itemView.applyExhibitStates();
   }

   @Override
   public final void evaluate() {
      // Re-runs the same sequence-item evaluation the constructor performs once.
      itemState.evaluate();
      return;
   }

   // root page, its components, exhibits, rubrics, solutions and the item view
   private Iterable<ContentApplier> collectComponents() {
      // Calling hasRubrics, getRubrics, hasSolutions and getSolutions here may scan the node tree
      // and build rubric and solution pages on first use, so applying any descriptor can create
      // those pages.
      LinkedList components = new LinkedList<>();
      components.add(rootPage);
      components.addAll(Arrays.asList(rootPage.getComponents()));
      components.addAll(Arrays.asList(exhibits));
      if (hasRubrics()) {
         components.addAll(Arrays.asList(getRubrics()));
      }
      if (hasSolutions()) {
         components.addAll(Arrays.asList(getSolutions()));
      }
      components.add(itemView);
      return components;
   }

   /**
    * Walks from the node up through its parents and returns the first locally set value; with no
    * local value anywhere on the path the result is false.
    */
   public static boolean getAttributeValueFromNodeOrParent(ContentNode node, vue.exam.core.content.AttributeKey key) {
      boolean result = false;
      ContentNode current = node;
      while (current != null) {
         Object localAttribute;
         if ((localAttribute = current.getLocalAttribute(key)) != null) {
            // The first local value ends the walk even when it is false. Example: item unset,
            // section FALSE, test TRUE gives false.
            result = (Boolean) localAttribute;
            break;
         }
         current = current.getParent();
      }
      return result;
   }

   @Override
   public final SortedSet<vue.exam.driver.control.providers.appstore.Application> getAvailableApplications() {
      // A fresh copy on each call, so callers may modify the returned set freely.
      return new TreeSet<>(availableApplications);
   }

   @Override
   public final String getComment() {
      return itemState.getComment();
   }

   @Override
   public final AvailabilityOption getCorrectResponseAvailableSetting() {
      return correctResponseAvailable;
   }

   @Override
   public final ModeOption getCorrectResponseModeSetting() {
      return correctResponseMode;
   }

   @Override
   public final ExhibitPage[] getExhibits() {
      // Copies the array but not the pages it holds; before layout the copy is empty.
      ExhibitPage[] result = new ExhibitPage[exhibits.length];
      System.arraycopy(exhibits, 0, result, 0, exhibits.length);
      return result;
   }

   @Override
   public final List<String> getInputMethods() {
      // Returns the list read from the node in the constructor directly, without copying it.
      return inputMethods;
   }

   @Override
   public final AvailabilityOption getIsCorrectAvailableSetting() {
      return isCorrectAvailable;
   }

   private ContentNode getItemReferenceLayout() {
      // May return null when the item has no reference layout; the constructor then falls back to
      // the default layout.
      return (ContentNode) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.ITEM_REFERENCE_LAYOUT);
   }

   @Override
   public final String getName() {
      return rootPage.getName();
   }

   @Override
   public final List<IdentifiedText> getObjectives() {
      return itemState.getObjectives();
   }

   @Override
   public final vue.exam.driver.control.sequencing.ItemOrdinal getOrdinal() {
      return itemState.getItemOrdinal();
   }

   @Override
   public final vue.exam.driver.control.providers.RuntimeNode getOwner() {
      return itemState.getOwner();
   }

   @Override
   public final pearson.response2.ResponseComponent2 getResponseController(final int pageNumber) {
      // An index at or past the controller count yields null. Example: with two controllers, page
      // number 2 returns null.
      if (pageNumber >= responseControllers.length) {
         return null;
      }
      return responseControllers[pageNumber];
   }

   @Override
   public final pearson.response2.ResponseComponent2[] getResponseControllers() {
      // A shallow copy of the array; the controllers themselves are shared.
      return responseControllers.clone();
   }

   @Override
   public final ResponseModel[] getResponseModels() {
      return itemState.getResponseModels();
   }

   @Override
   public final ExhibitPage getRootPage() {
      return rootPage;
   }

   @Override
   public final ExhibitPage[] getRubrics() {
      // Returns EMPTY_PAGES when no rubric exists anywhere up the tree; otherwise builds the pages
      // on first use and returns the cached array itself, not a copy.
      ExhibitPage[] result = EMPTY_PAGES;
      if (hasRubrics()) {
         // hasRubrics has just ensured at least one rubric node exists, so slot 0 is present; a
         // null there means the pages were never built.
         if (rubricPages[0] == null) {
            rubricPages = new ExhibitPage[rubricNodes.length];
            int rubricArrItr = 0, rubricArrListLength = rubricPages.length;
            while (rubricArrItr < rubricArrListLength) {
               // Each rubric page is made by the page factory and laid out immediately, in the
               // same order as the rubric nodes.
               rubricPages[rubricArrItr] = pageFactory.make(rubricNodes[rubricArrItr]);
               rubricPages[rubricArrItr].layoutForScreen();
               rubricArrItr++;
            }
         }
         result = rubricPages;
      }
      return result;
   }

   @Override
   public final ConditionalResponseSet getRuleSet() {
      return itemState.getRuleSet();
   }

   @Override
   public final String getSolutionAvailableSetting() {
      return solutionAvailable;
   }

   @Override
   public final ExhibitPage[] getSolutions() {
      ExhibitPage[] result = EMPTY_PAGES;
      if (hasSolutions()) {
         if (solutionPages[0] == null) {
            solutionPages = new ExhibitPage[solutionNodes.length];
            int solutionItr = 0, solutionArrListLength = solutionPages.length;
            while (solutionItr < solutionArrListLength) {
               solutionPages[solutionItr] = pageFactory.make(solutionNodes[solutionItr]);
               solutionPages[solutionItr].layoutForScreen();
                solutionItr++;
            }
         }
         result = solutionPages;
      }
      return result;
   }

   @Override
   public final Variable2 getVariable(String name) {
      return itemState.getVariable(name);
   }

   @Override
   public final JComponent getView() {
      return itemView.getComponent();
   }

   @Override
   public final boolean hasRubrics() {
      // Collects RUBRICS from the root node and then from each ancestor, nearest first. Example:
      // item with one rubric and section with two gives three nodes, the item's first.
      if (rubricNodes == null) {
         List<ContentNode> rubrics = new LinkedList<>();
         ContentNode current = rootPage.getNode();
         while (current != null) {
            ContentNode[] list;
            if ((list = (ContentNode[]) current.getAttribute(vue.exam.core.content.AttributeKey.RUBRICS)) != null) {
               rubrics.addAll(Arrays.asList(list));
            }
            current = current.getParent();
         }
         rubricNodes = rubrics.toArray(new ContentNode[rubrics.size()]);
         // A fresh array of null slots signals to getRubrics that the pages still need to be
         // built.
         rubricPages = new ExhibitPage[rubricNodes.length];
      }
      return rubricNodes.length > 0;
   }

   @Override
   public final boolean hasSolutions() {
      // Flattens the FEEDBACK_MATERIALS of every solution feedback into one list. Example: two
      // feedbacks with two and one materials give three solution nodes.
      if (solutionNodes == null) {
         ContentNode[] feedback;
         ContentNode[] contentNodeArr;
         ContentNode[] solutionMaterials = null;
         if (
                 (feedback = (ContentNode[]) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.SOLUTION_FEEDBACKS))
                         != null && feedback.length > 0) {
            Collection nodes = new ArrayList();
            contentNodeArr = feedback;
            int feedbackIndex = 0, feedbackCount = feedback.length;
            while(feedbackIndex < feedbackCount) {
               ContentNode feedbackEntry = contentNodeArr[feedbackIndex];
               ContentNode[] materials;
               materials = (ContentNode[]) feedbackEntry.getAttribute(vue.exam.core.content.AttributeKey.FEEDBACK_MATERIALS);
               // Each feedback entry must define its materials; a null array cannot be wrapped by
               // Arrays.asList.
               nodes.addAll(Arrays.asList(materials));
               feedbackIndex++;
            }
            solutionMaterials = (ContentNode[]) nodes.toArray(new ContentNode[nodes.size()]);
         } else {
            solutionMaterials = EMPTY_NODES;
         }
         solutionNodes = solutionMaterials;
         // Null slots signal to getSolutions that the pages still need to be built.
         solutionPages = new ExhibitPage[solutionNodes.length];
      }
      return solutionNodes.length > 0;
   }

   @Override
   public final boolean isAccommodationSupported() {
      // Every page must support accommodations; a single refusal returns false at once.
      if (!rootPage.isAccommodationSupported()) {
         return false;
      }
      ExhibitPage[] exhibitArrVal = exhibits;
      int exhibitItr = 0, exhibitsLength = exhibitArrVal.length;
      while (exhibitItr < exhibitsLength) {
         ExhibitPage exhibit = exhibitArrVal[exhibitItr];
         if (!exhibit.isAccommodationSupported()) {
            return false;
         }
         exhibitItr++;
      }
      // Rubric pages may be null after releaseRubrics and treated as empty; unbuilt null slots in
      // either lazy array are skipped.
      ExhibitPage[] rubricPagesArrVal = rubricPages == null ? EMPTY_PAGES : rubricPages;
      int rubricItr = 0, rubricCount = rubricPagesArrVal.length;
      while (rubricItr < rubricCount) {
         ExhibitPage rubricPage = rubricPagesArrVal[rubricItr];
         if ((rubricPage != null) && (!rubricPage.isAccommodationSupported())) {
            return false;
         }
         rubricItr++;
      }
      ExhibitPage[] solutionPagesArrVal = solutionPages;
      int solutionItr = 0, solutionCount = solutionPagesArrVal.length;
      while(solutionItr < solutionCount) {
         ExhibitPage solutionPage = solutionPagesArrVal[solutionItr];
         if ((solutionPage != null) && (!solutionPage.isAccommodationSupported())) {
            return false;
         }
         solutionItr++;
      }
      return true;
   }

   @Override
   public final boolean isAllowPreviousIfResponseRequired() {
      // Read from the root node on each call and unboxed, so the attribute must be present; the
      // other navigation and confirmation flags below work the same way.
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.ALLOW_PREV_IF_RESP_REQ);
   }

   @Override
   public final boolean isCommentReviewable() {
      return itemState.isCommentReviewable();
   }

   @Override
   public final boolean isCommentsAllowed() {
      return itemState.isCommentsAllowed();
   }

   @Override
   public final boolean isComplete() {
      return itemState.isComplete();
   }

   @Override
   public final boolean isExhibitsViewedCompletely() {
      if (itemView != null) {
         // The view's set of completely viewed exhibits is recorded through a transaction before
         // the item state is read, so the answer includes what the view has seen so far.
         transactionalSystem.execute(new SetExhibitsViewed(itemView.getCompletelyViewedExhibits()));
      }
      return itemState.isExhibitsViewedCompletely();
   }

   @Override
   public final boolean isFullScreen() {
      // True as soon as any response model asks for full screen; false when there are no models.
      ResponseModel[] responseModels = getResponseModels();
      int responseModelIndex = 0, responseModelCount = responseModels.length;
      while (responseModelIndex < responseModelCount) {
         if (responseModels[responseModelIndex].isFullScreen()) {
            return true;
         }
         responseModelIndex++;
      }
      return false;
   }

   @Override
   public final boolean isInitialReviewAvailable() {
      return initialReviewAvailable;
   }

   @Override
   public final boolean isItemIdentifierShown() {
      return showItemIdentifier;
   }

   @Override
   public final boolean isLockAsYouGo() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.LOCK_AS_YOU_GO);
   }

   @Override
   public final boolean isNoResponseConfirmationEnabled() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.NO_RESPONSE_CONFIRMATION);
   }

   @Override
   public final boolean isPresented() {
      return itemState.isPresented();
   }

   @Override
   public final boolean isPreviousNavigationAvailable() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE);
   }

   @Override
   public final boolean isPreviousSectionNavigationAvailable() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE);
   }

   @Override
   public final boolean isResponseConfirmationEnabled() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.RESPONSE_CONFIRMATION);
   }

   @Override
   public final boolean isResponseProcessingAvailable() {
      return itemState.isResponseProcessingEnabled();
   }

   @Override
   public final boolean isResponseRequired() {
      return (boolean) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.RESPONSE_REQUIRED);
   }

   @Override
   public final boolean isReviewable() {
      return itemState.isReviewable();
   }

   @Override
   public final boolean isRootPageViewedCompletely() {
      // True when complete viewing is not required, when the item state already records it, or
      // when both the root page and the laid-out view report the root page fully viewed.
      if (
              (!viewItemCompletely) || (itemState.isRootPageViewedCompletely()) || ((rootPage.isCompletelyViewed()) && (itemView != null) &&
                      (itemView.isRootPageCompletelyViewed())))
      { return true; }
      return false;
   }

   @Override
   public final boolean isSelectedForCommentReview() {
      return itemState.isSelectedForCommentReview();
   }

   @Override
   public final boolean isSelectedForItemReview() {
      return itemState.isSelectedForItemReview();
   }

   @Override
   public final boolean isSelfNavigating() {
      // True if any response controller is self-navigating; false when there are none.
      pearson.response2.ResponseComponent2[] controllerArrVal = responseControllers;
      int controllerArrItr = 0, controllerArrSize = controllerArrVal.length;
      while (controllerArrItr < controllerArrSize) {
         pearson.response2.ResponseComponent2 controller = controllerArrVal[controllerArrItr];
         if (controller.isSelfNavigating()) {
            return true;
         }
         controllerArrItr++;
      }
      return false;
   }

   @Override
   public final boolean isSymbolPickerAllowed() {
      return symbolPickerEnabled;
   }

   @Override
   public final boolean isTextFindEnabled() {
      return textFindEnabled;
   }

   @Override
   public final boolean isTextHighlightingAllowed() {
      return textHighlightingEnabled;
   }

   @Override
   public final boolean isTextStrikethroughAllowed() {
      return textStrikethroughEnabled;
   }

   @Override
   public final boolean isTimeoutAllowed() {
      // Timeout is allowed only when every component of the root page allows it; an item with no
      // components allows it.
      ExamItemComponent[] examItemArrVal = rootPage.getComponents();
      int examItemItr = 0, examItemCount = examItemArrVal.length;
      while (examItemItr < examItemCount) {
         ExamItemComponent component = examItemArrVal[examItemItr];
         if (!component.isTimeoutAllowed()) {
            return false;
         }
         examItemItr++;
      }
      return true;
   }

   @Override
   public final Boolean isViewValid() {
      // False before layout, because itemView is still null.
      return (itemView != null) && (itemView.getComponent() != null);
   }

   @Override
   public final void layout(vue.exam.driver.control.sequencing.Sequencer navigationController) {
      Validator.requireNonNull("sequencer", navigationController);
      // The item-level default for viewing exhibits completely is registered first, before the
      // per-exhibit registrations made further down.
      transactionalSystem.execute(new RegisterViewExhibitsCompletelyDefaultValue(viewExhibitsCompletely));
      // The root page is laid out before its components are handed to the controllers.
      rootPage.layoutForScreen();
      ExamItemComponent[] components = rootPage.getComponents();
      ItemState service = itemState.getOwner().getServiceProvider(ItemState.class);
      AccessMode viewMode = service.getViewMode();
      pearson.response2.ResponseComponent2[] controllerArrVal = responseControllers;
      int controllerArrItr = 0, controllerArrListSize = controllerArrVal.length;
      while (controllerArrItr < controllerArrListSize) {
         pearson.response2.ResponseComponent2 element = controllerArrVal[controllerArrItr];
         // Each controller binds to the root page's components and receives the stored input flag
         // and the view mode from the owner's ItemState service.
         element.bind(components);
         element.setInputEnabled(inputEnabled);
         element.setViewMode(viewMode, itemState.getRuleSet());
         controllerArrItr++;
      }
      vue.exam.driver.control.sequencing.ReviewDescriptor reviewLog = navigationController.getReviewDescriptor();
      boolean showCorrect = false;
      // Correct responses are shown at layout only when the mode is INITIALLY_DIPSLAYED, response
      // processing is on, and availability is ALWAYS, or ANSWER_FINAL with a final answer.
      // Example: ANSWER_FINAL with no review descriptor shows nothing.
      if (
              (ModeOption.INITIALLY_DIPSLAYED.equals(correctResponseMode)) &&
                      (itemState.isResponseProcessingEnabled())) {
         boolean finalAnswer;
         // A missing review descriptor counts as not final.
         finalAnswer = (reviewLog != null) && (reviewLog.isAnswerFinal());

         if (
                 (AvailabilityOption.ALWAYS.equals(correctResponseAvailable)) ||
                         ((AvailabilityOption.ANSWER_FINAL.equals(correctResponseAvailable)) && (finalAnswer))) {
            showCorrect = true;
         }
      }
      if (showCorrect) {
         showCorrectResponse();
      }
      ContentNode[] references;
      if ((references =
              (ContentNode[]) rootPage.getNode().getAttribute(vue.exam.core.content.AttributeKey.ITEM_REFERENCES)) != null)
      {
         Collection<ExhibitViewState> registrations = new LinkedList<>();
         // Replaces the empty exhibit array with one page per item reference, in reference order.
         exhibits = new ExamPage[references.length];
         int i = 0;
         while (i < exhibits.length) {
            exhibits[i] = makePage(references[i]);
            Boolean exhibitViewCompletely;
            // A reference's own local VIEW_EXHIBITS_COMPLETELY setting overrides the item default.
            // Example: item default true, reference local false registers that exhibit as false.
            if (
                    (exhibitViewCompletely =
                            (Boolean) references[i].getLocalAttribute(vue.exam.core.content.AttributeKey.VIEW_EXHIBITS_COMPLETELY)) ==
                            null)
            { exhibitViewCompletely = viewExhibitsCompletely; }
            registrations.add(
                    new ExhibitViewState(exhibits[i].getNode().getContentName(), exhibitViewCompletely.booleanValue()));
            // Every exhibit name is registered for search, and the root page name after all of
            // them.
            documentSearchController.registerCurrentItemName(exhibits[i].getName());
            i++;
         }

         // RegisterExhibits runs only when at least one reference existed.
         if (!registrations.isEmpty()) {
            transactionalSystem.execute(new RegisterExhibits(registrations));
         }
      }
      documentSearchController.registerCurrentItemName(rootPage.getName());
      // Response-state rules are evaluated after the controllers are bound and any correct
      // response is shown.
      if (responseStateRules != null) {
         responseStateRules.evaluate();
      }
      // The layout is configured with the reference-layout node, which may be null, and then
      // builds itemView from the root page and the exhibits; itemView is assigned as the very last
      // step.
      compositeLayout.configure(getItemReferenceLayout());
      itemView = compositeLayout.layout(rootPage, exhibits);
      return;
   }

   @Override
   public final void layoutComplete() {
      // Notifies the root page and then each exhibit; rubric and solution pages are not included.
      rootPage.layoutComplete();
      ExhibitPage[] exhibitArrVal = exhibits;
      int exhibitArrItr = 0, exhibitArrListSize = exhibitArrVal.length;
      while (exhibitArrItr < exhibitArrListSize) {
         ExhibitPage examPage = exhibitArrVal[exhibitArrItr];
         examPage.layoutComplete();
         exhibitArrItr++;
      }
      return;
   }

   private ExhibitPage makePage(ContentNode itemRef) {
      ExhibitPage result = null;
      // The reference must carry an ITEM node, or an IllegalArgumentException is thrown;
      // decorations are optional.
      ContentNode oneRef = (ContentNode) itemRef.getAttribute(vue.exam.core.content.AttributeKey.ITEM);
      ContentNode[] decorationRefs = (ContentNode[]) itemRef.getAttribute(vue.exam.core.content.AttributeKey.DECORATIONS);
      if (oneRef == null) {
         throw new IllegalArgumentException("Referenced page not defined.");
      }
      ExhibitPage refPage = pageFactory.make(oneRef);
      result = refPage;
      result.layoutForScreen();
      if (decorationRefs != null) {
         ContentNode[] cNodes = decorationRefs;
         int cNodesItr = 0, cNodesListLength = cNodes.length;
         while (cNodesItr < cNodesListLength) {
            ContentNode decoration = cNodes[cNodesItr];
            // Only highlight decorations are accepted; any other decoration type aborts with
            // IllegalArgumentException, which is why the index only advances in this branch.
            if (decoration.getType().equals(vue.exam.core.content.NodeType.HIGHLIGHT_DECORATION)) {
               result.apply(new HighlightDecoration(decoration, lookAndFeel));
               cNodesItr++;
            }
            else {
               throw new IllegalArgumentException("Invalid decoration type: " + decoration.getType());
            }
         }
      }
      return result;
   }

   public final void releaseAll() {
      // getAndSet lets exactly one caller through even with concurrent calls; later calls return
      // immediately.
      if (released.getAndSet(true)) {
         return;
      }
      int counter = 0;
      while (counter < responseControllers.length) {
         // Each controller is released and its slot cleared, so the array no longer holds
         // references after release.
         responseControllers[counter].release();
         responseControllers[counter] = null;
         ++counter;
      }
      // Root, exhibit and solution pages are released together; unbuilt solution slots are null
      // and skipped. Rubric pages go through releaseRubrics below.
      Collection<ExhibitPage> pages = new LinkedList<>();
      pages.add(rootPage);
      pages.addAll(Arrays.asList(exhibits));
      pages.addAll(Arrays.asList(solutionPages));
      documentSearchController.release();
      Collection<ExhibitPage> val = pages;
      int valCtr=0, valSize = pages.size();
      while (valCtr < valSize) {
         ExhibitPage page = (ExhibitPage) val.toArray()[valCtr];
         if (page != null) {
            page.release();
         }
         valCtr++;
      }
      releaseRubrics();
      // The composite layout and the input-method controller are torn down after all pages.
      compositeLayout.release();
      inputContextController.reset();
      return;
   }

   private void reapplyMarkupsIfNeeded() {
      // Markup refresh only matters when highlighting or strikethrough is allowed for this item.
      if ((textHighlightingEnabled) || (textStrikethroughEnabled)) {
         markupController.reapplyMarkups();
      }
   }

   // releasing always happens on the event dispatch thread
   @Override
   public final void release() {
      // On the event thread releaseAll runs directly; otherwise the caller blocks until it has run
      // there, and any failure, including interruption, is rethrown as RuntimeException.
      if (SwingUtilities.isEventDispatchThread()) {
         releaseAll();
         return;
      }
      try {
         SwingUtilities.invokeAndWait(new pearson.response.ReleaseAllTask(this));
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public final void releaseRubrics() {
      // rubricPages may already be null from an earlier call, so it is checked first; null slots
      // are pages never built.
      if (rubricPages != null) {
         ExhibitPage[] examPageArr = rubricPages;
         int i = 0;
         int length = examPageArr.length;
         while (i < length) {
            ExhibitPage examPage = examPageArr[i];
            if (examPage != null) {
               examPage.release();
            }
            i += 1;
         }
      }
      // Clearing both fields makes the next hasRubrics rescan the tree and getRubrics rebuild the
      // pages.
      rubricPages = null;
      rubricNodes = null;
   }

   @Override
   public final void revert(ColorDescriptor color) {
      Validator.requireNonNull("descriptor", color);
      // Undoes a color descriptor with the same fan-out and markup refresh as apply.
      for (ContentApplier contentApplier : collectComponents()) {
         if (contentApplier != null) {
            contentApplier.revert(color);
         }
      }
      reapplyMarkupsIfNeeded();
   }

   @Override
   public final void setComment(String comment) {
      itemState.setComment(comment);
      return;
   }

   @Override
   public final void setCorrect() {
      pearson.response2.ResponseComponent2[] controllers = responseControllers;
      int i = 0;
      int length = controllers.length;
      while (i < length) {
         ResponseComponent2 controller = controllers[i];
         // Each controller is marked correct against the item's rule set; the response-required
         // flag is read from the node on every pass.
         controller.setCorrect(itemState.getRuleSet(), isResponseRequired());
         i += 1;
      }
      return;
   }

   @Override
   public final void setIncorrect() {
      pearson.response2.ResponseComponent2[] controllers = responseControllers;
      int i = 0;
      int length = controllers.length;
      while (i < length) {
         ResponseComponent2 controller = controllers[i];
         // Same pass as setCorrect, marking each controller incorrect.
         controller.setIncorrect(itemState.getRuleSet(), isResponseRequired());
         i += 1;
      }
      return;
   }

   @Override
   public final void setResponseOnItem(Set<ResponseInfo> infoSet, boolean correct) {
      // For each controller, the first entry in infoSet whose response identifier matches the
      // controller name, ignoring case, is used; controllers with no match are marked correct or
      // incorrect at the end.
      ConditionalResponseSet ruleSet = itemState.getRuleSet();
      List<ResponseComponent2> unassignedControllers = new ArrayList();
      int i = 0;
      while (i < responseControllers.length) {
         String name = responseControllers[i].getName();
         boolean assigned = false;
         for (ResponseInfo info : infoSet) {
            if (name.equalsIgnoreCase(info.getResponseIdent())) {
               assigned = true;
               String response;
               // A skipped entry, or one with no response of the requested kind, still counts as
               // matched, so that controller receives no input and no marking.
               if ((!info.isSkipped()) &&
                       ((response = correct ? info.getCorrectResponse() : info.getIncorrectResponse()) !=
                               null)) {
                  responseControllers[i].forceInput(response);
                  // For fail-safe entries the controller is forced to the requested outcome, with
                  // a warning, when the item is incomplete or when the rule set disagrees: not met
                  // for a correct run, met for an incorrect run.
                  if (info.isFailSafe()) {
                     vue.exam.driver.control.evaluators.ConditionsResult result =
                             ruleSet.correctConditionsMetForResponse(name);
                     if (correct) {
                        if ((itemState.getCompleteStatus() ==
                                vue.exam.driver.control.sequencing.CompletionStatus.INCOMPLETE)) {
                           LOGGER.warn(responseControllers[i].makeFailSafeCandidateSimMessage(response,
                                   name, correct));
                           responseControllers[i].setCorrect(ruleSet, isResponseRequired());

                        }
                        else if ((result !=
                                vue.exam.driver.control.evaluators.ConditionsResult.CORRECT_CONDITIONS_MET)) {
                           LOGGER.warn(responseControllers[i].makeFailSafeCandidateSimMessage(response,
                                   name, correct));
                           responseControllers[i].setCorrect(ruleSet, isResponseRequired());
                        }
                     }
                     else if (
                             (itemState.getCompleteStatus() ==
                                     vue.exam.driver.control.sequencing.CompletionStatus.INCOMPLETE)) {
                        LOGGER.warn(responseControllers[i].makeFailSafeCandidateSimMessage(response,
                                name, correct));
                        responseControllers[i].setIncorrect(ruleSet, isResponseRequired());


                     }
                     else if ((result ==
                            vue.exam.driver.control.evaluators.ConditionsResult.CORRECT_CONDITIONS_MET)) {
                        LOGGER.warn(responseControllers[i].makeFailSafeCandidateSimMessage(response,
                                name, correct));
                        responseControllers[i].setIncorrect(ruleSet, isResponseRequired());
                     }
                  }
               }
               break;
            }
         }

         // Unmatched controllers are logged and collected for the default marking below.
         if (!assigned) {
            LOGGER.warn("No response found in the file for " + name +
                    ", attempting to set a default response");

            unassignedControllers.add(responseControllers[i]);
         }
         i += 1;
      }

      // Example: three controllers with two matching entries leave one controller, which is marked
      // by the requested outcome.
      applyResponseCorrectness(correct, unassignedControllers);
      return;
   }

   /**
    * The parameter shadows the field of the same name; only the given list is marked, each with
    * the current rule set.
    */
   private void applyResponseCorrectness(boolean correct, List<ResponseComponent2> responseControllers) {
      List<ResponseComponent2> responseList=responseControllers;
      int i = 0;
      while (i < responseList.size()) {
         ResponseComponent2 controller = (ResponseComponent2) responseList.toArray()[i];
         if (correct) {
            controller.setCorrect(itemState.getRuleSet(), isResponseRequired());
         }
         else {
            controller.setIncorrect(itemState.getRuleSet(), isResponseRequired());
         }
         i += 1;
      }
      return;
   }

   @Override
   public final void setInputEnabled(boolean enabled) {
      // The flag is stored even after release; layout also applies it when binding controllers.
      inputEnabled = enabled;
      if ((rootPage != null) && (!released.get())) {
         // Hands this controller to an InputEnabler run later on the event thread, but only while
         // the root page exists and release has not happened.
         SwingUtilities.invokeLater(new InputEnabler(this));
      }
      return;
   }

   @Override
   public final void setPresented() {
      itemState.setPresented(true);
      return;
   }

   @Override
   public final void setSelectedForCommentReview(boolean flag) {
      itemState.setSelectedForCommentReview(flag);
      return;
   }

   @Override
   public final void setSelectedForItemReview(boolean flag) {
      itemState.setSelectedForItemReview(flag);
      return;
   }

   @Override
   public final void showCorrectResponse() {
      pearson.response2.ResponseComponent2[] controllers = responseControllers;
      int i = 0;
      int length = controllers.length;
      while (i < length) {
         ResponseComponent2 controller = controllers[i];
         // Each controller shows its correct response using the item's rule set; layout calls this
         // when correct responses are initially displayed.
         controller.showCorrectResponse(itemState.getRuleSet());
         i += 1;
      }
      return;
   }

   @Override
   public final List<String> validateResponse() {
      // Collects only non-blank messages, so an empty list means every controller accepted its
      // response.
      List<String> result = new ArrayList(responseControllers.length);
      pearson.response2.ResponseComponent2[] controllers = responseControllers;
      int i = 0;
      int length = controllers.length;
      while (i < length) {
         ResponseComponent2 responseComponent2 = controllers[i];
         String validationMessage;
         if (!StringUtils2.isBlank(validationMessage = responseComponent2.validateResponse())) {
            result.add(validationMessage);
         }
         i += 1;
      }
      return result;
   }

   @Override
   public final String getRubricHeight() {
      // The raw string read from the node at construction; no parsing is done here.
      return rubricHeight;
   }

   @Override
   public final String getRubricWidth() {
      return rubricWidth;
   }
}
