/*
 * Gives embedded scripts a read-only view of the running exam, holding the session, centre,
 * delivery, candidate, administrator, object banks and installation it was built with. Most
 * getters wrap the relevant runtime object in a new Immutable*Impl on each call. Section, item,
 * response and variable lookups start from the runtime exam root and compare names
 * case-insensitively. Item, response and variable-scope names first have any ${...} expressions
 * evaluated by a script engine created on first use. Methods that read the current position need
 * the session's sequencer stack to be activated, and the accommodation flags are fixed at
 * construction.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;
import com.dorlera.util.StringUtils2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.codehaus.groovy.control.CompilationFailedException;

import pearson.delivery.Delivery;
import pearson.delivery.CandidateInfo;
import pearson.delivery.Identifier;
import pearson.delivery.PrimaryIdentifier;
import pearson.scoring.EvaluationContext;
import pearson.script.GroovyScriptEngine;
import com.dorlera.exam.core.script.ScriptEvaluator;

import vue.exam.core.content.NamedResource;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.Duration;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ResultSource;
import vue.exam.driver.control.providers.PagedPrintable;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Default implementation for {@link ImmutableSystem}.
 */
public class ImmutableSystemImpl implements ImmutableSystem {

  /**
   * Shared by both log overloads: throwables go out at error level and plain strings at info
   * level.
   */
  private final static Category logger = Logger.getLogger(ImmutableSystemImpl.class);

  private final PrimaryIdentifier administrator;
  private final ExamState examSession;
  private final Identifier center;
  private final Delivery delivery;
  private final CandidateInfo user;

  private final boolean colorAccommodations;
  private final boolean zoomAccommodations;

  private final ContentRepository objectBanks;
  private final Installation installation;
  private final ResourceContainer resourceContainer;

  private final ImmutableDriverScript driverScript;

  /**
   * Left null until evaluateEmbeddedScripts meets its first ${...} expression, then reused for
   * every later expression on this instance.
   */
  private ScriptEvaluator scriptEvaluator;

  /**
   * Every argument is stored as given except styler, which is read once for the accommodation
   * flags and not kept, so it must be non-null.
   */
  public ImmutableSystemImpl(ExamState examState,
      ResourceContainer container,
      Identifier center,
      Delivery delivery,
      ContentRepository objectBanks,
      CandidateInfo user,
      Installation installation,
      ImmutableDriverScript driverScript,
      PrimaryIdentifier administrator,
      DisplayStyleManager styler) {
    examSession = examState;
    resourceContainer = container;

    this.center = center;
    this.delivery = delivery;
    this.objectBanks = objectBanks;
    this.user = user;
    this.installation = installation;
    this.driverScript = driverScript;
    this.administrator = administrator;

    // An accommodation counts as enabled only when there is a choice: one colour scheme or one
    // zoom factor gives false, two or more give true.
    this.colorAccommodations = (styler.getAvailableColorSchemes().size() > 1 ? true : false);
    this.zoomAccommodations = (styler.getAvailableZoomFactors().length > 1 ? true : false);
  }

  /**
   * Adds the session's duration adjustment, scaled by the multiplier, to the base duration and
   * clamps the sum into [min, max]. For example, a base of 3600000 ms, an adjustment of 600000 ms
   * and multiplier "1.5" give 3600000 + 900000 = 4500000 ms, and a max of 4200000 ms cuts that to
   * 4200000.
   */
  public Duration findAdjustedDuration(String requiredElement, String multiplier, String min,
      String max) {

    Validator.requireNotEmpty("duration", requiredElement);
    Validator.requireNotEmpty("adjustmentRatio", multiplier);

    // Double.valueOf throws NumberFormatException for a non-numeric multiplier, and Math.round
    // brings the scaled adjustment back to whole milliseconds.
    long modifiedTime = Duration.makeDuration(requiredElement).getMilliseconds(false) + Math.round(
        examSession.getDurationAdjustment() * Double.valueOf(multiplier));

    // check the minDuration
    long minDuration = 0;
    if (!StringUtils2.isBlank(min)) {
      minDuration = Duration.makeDuration(min).getMilliseconds(false);
    }

    // check the maxDuration
    long maxDuration = Long.MAX_VALUE;
    if (!StringUtils2.isBlank(max)) {
      maxDuration = Duration.makeDuration(max).getMilliseconds(false);
    }

    // Both bounds are checked before the clamp, so inconsistent bounds fail even when the time
    // would fit. Equal bounds are allowed and pin the result to that value.
    if (minDuration > maxDuration) throw new IllegalArgumentException(
        "The specified minDuration (" + min + ") is longer than the specified maxDuration (" + max
            + ").");

    // return the appropriate time.
    if (modifiedTime < minDuration)
      return new Duration(minDuration);
    else if (modifiedTime > maxDuration)
      return new Duration(maxDuration);
    else
      return new Duration(modifiedTime);
  }

