package com.dorlera.exam.module.core.ui.components;

import com.dorlera.core.content.serialize.AttributeAnnotationType;
import com.dorlera.core.content.serialize.ParseInformation2;
import com.dorlera.core.content.serialize.ParseMessage;
import com.dorlera.core.content.serialize.ParseResult;
import com.dorlera.core.content.serialize.SpringContentSerializer;
import com.dorlera.core.content.serialize.ContentSerializer;
import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenHolder;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenSource;
import com.dorlera.exam.module.core.ui.components.dragdrop.VisualComponentFactory;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.DragDropState;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicatorImpl;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.TargetAndExclusions;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.services.ResourceLocator;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;
import pearson.model2.NodeType2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Drag and Drop Response Component.
 * 
 */
public final class DragDropComponent implements ResponseComponent {

  /**
   * ResponseCommunicator.
   */
  private ResponseCommunicator responseCommunicator;

  /**
   * {@link DragDropCanvas} to store dropped Objects.
   */
  private DragDropCanvas canvas;

  /**
   * Resource locator.
   */
  private ResourceLocator resourceLocator;

  /**
   * Logger.
   */
  private LoggingService logger;

  /**
   * External file resources referenced by the component.
   */
  private Set<String> fileResources = new HashSet<String>();

  /**
   * Represents the entire Drag and Drop component.
   */
  private Node2 componentModel;

  /**
   * Contains draggable elements.
   */
  private List<Token> tokens = Collections.emptyList();

  /**
   * The areas on which tokens can be dropped.
   */
  private List<Target> targets = Collections.emptyList();

  /**
   * List of all the {@code TokenSource}s.
   */
  private List<TokenSource> tokenSources = Collections.emptyList();

  /**
   * Component name, set on spring bean.
   */
  private String componentName = "set on spring bean";

  /**
   * Spring configured Drag and Drop {@link ContentSerializer}.
   */
  private final ContentSerializer contentModelService;

  /**
   * Holds runtime configuration parser.
   */
  private SimpleXMLParser runtimeConfigurationParser;

  /**
   * Cached runtime configuration string for resolving private {@code runtimeConfiguration}.
   */
  private String runtimeConfigurationString;

  /**
   * Cached {@code RuntimeConfiguration}.
   */
  private RuntimeConfiguration runtimeConfiguration;

  /**
   * Marked {@code true} when component is released.
   */
  private final AtomicBoolean released = new AtomicBoolean(false);

  /**
   * Created on Init, immutable list of Response Descriptors.
   */
  private List<ResponseDescriptor> responses = Collections.emptyList();

  /**
   * Construct instance.
   */
  public DragDropComponent() {
    // The serializer is built from a fixed classpath Spring configuration when the component is
    // constructed.
    contentModelService = new SpringContentSerializer(
        "com/dorlera/exam/module/core/ui/components/dragdrop/content/DragDropContentModelService.spring.xml");
  }

  /**
   * Sets the {@code RuntimeConfiguration}. Subsequent calls to other public
   * methods use updated {@code RuntimeConfiguration}.
   *
   * @param runtimeConfigurationString
   *          The {@code RuntimeConfiguration} instance in model form.
   */
  @Override
  public final void applyRuntimeConfig(final String runtimeConfigurationString) {
    Validator.requireNotEmpty("runtimeConfigurationString", runtimeConfigurationString);
    ensureNotReleased();

    // Reparsing happens only when the text differs ignoring case, so a case-only change keeps the
    // old configuration.
    if (!runtimeConfigurationString.equalsIgnoreCase(this.runtimeConfigurationString)) {
      this.runtimeConfigurationString = runtimeConfigurationString;

      // unmarshaling of xml string to RuntimeConfiguration
      this.runtimeConfigurationParser.parse(runtimeConfigurationString);
      RuntimeConfigurationDocument runtimeConfigurationDocument = (RuntimeConfigurationDocument) this.runtimeConfigurationParser
          .getDocumentContext();

      runtimeConfigurationDocument.setComponentName(this.componentName);
      this.runtimeConfiguration = runtimeConfigurationDocument.getRuntimeConfiguration();

      // Assumes init has created the canvas; after release the canvas is null and this call fails.
      canvas.setRuntimeConfiguration(this.runtimeConfiguration);
    }
  }

