package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.exam.ui.HotSpotView;
import pearson.hotspot.Region;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.PointsInput;
import pearson.response.HotspotResponse;
import pearson.author.OptionFormatter;
import pearson.author.ResponseOption;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.util.PolygonUtil;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * Binds a hot spot response to one view component and turns point clicks into committed point
 * lists, honouring the response's maximum and minimum selection counts.
 */
public final class HotSpotInput extends ResponseController<HotspotResponse>
{
  private static final Category logger5 = Logger.getLogger(HotSpotInput.class);

  /**
   * Guards the bound component and selectedPoints between UI input, binding, release and response
   * updates.
   */
  private final Object lock = new Object();

  private final MessageDialogFactory dialogFactory;

  private FocusableInputView hotSpotComponent;

  private final int componentIndex;

  /** Points currently selected */
  private List<Point> selectedPoints = new ArrayList<Point>();

  private final ControllerApi uiController;

  public HotSpotInput(int responseIndex,
                      int componentIndex,
                      HotspotResponse hotspotResponse,
                      TransactionalSystem system,
                      ControllerApi uiController,
                      MessageDialogFactory dialogFactory)
  {
    super(responseIndex, hotspotResponse, system);

    Validator.requireNonNegative("inputComponentIndex", componentIndex);

    if (uiController == null)
      throw new IllegalArgumentException("Null: uiController");

    Validator.requireNonNull("dialogFactory", dialogFactory);

    this.uiController = uiController;
    this.dialogFactory = dialogFactory;
    this.componentIndex = componentIndex;
  }

  @Override
  protected final boolean processInput(final InputEvent inputEvent)
  {
    HotspotResponse hsr = this.getModel();

    synchronized (this.lock)
    {
      PointsInput input = (PointsInput)inputEvent.getInput();

      if (this.uiController.isBusy())
        return false;

      // whether a marker was added or removed
      boolean newMarkerSelected = true;
      List<Point> hotspotList = new ArrayList<Point>();

      // A click changes the point list by exactly one entry, so the set difference holds the
      // changed point; a larger input means a point was added, otherwise one was removed.
      if (input.getSize() > this.selectedPoints.size())
      {
        // newly selected point
        hotspotList.addAll(input.getValue());
        hotspotList.removeAll(this.selectedPoints);
      }
      else
      {
        // previous point unselected
        hotspotList.addAll(this.selectedPoints);
        hotspotList.removeAll(input.getValue());
        newMarkerSelected = false;
      }

      // the point that was added or removed
      Point changedPoint = hotspotList.get(0);

      // Same model as hsr; the vetoInput checks below run against it before anything is committed.
      HotspotResponse candidateValues = this.getModel();

      // two kinds of commits
      if (hsr.getMaxResponses() == 1)
      {
        // single selection
        PointsInput curSelectionState = (newMarkerSelected == true) ? new PointsInput(changedPoint) : new PointsInput();

        // make sure we're good with the potential new value
        if (candidateValues.vetoInput(curSelectionState))
          return false;

        // commit it
        this.commitResponse(this.componentIndex, curSelectionState);
      }
      else
      {
        // multi selection
        PointsInput curSelectionState = input;

        // is the input too big?
        if (input.getValue().size() > hsr.getMaxResponses())
        {
          // Rejects the click without committing, so the view keeps the earlier selection once it
          // is refreshed.
          this.dialogFactory.makeOkInformationDialog("MaxSelections").open();
          return false;
        }

        // make sure it's still valid
        if (candidateValues.vetoInput(curSelectionState))
          return false;

        // commit it
        this.commitResponse(this.componentIndex, curSelectionState);
      }

      String logMessage = "X:" + changedPoint.x + ", Y:" + changedPoint.y;

      logger5.info((newMarkerSelected == true) ? ("Selecting hot spot marker at " + logMessage) :
        ("Unselecting hot spot marker at " + logMessage));

      return true;
    }
  }

  /**
   * Flattens the correct conditions into response options, falling back to every correct condition
   * in the set when none match this response.
   */
  private List<ResponseOption> collectCorrectOptions(final ConditionalResponseSet decisionSet)
  {
    List<ResponseCondition> correctConditions = decisionSet.getCorrectConditions(this.getModel());

    // in case there are no correct conditions for this response use the overall set
    if (correctConditions.isEmpty())
       correctConditions = decisionSet.getCorrectConditions();

    // gather the response operators for the correct conditions.
    List<ImmutableResponseOperator> operators = new ArrayList<ImmutableResponseOperator>(0);

    for (ResponseCondition rc : correctConditions)
      operators.add(rc.getResponseOperator());

    // now we have the response operator objects, we can collect the set of correct options
    OptionFormatter optionFormatter = new OptionFormatter();
    List<ResponseOption> optionList = new ArrayList<ResponseOption>();

    for (ImmutableResponseOperator ro : operators)
      optionList.addAll(optionFormatter.collectResponseOptions(ro));

    return optionList;
  }