  /**
   * Formats the present moment with a SimpleDateFormat pattern in the given zone and language. A
   * null argument or a bad pattern is rethrown as IllegalArgumentException naming the zone and
   * language. TimeZone.getTimeZone falls back to GMT for an unknown ID, so an unrecognised zone
   * still formats instead of failing.
   */
  public String formatCurrentDate(String dateFormat, String timeZone, String languageCode) {

    String resultValue = null;

    try {
      Validator.requireNonNull("dateFormat", dateFormat);
      Validator.requireNonNull("timeZone", timeZone);
      Validator.requireNonNull("languageCode", languageCode);

      DateFormat formatter = new SimpleDateFormat(dateFormat, new Locale(languageCode));
      formatter.setTimeZone(TimeZone.getTimeZone(timeZone));

      resultValue = formatter.format(new java.util.Date());
    } catch (Exception e) {
      throw new IllegalArgumentException(
          "Unable to format current date for time zone " + timeZone + " and language "
              + languageCode + ".");
    }

    return resultValue;
  }

  /**
   * Uses the default locale's SHORT date style, which prints the date without a time.
   */
  public String formatDate(com.dorlera.util.Date date) {
    return formatDate(date, DateFormat.getDateInstance(DateFormat.SHORT));
  }

  public String formatDate(com.dorlera.util.Date time, DateFormat dateFormat) {
    // Converts through the epoch milliseconds from getTime, so the instant is kept and only its
    // representation changes.
    return dateFormat.format(new java.util.Date(time.getTime()));
  }

  /**
   * Delegates to the static getLabel with this instance's resource container.
   */
  public String getActionLabel(Action action) {
    return getLabel(action, resourceContainer);
  }

  @Override
  public ImmutableAdministrator getAdministrator() {
    // A new wrapper is built on each call, so two calls never return the same object.
    return new ImmutableAdministratorImpl(administrator);
  }

  @Override
  public List<ImmutableReportingGroup> getAllReportingGroups() {

    List<ImmutableReportingGroup> returnList = new ArrayList<ImmutableReportingGroup>();

    // Wrappers follow the order in which the session lists its reporting groups.
    for (ResultSource s : examSession.getAllReportingGroups()) {
      returnList.add(new ImmutableReportingGroupImpl(s));
    }

    return returnList;
  }

  @Override
  public List<ImmutableSection> getAllSections() {
    List<ImmutableSection> allSections = new ArrayList<ImmutableSection>();

    // The assessment root is not added itself; only its descendant sections are, in the order
    // given by addSectionTree.
    for (ImmutableSection section : getAssessment().getChildSections()) {
      addSectionTree(allSections, section);
    }

    return allSections;
  }

  /**
   * Pre-order depth-first: a section is added before its children. A with children B (which holds
   * C) and D yields A, B, C, D.
   */
  private static void addSectionTree(List<ImmutableSection> allSections, ImmutableSection section) {

    allSections.add(section);

    for (ImmutableSection childSection : section.getChildSections()) {
      addSectionTree(allSections, childSection);
    }
  }