  /**
   * Apply Expanded State.
   * 
   * @param componentState
   *          ComponentState
   */
  private void applyState(ComponentState componentState) {
    if (componentState == null) {
      return;
    }

    if (!(componentState instanceof DragDropState)) {
      // Any state type other than DragDropState is rejected.
      throw new IllegalStateException("Expected componentState type of [" + componentState.getClass() + "].");
    }

    // A state equal to the current one is not reapplied, which avoids re-firing drops.
    if (!componentState.equals(this.getState())) {
      DragDropState dragDropState = (DragDropState) componentState;

      String snapshot = dragDropState.getState();

      // The snapshot format is "target=token|target=token"; a pair without '=' throws
      // ArrayIndexOutOfBoundsException.
      for (String eachToken : snapshot.split("\\|")) {
        // Limit 2 keeps any further '=' inside the token part.
        String[] targetTokenArray = eachToken.split("=", 2);
        this.setResponse(targetTokenArray[0], targetTokenArray[1]);
      }
    }
  }

  /**
   * Throw IllegalStateException if released marked {@code true}.
   */
  private void ensureNotReleased() {
    if (this.released.get()) {
      throw new IllegalStateException(this.getClass().getName() + " already released.");
    }
  }

  /**
   * Parses the {@code componentConfiguration} parameter and populates the {@code componentModel} member.
   *
   * @param componentConfiguration
   *          The component configuration string.
   * @return the collected faults
   */
  private FaultCollector parseComponentConfiguration(final String componentConfiguration) {
    Validator.requireNonNull("componentConfiguration", componentConfiguration);
    FaultCollector faultCollector = new FaultCollector();

    ParseResult parseResult = this.contentModelService.parse(componentConfiguration);
    ParseInformation2 parseInformation = parseResult.getParseInformation();

    // Parser messages are added as faults without marking errors, so they alone do not fail init.
    for (ParseMessage parseMessage : parseInformation.getMessages()) {
      Element el = parseMessage.getElement();
      int nodeLineNumber = parseInformation.getElementLineNumber(el);
      String errorMessage = String.format("line: %s, %s", nodeLineNumber, parseMessage.getMessage());
      ValidationFault fault = new ValidationFault(el.getNodeName(), errorMessage);
      faultCollector.addFault(fault);
    }

    // The model is stored even when faults were found, so callers check faults before using it.
    this.componentModel = parseResult.getRoot();

    // check model
    if (this.componentModel != null) {
      FaultCollector validate2FaultCollector = new FaultCollector();
      Map<NodeIdentity, Collection<Diagnostic>> diagnostics = this.contentModelService.validate2(this.componentModel);
      for (Map.Entry<NodeIdentity, Collection<Diagnostic>> nodeIdentityToSetOfDiagnostics : diagnostics.entrySet()) {
        Node2 node = nodeIdentityToSetOfDiagnostics.getKey().getNode();
        for (Diagnostic diag : nodeIdentityToSetOfDiagnostics.getValue()) {
          StringBuilder sb = new StringBuilder();
          String name = node.getName();
          if (name != null) {
            sb.append('\'').append(name).append('\'');
          }
          NodeType2 type = node.getNodeType();
          if (type != null) {
            sb.append('[').append(type).append(']');
          }

          sb.append("  line: ").append(parseInformation.getNodeLineNumber(node)).append(", ").append(diag.toString());

          if (diag.isError()) {
            // Only error diagnostics fail the configuration; the rest are logged as warnings.
            validate2FaultCollector.setHasErrors(true);
            ValidationFault fault = new ValidationFault("dragdrop", sb.toString());
            validate2FaultCollector.addFault(fault);
          } else {
            this.logger.warn(sb.toString());
          }
        }
      }

      // The error flag is overwritten by the validation result here.
      faultCollector.setHasErrors(validate2FaultCollector.hasErrors());
      faultCollector.addFaults(validate2FaultCollector.getFaults());

      List<Object> fileResourcesTmp = this.contentModelService.getDataByAnnotation2(this.componentModel,
          AttributeAnnotationType.EXTERNAL_REFERENCE);
      for (Object o : fileResourcesTmp) {
        // File references accumulate across calls and are never cleared.
        this.fileResources.add((String) o);
      }

      // Log a WARN if we have a Drag and Drop item with more single use targets
      // than tokens (this can potentially cause issues with
      // regards to viewing attempts completion)
      if (isNoOfTargetsGreaterThanTokens(this.componentModel)) {
        this.logger
            .warn("DragDrop item - having more Targets than Tokens can cause difficulties in determining item completeness");
      }
    }

    return faultCollector;
  }