  // called when interactive state changes
  @Override
  protected final void onMutableChanged(final boolean isInteractive)
  {
    synchronized (this.lock)
    {
      // if the UI hasn't been bound, no sense in setting interactive state.
      if (this.hotSpotComponent != null)
        this.hotSpotComponent.setInputEnabled(isInteractive);
    }
  }

  @Override
  protected final void onBind(final ExamItemComponent[] components)
  {
    synchronized (this.lock)
    {
      // componentIndex must be in range of components and that entry must be a FocusableInputView,
      // otherwise binding fails with an exception.
      this.hotSpotComponent = (FocusableInputView)components[this.componentIndex];
      this.hotSpotComponent.addInputListener(this);

      // init the selected points member
      this.selectedPoints = this.getModel().getSelectedPoints();

      // show the current selection
      this.hotSpotComponent.setInput(new PointsInput(this.selectedPoints));

      // set the current interactive state
      this.hotSpotComponent.setInputEnabled(this.isMutable());

    }
  }

  // exceptions during release are ignored
  @Override
  public final void release()
  {
    try
    {
      synchronized (this.lock)
      {
        this.hotSpotComponent = null;
      }
    }
    catch (Exception e)
    {}
  }

  @Override
  public final void setCorrect(final ConditionalResponseSet decisionSet, final boolean autoTry)
  {
    // With no decision set there is nothing to match, so the response is left unchanged.
    if (decisionSet == null)
      return;

    // gather the set of correct options
    List<ResponseOption> optionList = this.collectCorrectOptions(decisionSet);

    // No correct options known: a random value meeting the minimum is forced, but only when
    // autoTry is set or the response is required anyway.
    if (optionList.isEmpty())
    {
      // if we've been allowed to set this response as a random value
      if ((autoTry == true) || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
        this.forceInput(this.getModel().getRandomResponseMinRequired());

      return;
    }

    Set<String> correctLabelSet = new HashSet<String>();
    HotspotResponse hsr = this.getModel();

    // collect the correct labels for this response
    for (ResponseOption option : optionList)
    {
      // Options can belong to other responses in the same item; only labels whose respident
      // matches this response's name count.
      if (option.getRespident().equals(hsr.getName()))
        correctLabelSet.add(option.getLabel());
    }

    // reset the selected points
    this.selectedPoints.clear();

    // Clears the committed value before the points are rebuilt, so no earlier selection survives.
    this.commitResponse(this.componentIndex, new PointsInput());

    List<Region> possibleHotSpotList = new ArrayList<Region>(hsr.getRegions());

    int maxResponses;

    // Without an explicit maximum, every correct label may be selected.
    if (hsr.isMaxResponsesSpecified() == true)
      maxResponses = hsr.getMaxResponses();
    else
      maxResponses = correctLabelSet.size();

    // for each possible correct answer, find the correct hotspot and select it
    for (String validOption : correctLabelSet)
    {
      // don't select more points than allowed
      if (this.selectedPoints.size() >= maxResponses)
        break;

      // find the hotspot matching the region label
      Region hotSpot = this.getModel().getRegionsForRegionLabel(validOption).get(0);

      // only add un-committed points
      possibleHotSpotList.remove(hotSpot);
      // Uses the first region for the label; a label with no regions makes get(0) throw.
      this.addRegionPoint(hotSpot);
    }

    // fill up to the minimum number of responses with other regions
    for (int i = 0; i < (hsr.getMinResponses() - correctLabelSet.size()); ++i)
      this.addRegionPoint(possibleHotSpotList.get(i));

    // after having selected the correct options, update the response value to preserve it
    this.commitResponse(this.componentIndex, new PointsInput(this.selectedPoints));
  }

  /**
   * Derives a point inside the region's polygon; the region shape must be a Polygon or the cast
   * fails.
   */
  private void addRegionPoint(Region hotSpot)
  {
    Point hotSpotPoint =
      PolygonUtil.bruteForceInitialClick((Polygon)hotSpot.getShape());

    // place in selected point list
    this.selectedPoints.add(hotSpotPoint);
  }

  @Override
  public final void setIncorrect(final ConditionalResponseSet decisionSet, final boolean autoTry)
  {
    if (decisionSet == null)
      return;

    // gather the set of correct options
    List<ResponseOption> correctOptions = this.collectCorrectOptions(decisionSet);

    if (correctOptions.isEmpty())
    {
      // if we've been allowed to set this response as a random value
      if ((autoTry == true) || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
        this.forceInput(this.getModel().getRandomResponseMinRequired());

      return;
    }

    // Unlike setCorrect, labels are not filtered by respident, so any correct label in the set is
    // excluded here.
    Collection<String> correctLabels = new ArrayList<String>();

    for (ResponseOption option : correctOptions)
      correctLabels.add(option.getLabel());

    this.selectedPoints.clear();
    this.commitResponse(this.componentIndex, new PointsInput());

    // collect all of the labels that aren't the correct labels
    List<Region> hotspotList = this.getModel().getRegions();
    List<String> correctList = new ArrayList<String>();
    Map<String, Region> correctMap = new HashMap<String, Region>();

    // Collects distinct non-correct labels, keeping the first region found for each.
    for (Region region : hotspotList)
    {
      String potentialLabel = region.getLabel();

      if (correctLabels.contains(potentialLabel) == false
            && correctList.contains(potentialLabel) == false)
      {
        correctList.add(potentialLabel);
        correctMap.put(potentialLabel, region);
      }
    }

    // only click if there are hot spots to click
    if (correctList.size() != 0)
    {
      // loop through minimum response times and click
      for (int i = 0; i < this.getModel().getMinResponses(); ++i)
        this.addRegionPoint(correctMap.get(correctList.get(i % correctList.size())));
    }

    // after having selected the options, update the response value to preserve it.
    this.commitResponse(this.componentIndex, new PointsInput(this.selectedPoints));
  }

  /**
   * Only AUTHOR mode changes the display; every other mode leaves the view as it is.
   */
  @Override
  public final void setViewMode(final AccessMode mode, final ConditionalResponseSet decisionSet)
  {
    switch(mode)
    {
      case AUTHOR:
        // show correct response
        this.showCorrectResponse(decisionSet);
        return;

      case CANDIDATE:
        // no need to do anything for hot spots in candidate mode.
        return;

      default:
        break;
    }
  }

  @Override
  public final void showCorrectResponse(final ConditionalResponseSet decisionSet)
  {
    // Needs a bound component that is a HotSpotView; while unbound, the null component makes the
    // call fail.
    HotSpotView hotSpotView = ((HotSpotView)this.hotSpotComponent).showRegions(this.getModel().getRegions());

    List<Region> correctRegions = new ArrayList<Region>(1);

    if (decisionSet != null)
      for (ResponseOption option : this.collectCorrectOptions(decisionSet))
        correctRegions.addAll(this.getModel().getRegionsForRegionLabel(option.getLabel()));

    hotSpotView.highlightRegions(correctRegions);
  }

  @Override
  public final void updateResponse(int inputComponentIndex, InputDescriptor newInput)
  {
    synchronized (this.lock)
    {
      // validate the relationship between the component index & record index
      if (this.componentIndex != inputComponentIndex)
        throw new IllegalArgumentException("Wrong index for hot spot component: " + inputComponentIndex);

      // validate the input
      if (newInput == null)
        throw new IllegalArgumentException("Null: input");

      // The model takes the same list held in selectedPoints, so any later change to the list also
      // reaches the model's response value.
      this.selectedPoints = ((PointsInput)newInput).getValue();

      this.getModel().setResponseValue(this.selectedPoints);

      // update the UI if it is bound
      if (this.hotSpotComponent != null)
        this.hotSpotComponent.setInput(newInput);
    }
  }

  @Override
  public final String validateResponse()
  {
    return "";
  }

  /**
   * Expects a comma-separated list of region labels; each label found adds one point inside its
   * first region, and unknown labels are logged and skipped.
   */
  @Override
  public final void forceInput(String responseValue)
  {
    // reset the selected points
    this.selectedPoints.clear();
    this.commitResponse(this.componentIndex, new PointsInput());

    // grab the region labels
    List<String> hotspotListFromQti = Arrays.asList(responseValue.split(","));

    HotspotResponse response = this.getModel();

    // A single-select response rejects more than one label and stays cleared, because the empty
    // value was already committed.
    if ((response.isMultipleResponse() == false) && (hotspotListFromQti.size() > 1))
    {
      logger5.error("Single select may only contain one point, but " +
        hotspotListFromQti + " were specified as an input for " + response.getName());

      return;
    }

    // copy the set of regions
    List<Region> regionList = new ArrayList<Region>(this.getModel().getRegions());

    // traverse the set of region labels & add them as forced points
    for (String pointLabel : hotspotListFromQti)
    {
      // get the corresponding regions for the forced point
      List<Region> regionsForPoint = this.getModel().getRegionsForRegionLabel(pointLabel);

      if (regionsForPoint.isEmpty() == false)
      {
        // choose the first region in the list
        Region selectedRegion = regionsForPoint.get(0);

        // only add points that haven't already been added
        regionList.remove(selectedRegion);

        // given the region, add it to our list
        this.addRegionPoint(selectedRegion);
      }
      else
      {
        logger5.error("Specified region label " + pointLabel + " provided for " +
                      this.getModel().getName() + " does not match any " + "hot spot region");
      }
    }

    // after having selected the options, update the response value to preserve it.
    this.commitResponse(this.componentIndex, new PointsInput(this.selectedPoints));
  }
}