  @Override
  public ImmutableSection getAssessment() {
    // Wraps the root of the runtime exam tree, which getAllSections, getItem and getResponse all
    // start from.
    return new ImmutableSectionImpl(examSession.getRuntimeExam(), examSession);
  }

  @Override
  public ImmutableCenter getCenterInformation() {
    return new ImmutableCenterImpl(center);
  }

  @Override
  public ImmutableItem getCurrentItem() {

    // Throws only when the stack is inactive. It returns null when nothing is current or when the
    // current journal entry is not a SequenceItem.
    if (!examSession.getSequencerStack().isActivated()) throw new IllegalStateException(
        "Sequencer stack not activated");

    if (examSession.getSequencerStack().getCurrentItem() == null) return null;

    JournalEntry currentJournalEntry = examSession.getSequencerStack().getCurrentEntry();

    if (!(currentJournalEntry instanceof SequenceItem)) {
      return null;
    }

    SequenceItem currentEntry = (SequenceItem) currentJournalEntry;

    // The item's section wrapper is built from the entry's owner node.
    return new ImmutableItemImpl(currentEntry, new ImmutableSectionImpl(currentEntry.getOwner(),
        examSession));
  }

  @Override
  public int getCurrentPageNumber() {

    int pageNumber = 0;

    // Yields 0 when the runtime exam offers no PagedPrintable service.
    PagedPrintable pagedComponent = examSession.getRuntimeExam().getServiceProvider(
        PagedPrintable.class);

    if (pagedComponent != null) {
      pageNumber = pagedComponent.getCurrentPageNumber();
    }

    return pageNumber;
  }

  @Override
  public ImmutableSection getCurrentSection() {

    // Unlike getCurrentItem, a missing current item throws here instead of giving null.
    if (!examSession.getSequencerStack().isActivated()) throw new IllegalStateException(
        "Sequencer statck not activated");

    if (examSession.getSequencerStack().getCurrentItem() == null) throw new IllegalStateException(
        "No current item");

    JournalEntry currentEntry = examSession.getSequencerStack().getCurrentEntry();

    return new ImmutableSectionImpl(currentEntry.getOwner(), examSession);
  }

  @Override
  public ImmutableDelivery getDeliveryInformation() {
    return new ImmutableDeliveryImpl(delivery);
  }

  @Override
  public List<String> getDisplayTextResponses(String currentSectionId, String displayId) {

    // Gives an empty list for an unknown section. Otherwise it joins each page entry's responses
    // for the display id, in page order. hasSection throws on a null or empty id.
    List<String> answer = new ArrayList<String>();

    // get the appropriate section and process all of the pages in the section
    if (hasSection(currentSectionId)) {

      // hasSection succeeds only on a case-insensitive name match, so getSection then takes its
      // direct lookup and never reaches the regex fallback.
      ImmutableSection currentSection = getSection(currentSectionId);

      List<ImmutablePageEntry> pageEntries = currentSection.getPageEntries();

      if (!pageEntries.isEmpty()) {

        // Iterate through the page entries
        for (ImmutablePageEntry immutablePageEntry : pageEntries) {

          // Get display item response
          Collection<String> item = immutablePageEntry.getDisplayTextResponses(displayId);

          // Add every response of the page
          answer.addAll(item);
        }
      }
    }

    return answer;
  }

  @Override
  public ImmutableDriverScript getDriverScript() {
    return driverScript;
  }

  @Override
  public long getDurationOverride() {
    return examSession.getDurationOverride();
  }

  @Override
  public ImmutableExam getExamInformation() {
    return new ImmutableExamImpl(examSession);
  }

  @Override
  public long getITSOptions() {
    // Adds a fixed value per enabled accommodation: zoom alone gives 131072, colour alone 65536,
    // both 196608, neither 0.
    long options = 0;
    if (zoomAccommodations) options += 131072;
    if (hasColorAccommodationsEnabled()) options += 65536;

    return options;
  }

  @Override
  public long getITSTimeExtension() {
    // Integer division by 60000 truncates, so 90000 gives 1 and 59999 gives 0.
    return examSession.getDurationAdjustment() / 60000;
  }