  /**
   * Checks item has more Targets than Tokens with useOnce attribute set (can cause issues with determining item
   * completeness).
   *
   * @param dragDropComponent
   *          Node2 component model
   * @return true if single use tokens are set and there are fewer tokens than targets
   */
  public final boolean isNoOfTargetsGreaterThanTokens(final Node2 dragDropComponent) {
    Boolean useOnce = dragDropComponent.getAttribute(DragDropAttributeKey.SINGLE_USE_TOKENS);

    // Throws NullPointerException if the single-use attribute is absent.
    if (useOnce.booleanValue()) {
      int noOfTargets = 0;
      int noOfTokens = 0;

      Node2[] components = dragDropComponent.getAttribute(DragDropAttributeKey.COMPONENTS);
      for (Node2 component : components) {
        // Node types are matched by name, ignoring case; other component types are not counted.
        if (component.getNodeType().getName().equalsIgnoreCase(
            "token")) {
          ++noOfTokens;
        } else if (component.getNodeType().getName().equalsIgnoreCase(
            "target")) {
          ++noOfTargets;
        }
      }

      if (noOfTokens < noOfTargets) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final JComponent getComponent() {
    return this.canvas;
  }

  @Override
  public final Collection<String> getFileResources() {
    return Collections.unmodifiableSet(this.fileResources);
  }

  @Override
  public final List<ResponseDescriptor> getResponses() {
    return Collections.unmodifiableList(this.responses);
  }

  @Override
  public final ComponentState<String> getState() {
    return this.responseCommunicator.getCurrentState();
  }

  /**
   * Search for a token by ident.
   *
   * @param ident
   *          The token's ident to find
   * @return The found token, or {@code null} for an empty ident
   *
   * @throws IllegalStateException
   *           If the token of the given ident could not be found
   */
  private Token findToken(final String ident) {
    Validator.requireNonNull("ident", ident);

    // An empty ident means no token, matching an empty target value.
    if ("".equals(ident)) {
      return null;
    }

    for (Token token : this.tokens) {
      if (ident.equals(token.getIdent())) {
        return token;
      }
    }

    // A non-empty unknown ident is treated as corrupt state rather than ignored.
    throw new IllegalStateException(String.format("Token ident [%s] was not found.", ident));
  }

  /**
   * Gets the component level option idents.
   *
   * @return a list of the option identifiers.
   */
  private List<String> getOptionIdents() {
    Collection<String> optionIdents = (Collection) this.contentModelService.<String> getDataByAnnotation2(this.componentModel,
        AttributeAnnotationType.OPTION_IDENT);

    List<String> result = new ArrayList<String>(optionIdents.size());

    for (String ident : optionIdents) {
      result.add(ident);
    }

    return result;
  }

  /**
   * Initialize the component.
   *
   * @param componentConfigurationString
   *          XML configuration for component
   * @param runtimeConfigurationString
   *          Runtime configuration for component
   * @param componentListener
   *          {@link ResponseComponentListener} to fire state changes
   * @param componentState
   *          {@link ComponentState} to set response components to
   */
  @Override
  public final void init(final String componentConfigurationString, final String runtimeConfigurationString,
      final ResponseComponentListener componentListener, final ComponentState componentState) {
    Validator.requireNonNull("componentConfigurationString", componentConfigurationString);
    Validator.requireNotEmpty("runtimeConfigurationString", runtimeConfigurationString);
    Validator.requireNonNull("componentListener", componentListener);
    // Init clears the released flag, making a released instance usable again.
    this.released.set(false);

    // The model and UI are built once; later calls only refresh the runtime configuration and
    // state.
    if (this.canvas == null) {
      this.runtimeConfigurationString = runtimeConfigurationString;

      // unmarshaling of xml string to RuntimeConfiguration
      this.runtimeConfigurationParser.setLoggingEnabled(true);
      this.runtimeConfigurationParser.parse(runtimeConfigurationString);
      RuntimeConfigurationDocument runtimeConfigurationDocument = (RuntimeConfigurationDocument) this.runtimeConfigurationParser
          .getDocumentContext();

      // The name must be set before the runtime configuration is read from the document.
      runtimeConfigurationDocument.setComponentName(this.componentName);
      this.runtimeConfiguration = runtimeConfigurationDocument.getRuntimeConfiguration();
      FaultCollector componentConfigurationFaults = parseComponentConfiguration(componentConfigurationString);

      if (this.componentModel == null) {
        throw new IllegalStateException("");
      }

      if (componentConfigurationFaults.hasErrors()) {
        throw new IllegalStateException("Unable to deserialize component configuration.");
      }

      this.responseCommunicator = new ResponseCommunicatorImpl(this.logger);
      this.responseCommunicator.setResponseComponentListener(componentListener);
      VisualComponentFactory visualModelFactory = new VisualComponentFactory(this.runtimeConfiguration,
          this.resourceLocator, this.responseCommunicator, this.logger);
      // Tokens, targets and sources are taken from the canvas, so they exist only after the canvas
      // is built.
      this.canvas = (DragDropCanvas) visualModelFactory.makeCanvas(this.componentModel);

      this.tokenSources = this.canvas.getTokenSources();
      this.targets = this.canvas.getTargets();
      this.tokens = this.canvas.getTokens();
      // Responses are built from the visual components, unlike initHeadless, which uses model
      // idents.
      this.responses = this.responseCommunicator.buildResponsesFromComponents(this.targets, this.tokens);
    } else {
      // if runtimeConfiguration has changed, apply the updated runtimeConfiguration
      applyRuntimeConfig(runtimeConfigurationString);
    }

    // Saved state is applied after the canvas exists because setResponse moves tokens on it.
    applyState(componentState);
  }

  /**
   * Perform all processing that is done in the init method except for the
   * creation of the UI components.
   *
   * @param componentConfigurationString
   *          XML configuration for component
   * @return a list of faults
   */
  @Override
  public final List<ValidationFault> initHeadless(final String componentConfigurationString) {
    Validator.requireNonNull("componentConfigurationString", componentConfigurationString);
    ensureNotReleased();
    // Headless init fills the model and responses but creates no canvas, so the canvas-dependent
    // methods stay unusable.
    FaultCollector faultCollector = parseComponentConfiguration(componentConfigurationString);

    if (!faultCollector.hasErrors()) {

      ResponseCommunicator responseCommon = new ResponseCommunicatorImpl(this.logger);

      Collection<Object> targets = this.contentModelService.<Object> getDataByAnnotation2(this.componentModel,
          AttributeAnnotationType.RESPONSE_IDENT);
      List<TargetAndExclusions> targetAndExclusions = new ArrayList<TargetAndExclusions>(targets.size());

      for (Object target : targets) {
        TargetAndExclusions tAndE = new TargetAndExclusions((String) target);
        targetAndExclusions.add(tAndE);

        // Each target gets the token idents excluded for it, scoped by the target's response
        // ident.
        List<Object> tokenIdents = this.contentModelService.<Object> getScopedDataByAnnotation2(
            this.componentModel, AttributeAnnotationType.RESPONSE_IDENT,
            tAndE.getTargetIdent(), AttributeAnnotationType.IDENT_EXCLUSION);

        for (Object tokenIdent : tokenIdents) {
          tAndE.addTokenRestriction((String) tokenIdent);
        }
      }

      this.responses = responseCommon.buildResponsesFromIdents(targetAndExclusions, getOptionIdents());
    }

    return faultCollector.getFaults();
  }

  @Override
  public final boolean isFixedHeight() {
    return false;
  }

  @Override
  public final boolean isFixedWidth() {
    return false;
  }

  /**
   * @return true if this component has been released.
   */
  @Override
  public final boolean isReleased() {
    return this.released.get();
  }

  @Override
  public final boolean isViewedCompletely() {
    // An empty source list counts as viewed completely.
    for (TokenSource tokenSource : this.tokenSources) {
      if (!tokenSource.isViewedCompletely()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Release component. Follow with {@link #init(String, String, ResponseComponentListener, ComponentState)}
   * to reinitialize the same component instance.
   */
  @Override
  public final void release() {
    this.released.set(true);
    // Only the canvas is dropped; the model, tokens and targets stay until the next init.
    this.canvas = null;
  }

  @Override
  public final void setResponse(final String respIdent, final String responseValue) {
    Validator.requireNonNull("respIdent", respIdent);
    Validator.requireNonNull("responseValue", responseValue);
    // Restoring mode is set while tokens are moved and always reset in the finally block, even on
    // failure.
    this.responseCommunicator.setRestoringState(true);

    try {
      String ident = respIdent;
      Validator.requireNonNull("ident", ident);
      boolean foundItem = false;
      Target res = null;

      for (Target target : this.targets) {
        if (ident.equals(target.getIdent())) {
          res = target;
          foundItem = true;
          break;
        }
      }

      // An unknown target ident is an error, not a no-op.
      if (!foundItem) {
        throw new IllegalStateException(String.format("Target ident [%s] was not found.", ident));
      }

      Target target = res;

      String previousTokenIdent = target.getValue();

      // Any token already on the target goes back to its original source before the new one is
      // placed.
      if (!"".equals(previousTokenIdent)) {
        // token already on target so remove it.
        Token previousToken = findToken(previousTokenIdent);
        target.pickupToken(previousToken);
        TokenSource originalTokenSource = previousToken.getOriginalTokenSource();
        originalTokenSource.dropToken(previousToken);
      }

      Token pickedupToken = findToken(responseValue);

      // An empty response value just clears the target.
      if (pickedupToken != null) {
        TokenHolder tokenHolder = pickedupToken.getTokenHolder();
        Token tokenToDrop = tokenHolder.pickupToken(pickedupToken);
        // The holder closes the gap left by the removed token before it is dropped.
        tokenHolder.shiftTokens();
        target.dropToken(tokenToDrop);
      }
    } finally {
      this.responseCommunicator.setRestoringState(false);
    }
  }

  /**
   * Set input enabled/disabled.
   *
   * @param enabled
   *          If {@code true}, input enabled
   *          If {@code false}, input disabled
   */
  @Override
  public final void setInputEnabled(final boolean enabled) {
    ensureNotReleased();

    // A released or headless-only instance has no canvas.
    if (this.canvas == null) {
      throw new IllegalStateException("Call to setInputEnabled() prior to init().");
    }

    this.canvas.setInputEnabled(enabled);
  }

  /**
   * Set the {@link LoggingService} to use for the component.
   *
   * @param newLogger
   *          {@link LoggingService} to use for component
   */
  public final void setLogger(final LoggingService newLogger) {
    this.logger = newLogger;
  }

  /**
   * Set the name of the component.
   *
   * @param n
   *          The name of this component.
   */
  public final void setName(final String n) {
    this.componentName = n;
  }

  /**
   * Set the {@link ResourceLocator} to use for initialization.
   *
   * @param locator
   *          {@link ResourceLocator} to use for initialization.
   */
  public final void setResourceLocator(final ResourceLocator locator) {
    this.resourceLocator = locator;
  }

  /**
   * Set the {@link SimpleXMLParser} used to parse the runtimeConfiguration.
   *
   * @param parser
   *          The SimpleXMLParser used to parse the runtimeConfiguration
   */
  public final void setRuntimeConfigurationParser(final SimpleXMLParser parser) {
    this.runtimeConfigurationParser = parser;
  }
}
