package pearson.exam.ui;

import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.module.ui.UIComponent;
import com.dorlera.util.Validator;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.module.ComponentDescriptor;
import pearson.module.ComponentFactory;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.ComponentHolder;

/**
 * A wrapper around a UIComponent created from a plugin component node. {@link #checkReleased()}
 * skips the release check while printing.
 *
 */
public class ComponentHost extends ComponentBase {

    private static final Category logger = Logger.getLogger(ComponentHost.class);

    /**
     * The Component which actually does all the work.
     */
    private UIComponent component;

    /**
     * A factory which we are using to create the component
     */
    private final ComponentFactory<ComponentHolder> componentFactory;

    /**
     * The component configuration read from the node.
     */
    private String configuration;

    /**
     * The current media we are rendering on.
     */
    private RenderTarget media = RenderTarget.TARGET_SCREEN;

    /**
     * Used to create the runtime configuration for the component.
     */
    private final RuntimeConfigSource runtimeConfigurationBuilder;

    /**
     * Creates a ComponentHost.
     *
     * @param componentFactory                The factory used to create the component.
     * @param runtimeConfigurationBuilder       The runtimeConfigurationBuilder used to build a new runtime configuration.
     */
    public ComponentHost(ComponentFactory<ComponentHolder> componentFactory, RuntimeConfigSource runtimeConfigurationBuilder) {
        super(false);
        Validator.requireNonNull("componentFactory", componentFactory);
        Validator.requireNonNull("runtimeConfigurationBuilder", runtimeConfigurationBuilder);
        this.componentFactory = componentFactory;
        this.runtimeConfigurationBuilder = runtimeConfigurationBuilder;
    }

    /**
     * Checks whether the block has already been released.
     */
    @Override
    public void checkReleased() {
        // skip the check while printing
        if (!media.isPrinting()) super.checkReleased();
    }

    /**
     * Determines whether the current component has a fixed height.
     *
     * @return True if the underlying component has a fixed height, false otherwise.
     */
    @Override
    public boolean isFixedHeight() {
        // component is assigned only in initialize, so this and the other delegating methods throw
        // NullPointerException if called before a node has been loaded.
        return component.isFixedHeight();
    }

    /**
     * Determines whether the current component has a fixed width.
     *
     * @return True if the underlying component has a fixed width, false otherwise.
     */
    @Override
    public boolean isFixedWidth() {
        return component.isFixedWidth();
    }

    /**
     * Does not set an initial focus.
     *
     * @return False.
     */
    @Override
    public boolean setInitialFocus() {
        return false;
    }

    @Override
    protected final void initialize(ContentNode node) {
        Validator.requireNonNull("node", node);
        // Only plugin UI component nodes are accepted, since the factory rebuilds the component
        // from this node's attributes.
        Validator.requireEquals("NodeType", NodeType.PLUGIN_UI_COMPONENT, node.getContentType());

        // The node contains everything that we need to recreate the component.
        final String componentConfiguration = (String) node.getAttribute(AttributeKey.EXAM_COMPONENT_CONFIGURATION);
        // The configuration attribute is mandatory; a node without it fails here before any
        // component is created.
        Validator.requireNonNull("componentConfiguration", componentConfiguration);
        this.configuration = componentConfiguration;

        // just something to dump in the log
        final String compiledVersion = (String) node.getAttribute(AttributeKey.EXAM_COMPONENT_COMPILED_VERSION);
        final ComponentDescriptor descriptor = ComponentDescriptor.fromNode(node);
        logger.debug(String.format("Constructing: %s, compiled against version %s", descriptor, compiledVersion));

        // create a component for the DPI of the media that is currently being rendered upon
        this.component = (UIComponent) componentFactory.make(node, this.media.getDpi(), AccessMode.CANDIDATE).getComponent();
    }

    @Override
    protected final void applyScreenMedia(ScreenMedia media2) {
        // The super call runs first, then the media is stored, so later runtime configurations are
        // built with the new media's DPI.
        super.applyScreenMedia(media2);
        this.media = media2.getMedia();
    }


    @Override
    protected final JComponent getComponentImpl() {
        return component.getComponent();
    }

    @Override
    protected final void applyColorEvent(ColorEvent event) {
        super.applyColorEvent(event);
        // The component gets a freshly built configuration each time, so colour, font and zoom
        // changes made since the last build reach it.
        component.applyRuntimeConfig(runtimeConfigurationBuilder.build(media.getDpi(), AccessMode.CANDIDATE));
    }

    @Override
    protected final void applyTheme(Theme viewChangeEvent) {
        super.applyTheme(viewChangeEvent);
        component.applyRuntimeConfig(runtimeConfigurationBuilder.build(media.getDpi(), AccessMode.CANDIDATE));
    }

    @Override
    protected void performRelease() {
        // The superclass release runs before the wrapped component is released.
        super.performRelease();
        component.release();
    }


    /**
     * Nothing here tracks viewing, so the component always counts as fully viewed.
     */
    @Override public boolean isCompletelyViewed() {
        return true;
    }

}