  @Override
  public Installation getInstallation() {
    return installation;
  }

  @Override
  public ImmutableItem getItem(String name) {

    // Rejects a null or empty name and expands any embedded scripts. It then scans the
    // assessment's items and returns the first whose name equals the result ignoring case, or null
    // if none matches.
    if (name == null) throw new IllegalArgumentException("Null: itemName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: itemName");

    String evaluatedName;
    try {
      evaluatedName = evaluateEmbeddedScripts(name);
    } catch (CompilationFailedException e) {
      // A failed script compile is rethrown with the original exception as its cause.
      throw new IllegalArgumentException("Failed to evaluate the following script: " + name, e);
    }

    for (ImmutableItem item : getAssessment().getItems()) {

      if (item.getName().equalsIgnoreCase(evaluatedName)) {
        return item;
      }
    }

    return null;
  }

  @Override
  public int getNumberOfPages() {

    int pageNumber = 0;

    PagedPrintable pagedComponent = examSession.getRuntimeExam().getServiceProvider(
        PagedPrintable.class);

    if (pagedComponent != null) {
      pageNumber = pagedComponent.getNumberOfPages();
    }

    return pageNumber;
  }

  @Override
  public List<String> getOpenObjectBankNames() {

    // Names come back in the order the repository lists its open banks.
    NamedResource[] m_objectBankArray = objectBanks.listOpenObjectBanks();

    List<String> objectBankList = new ArrayList<String>();

    for (NamedResource item : m_objectBankArray) {

      objectBankList.add(item.getName());
    }

    return objectBankList;
  }

  @Override
  public LinkedList<ImmutablePageEntry> getPageEntries() {

    // Wraps every item entry in the sequencer journal, in journal order.
    if (!examSession.getSequencerStack().isActivated()) throw new IllegalStateException(
        "Sequencer statck not activated");

    LinkedList<ImmutablePageEntry> returnList = new LinkedList<ImmutablePageEntry>();

    for (SequenceItem entry : examSession.getSequencerStack().getJournal().getItemEntries()) {
      returnList.add(new ImmutablePageEntryImpl(entry));
    }

    return returnList;
  }

  @Override
  public LinkedList<ImmutablePageEntry> getPageEntries(String name) {

    // A null or empty name throws through findRuntimeSection. A name with no matching section
    // gives an empty list, not null.
    RuntimeNode section = findRuntimeSection(name);

    if (section == null) return new LinkedList<ImmutablePageEntry>();

    LinkedList<ImmutablePageEntry> returnList = new LinkedList<ImmutablePageEntry>();

    // Only journal entries recorded for the found section node are wrapped.
    for (SequenceItem entry : examSession.getSequencerStack().getJournal().getItemEntries(section)) {
      returnList.add(new ImmutablePageEntryImpl(entry));
    }

    return returnList;
  }

  @Override
  public ImmutableReportingGroup getReportingGroup(String groupName) {

    // Null when the session has no group by that name; the name is passed to the session without
    // validation.
    ResultSource reportingGroup = examSession.getReportingGroup(groupName);

    if (reportingGroup == null) return null;

    return new ImmutableReportingGroupImpl(reportingGroup);
  }

  @Override
  public ImmutableResponse getResponse(String name) {

    if (name == null) throw new IllegalArgumentException("Null: responseName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: responseName");

    // Each item is asked in assessment order for the expanded response name, and the first
    // non-null response wins.
    for (ImmutableItem item : getAssessment().getItems()) {

      String evaluatedName;
      try {
        evaluatedName = evaluateEmbeddedScripts(name);
      } catch (CompilationFailedException e) {
        throw new IllegalArgumentException("Failed to evaluate the following script: " + name, e);
      }
      ImmutableResponse response = item.getResponse(evaluatedName);

      if (response != null) return response;
    }

    return null;
  }

  /**
   * Adds the null and empty checks to the tree search. It is final, so subclasses can call it but
   * cannot change how sections are found.
   */
  protected final RuntimeNode findRuntimeSection(String name) {
    if (name == null) throw new IllegalArgumentException("Null: sectionName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: sectionName");

    return findSectionByName(examSession.getRuntimeExam(), name);
  }

