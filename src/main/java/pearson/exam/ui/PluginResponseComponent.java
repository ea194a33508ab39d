package pearson.exam.ui;

import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

import pearson.input.ChoiceResponseInput;
import pearson.input.CompoundInput;
import pearson.input.InputDescriptor;
import pearson.module.ComponentDescriptor;
import pearson.module.ComponentFactory;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.ComponentHolder;

/**
 * Input component for a generic response object via a response component provided by the plugin.
 */
public class PluginResponseComponent extends AbstractInputComponent {

    private static final Logger LOG = Logger.getLogger(PluginResponseComponent.class);

    /**
     * The factory creating the component holder, which holds the response component.
     */
    private final ComponentFactory<ComponentHolder> componentFactory;

    /**
     * The response component to be displayed.
     */
    private ResponseComponent responseComponent;

    /**
     * The response component listener for the response component.
     */
    private ResponseStatePersistingListener listener;

    private RenderTarget media = RenderTarget.TARGET_SCREEN;

    /**
     * The view mode of the component.
     */
    private AccessMode viewMode = AccessMode.CANDIDATE;

    /**
     * Builds the runtime configuration applied to the response component.
     */
    private RuntimeConfigSource runtimeConfigBuilder;

    /**
     * Constructor.
     */
    public PluginResponseComponent(final ComponentFactory<ComponentHolder> componentFactory,
            final RuntimeConfigSource runtimeConfigBuilder) {
        super(false);
        Validator.requireNonNull("componentFactory", componentFactory);
        Validator.requireNonNull("runtimeConfigBuilder", runtimeConfigBuilder);
        this.componentFactory = componentFactory;
        this.runtimeConfigBuilder = runtimeConfigBuilder;
    }

    /**
     * Adds a response listener.
     */
    public void addResponseListener(final ResponseListener listener) {
        // Fails with a NullPointerException if called before initialize has set the listener.
        this.listener.addResponseListener(listener);
    }

    /**
     * Tells whether the plugin's response component was released outside this page component.
     */
    private boolean isExternallyReleased() {
        return (this.responseComponent != null) && this.responseComponent.isReleased();
    }

    @Override
    public void checkReleased() {
        // When the component is externally released, the inherited release check is skipped.
        if (!isExternallyReleased()) {
            super.checkReleased();
        }
    }

    /**
     * Returns ComponentState.class.
     */
    @Override
    public Class getInputDescriptorClass() {
        return ComponentState.class;
    }

    /**
     * Returns the response descriptors.
     */
    private List<ResponseDescriptor> getResponseDescriptors() {
        // Requires initialize to have run; responseComponent is null until then.
        return responseComponent.getResponses();
    }

    @Override
    public boolean isCompletelyViewed() {
        // Before initialize the component reports not viewed, not fixed height and not fixed
        // width.
        if (responseComponent != null && responseComponent.isViewedCompletely()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFixedHeight() {
        if (responseComponent != null && responseComponent.isFixedHeight()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFixedWidth() {
        if (responseComponent != null && responseComponent.isFixedWidth()) {
            return true;
        }
        return false;
    }

    /**
     * Initializes the component to display using the provided schema component.
     * 
     * @param node
     *            - the schema data to initialize the component with.
     */
    @Override
    protected final void initialize(final ContentNode node) {
        Validator.requireNonNull("node", node);
        // Only plugin response component nodes are accepted; any other type fails here.
        Validator.requireEquals("nodeType", NodeType.PLUGIN_RESPONSE_COMPONENT, node.getContentType());

        final ComponentDescriptor desc = ComponentDescriptor.fromNode(node);
        final String component_compiled_version = (String) node
                .getAttribute(AttributeKey.EXAM_COMPONENT_COMPILED_VERSION);
        LOG.debug(String.format(
                "Constructing: %s, compiled against version %s", desc, component_compiled_version));

        // The holder is built with the current media dpi and view mode, so view-mode or media
        // changes before initialize take effect here.
        final ComponentHolder holder =
                componentFactory.make(node, media.getDpi(), viewMode);
        // The holder's component and listener are cast; a plugin holder of other types fails with
        // ClassCastException.
        responseComponent = (ResponseComponent) holder.getComponent();
        listener = (ResponseStatePersistingListener) holder.getListener();
    }

    @Override
    protected final JComponent getComponentImpl() {
        return responseComponent.getComponent();
    }

    /**
     * Retrieves the plugin's response objects represent by the Response Component.
     */
    @Override
    protected final InputDescriptor currentInput() {
        // One choice input per response descriptor, in the order the plugin returns them; no
        // responses give an empty compound input.
        final CompoundInput input = new CompoundInput();
        for (final ResponseDescriptor response : getResponseDescriptors()) {
            input.add(ChoiceResponseInput.fromDescriptor(response));
        }
        return input;
    }

    /**
     * Releases resources held.
     */
    @Override
    protected void performRelease() {
        super.performRelease();
        // The inherited release runs first, then the plugin component is released.
        responseComponent.release();
    }

    /**
     * Returns the response descriptor with the given identifier, or null if none matches.
     */
    public ResponseDescriptor getResponseDescriptor(final String respIdent) {
        Validator.requireNonNull("respIdent", respIdent);
        for (final ResponseDescriptor response : getResponseDescriptors()) {
            // The first response whose ident matches wins; duplicates after it are never returned.
            if (respIdent.equals(response.getIdent())) {
                return response;
            }
        }
        return null;
    }

    /**
     * Throws an {@link UnsupportedOperationException}, as persistence is managed separately from this.
     */
    @Override
    protected final void applyInput(final InputDescriptor input,
            final boolean ignoreIfAlreadyHasInputResponse) {
        // Input is never pushed into this component; callers must not rely on restoring responses
        // through here.
        throw new UnsupportedOperationException(
                "Persistence is not managed by the PluginResponseComponent");
    }

    @Override
    protected final void applyInputEnabled(final boolean inputEnabled) {
        responseComponent.setInputEnabled(inputEnabled);
    }

    @Override
    protected final void applyViewDescriptor(final ViewDescriptor viewDescriptor) {
    }

    @Override
    protected final void applyViewMode(final AccessMode newViewMode) {
        Validator.requireNonNull("viewMode", newViewMode);
        // Only the stored mode changes; it reaches the plugin at the next runtime config rebuild.
        viewMode = newViewMode;
    }

    @Override
    protected final void applyColorEvent(final ColorEvent evt) {
        super.applyColorEvent(evt);
        // The runtime config is rebuilt after the inherited handler, from the current dpi and view
        // mode.
        responseComponent.applyRuntimeConfig(runtimeConfigBuilder.build(media.getDpi(), viewMode));
    }

    @Override
    protected final void applyScreenMedia(final ScreenMedia evt) {
        super.applyScreenMedia(evt);
        // The media is updated before the rebuild so the new dpi is used.
        this.media = evt.getMedia();
        responseComponent.applyRuntimeConfig(runtimeConfigBuilder.build(media.getDpi(), viewMode));
    }

    @Override
    protected final void applyTheme(final Theme evt) {
        super.applyTheme(evt);
        responseComponent.applyRuntimeConfig(runtimeConfigBuilder.build(media.getDpi(), viewMode));
    }
}