  /**
   * Searches depth-first in pre-order and compares the node's own name ignoring case, so the root
   * itself can match. When names repeat, the first in child order is returned.
   */
  private static RuntimeNode findSectionByName(RuntimeNode startNode, String sectionName) {

    if (startNode == null) {
      return null;
    } else if (sectionName.equalsIgnoreCase(startNode.getName())) {
      return startNode;
    }

    // Depth-first search through the child nodes
    for (Iterator<RuntimeNode> iterator = startNode.childIterator(); iterator.hasNext();) {

      RuntimeNode child = findSectionByName(iterator.next(), sectionName);

      if (child != null) {
        return child;
      }
    }
    return null;
  }

  @Override
  public ImmutableSection getSection(String name) {

    if (name == null) throw new IllegalArgumentException("Null: sectionName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: sectionName");

    // Attempt to find a section with the exact name specified
    final RuntimeNode node = findSectionByName(examSession.getRuntimeExam(), name);

    // The direct case-insensitive match takes precedence over any pattern match.
    if (node != null) return new ImmutableSectionImpl(node, examSession);

    // If no section found, attempt to find a regex match
    ImmutableSection regexMatch = null;
    // The name is then used as a regex that must match a whole section name. The match is
    // case-sensitive, an invalid pattern throws PatternSyntaxException, and the root is not a
    // candidate. "Part.*" matching both Part1 and Part2 throws.
    for (ImmutableSection s : getAllSections()) {

      if (s.getName().matches(name)) {

        if (regexMatch == null) {
          regexMatch = s;
        } else {
          throw new IllegalArgumentException("'" + name + "' matches more than one section.");
        }
      }
    }

    return regexMatch;
  }

  /**
   * Finds the section and asks its EvaluationContext for the first variable whose name equals
   * variableName ignoring case. The value comes back as a string, or null when the section, the
   * variable or its evaluated value is missing.
   */
  public String getSectionScore(String sectionName, String variableName) {

    if (sectionName == null) throw new IllegalArgumentException("Null: sectionName");

    if (sectionName.length() == 0) throw new IllegalArgumentException("Zero Length: sectionName");

    RuntimeNode node = findRuntimeSection(sectionName);

    if (node == null) {
      return null;
    } else {

      EvaluationContext scoringContext = node.getServiceProvider(EvaluationContext.class);

      for (String name : scoringContext.getVariableNames()) {
        if (name.equalsIgnoreCase(variableName)) {
          Variable2 var = scoringContext.evaluate(name);

          if (var == null) {
            return null;
          } else {
            return var.valueAsString();
          }
        }
      }
    }

    return null;
  }

  @Override
  public ImmutableUser getUser() {
    return new ImmutableUserImpl(user);
  }

  /**
   * Both names must be non-empty, but only the scope has embedded scripts expanded. The scope is
   * tried as a section, then as an item, then as a reporting group, and the first non-null
   * variable is returned.
   */
  @Override
  public ImmutableVariable getVariable(String scopeName, String variableName) {

    Validator.requireNotEmpty("scope", scopeName);
    Validator.requireNotEmpty("variableName", variableName);

    ImmutableVariable answer = null;

    String evaluatedScope;
    try {
      evaluatedScope = evaluateEmbeddedScripts(scopeName);
    } catch (CompilationFailedException e) {
      throw new IllegalArgumentException("Failed to evaluate the following script: " + scopeName, e);
    }

    RuntimeNode sectionNode = findSectionByName(examSession.getRuntimeExam(), evaluatedScope);

    if (sectionNode != null) {
      answer = new ImmutableSectionImpl(sectionNode, examSession).getVariable(variableName);
    }

    if (answer == null) {

      // getItem expands scripts again, but this matters only if the expanded scope still holds
      // ${...} text.
      ImmutableItem item = getItem(evaluatedScope);

      if (item != null) {
        answer = item.getVariable(variableName);
      }
    }

    if (answer == null) {

      ResultSource group = examSession.getReportingGroup(evaluatedScope);

      if (group != null) {
        answer = new ImmutableReportingGroupImpl(group).getVariable(variableName);
      }
    }

    return answer;
  }

  /**
   * Replaces each ${expr} with the result of the script "return system.expr" and copies the text
   * between expressions unchanged. "A${x}B" becomes A, then x's result, then B. A string with no
   * complete ${...} pair comes back unchanged.
   */
  private String evaluateEmbeddedScripts(String scriptName) {

    final String scriptTagBegin = "\\$\\{";
    final String scriptTagEnd = "\\}";
    final String scriptPrefix = "return system.";
    final String emptyString = "";

    // The non-greedy group stops at the first closing brace, so "${a}${b}" gives two expressions,
    // a and b. DOTALL lets an expression span line breaks.
    Pattern scriptPattern = Pattern.compile("(" + scriptTagBegin + ")(.*?)(" + scriptTagEnd + ")",
        Pattern.DOTALL);
    Matcher matcher = scriptPattern.matcher(scriptName);

    int lastGroupEnd = 0;

    StringBuilder answer = new StringBuilder();

    while (matcher.find()) {

      // copy the text preceding this script
      answer.append(scriptName, lastGroupEnd, matcher.start());

      if (scriptEvaluator == null) {
        // The engine is built with this object and kept for later calls.
        scriptEvaluator = new GroovyScriptEngine(this);
      }

      // evaluate the actual script
      String script = scriptPrefix + matcher.group(2);
      // The result is cast to String, so a script that returns any other type throws
      // ClassCastException.
      answer.append((String) scriptEvaluator.evaluate(script));

      // Update the lastGroupEnd pointer so we know where to start copying the original string from
      lastGroupEnd = matcher.end();
    }

    // copy whatever's left
    answer.append(scriptName.substring(lastGroupEnd, scriptName.length()));

    return answer.toString();
  }

  /**
   * Looks up the button for the action's ident in the "System.UserInterface.Buttons" group and
   * returns its text. The result is null when no such button exists, and a null container throws.
   */
  public static String getLabel(Action action, ResourceContainer resourceContainer) {

    if (resourceContainer == null)
      throw new IllegalArgumentException("Null: container");
    else {

      String label = null;

      Button button = resourceContainer.getButtonResource("System.UserInterface.Buttons",
          action.getIdent());

      if (button != null) {

        label = button.getText();
      }

      return (label);
    }
  }

  @Override
  public boolean hasColorAccommodationsEnabled() {
    return colorAccommodations;
  }

  @Override
  public boolean hasItem(String name) {

    if (name == null) throw new IllegalArgumentException("Null: itemName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: itemName");

    // True exactly when getItem finds an item, so it also expands scripts and throws on a failed
    // script.
    ImmutableItem item = getItem(name);

    if (item != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean hasReportingGroup(String name) {

    if (name == null) throw new IllegalArgumentException("Null: groupName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: groupName");

    // True exactly when the session knows a reporting group with this name.
    ImmutableReportingGroup reportingGroup = getReportingGroup(name);

    if (reportingGroup != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean hasResponse(String name) {

    if (name == null) throw new IllegalArgumentException("Null: responseName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: responseName");

    // True when any assessment item holds a response with the expanded name.
    ImmutableResponse response = getResponse(name);

    if (response != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean hasSection(String name) {

    if (name == null) throw new IllegalArgumentException("Null: sectionName");

    if (name.length() == 0) throw new IllegalArgumentException("Zero Length: sectionName");

    // Uses only the case-insensitive tree search, so unlike getSection a regex never matches here.
    RuntimeNode section = findRuntimeSection(name);

    if (section != null) {
      return true;
    } else {
      return false;
    }

  }

  @Override
  public boolean hasZoomAccommodationsEnabled() {
    return zoomAccommodations;
  }

  @Override
  public void log(Throwable throwable) {
    logger.error(throwable);

  }

  @Override
  public void log(String string) {
    logger.info(string);

  }

}
