package pearson.accommodation;

import com.obtenex.axjni.JActiveX;
import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.mediaplayer.MediaPlayerControlPanel;
import com.dorlera.mediaplayer.MediaPlayerImpl;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import pearson.block.BlockLayout;
import pearson.block.FillerComponent;
import pearson.hotspot2.HotSpotPanel;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TokenResolver;
import vue.exam.core.script.api.ImmutableDriverScript;
import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.ui.controller.ControllerApi;

/** Performs accommodation actions associated with content components. */
public final class AccommodationManager implements ActionCallback {
    /** Component types that get no accommodation mouse listener. */
    private static final Class<? extends Component>[] ignoredTypes = new Class[] {
        MediaPlayerControlPanel.class,
        JButton.class,
        JTextField.class,
        JComboBox.class,
        JTextArea.class,
        JToggleButton.class,
        MediaPlayerImpl.class,
        HotSpotPanel.class,
        JActiveX.class,
        FillerComponent.class
    };
    /**
     * Set only when an accommodation is enabled; otherwise no action is ever found.
     */
    private boolean active;
    private final Map<String, Map<EventKind, ActionBuilder>> classActions = new HashMap<>();
    private boolean configured;
    private AccommodationHighlighter currentAction;
    private final ContentBeanFactory actionFactory;
    private final ImmutableDriverScript driverScript;
    private final ContentBeanFactory fileResolverFactory;
    private final ControllerApi uiController;
    private final Map<String, Map<EventKind, ActionBuilder>> idActions = new HashMap<>();
    /**
     * One thread runs actions in submission order; a new action waits until the previous one
     * returns.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new ActionRunnerThreadFactory());
    /**
     * Fallback actions for triggers with no ident or class match.
     */
    private final Map<EventKind, ActionBuilder> defaultActions = new EnumMap<>(EventKind.class);
    private final Color highlightColor;
    private FileResolver fileResolver;

    /** Constructor.
     @param actionFactory Assembles accommodation actions.
     @param driverScript Provides access to test administration event information such as the enabled accommodation name.
     @param fileResolver Assembles the resolver of Accommodation file names and locations.
     @param resourceContainer Resolves configured resources.
     @param uiController Controls availability of UI components. */
    public AccommodationManager(ContentBeanFactory actionFactory,
                                ImmutableDriverScript driverScript,
                                ContentBeanFactory fileResolver,
                                ResourceContainer resourceContainer,
                                ControllerApi uiController) {
        Validator.requireNonNull("actionFactory", actionFactory);
        Validator.requireNonNull("driverScript", driverScript);
        Validator.requireNonNull("fileResolverFactory", fileResolver);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("uiController", uiController);
        this.actionFactory = actionFactory;
        this.driverScript = driverScript;
        this.fileResolverFactory = fileResolver;
        this.uiController = uiController;
        // The same highlight color is given to every ActionBuilder.
        this.highlightColor = resourceContainer.getColorResource("System.Accommodation.HighlightStrategy", "HighlightColor", true);
    }

    @Override public final void actionPerformed(UiEvent event) {
        // Every public entry point except configure fails until configure has run once.
        ensureConfigured();
        Validator.requireNonNull("event", event);

        // Clicks are ignored while the controller is busy; display events still go through.
        if (EventKind.CLICK.equals(event.getTrigger()) && uiController.isBusy()) {
            return;
        }

        AccommodationHighlighter action;

        if (active && (action = findAction(event.getIdent(), event.getTrigger(), event.getClasses())) != null) {
            // Cancels the running action before queueing the next, so it can finish early and free
            // the single worker thread.
            cancel();
            currentAction = action;
            // Event tokens such as componentIdent sit on top of the shared file resolver for this
            // run only.
            executor.execute(new AccommodationTask(action, event, new EventTokenResolver(event, fileResolver)));
        }
    }

    /** Registers an {@link ActionBuilder} for the given actions under each of the given triggers.
     @param triggerToActionListBuilder Maps triggers to the builders of their actions.
     @param triggers Indicates which user actions are allowed to trigger the action.
     @param actions List of accommodation actions presumed to correspond to {@code triggers}. */
    private void putActions(Map<EventKind, ActionBuilder> triggerToActionListBuilder,
                            Collection<EventKind> triggers,
                            List<BeanLocation> actions) {
        Validator.requireNonNull("triggerToActionListBuilder", triggerToActionListBuilder);
        Validator.requireNotEmpty("triggerToActionListBuilder", triggers);
        Validator.requireNotEmpty("actions", actions);

        for (EventKind t : triggers) {
            // Each trigger may be bound once per map; a second binding for the same ident, class
            // or default is a configuration error.
            if (triggerToActionListBuilder.containsKey(t)) {
                throw new RuntimeException("Duplicate unfiltered action with "+t+" trigger.");
            }

            // Every trigger gets its own builder over the same action list.
            triggerToActionListBuilder.put(t, new ActionBuilder(actions, actionFactory, highlightColor));
        }
    }

    /** Interrupts the current accommodation, if any. */
    @Override public final void cancel() {
        ensureConfigured();

        if (currentAction != null) {
            currentAction.cancel();
        }
    }

    private void ensureConfigured() {
        if (!configured) {
            throw new IllegalStateException("Not configured");
        }
    }

    /** Configures the {@code AccommodationManager} with the enabled accommodation, if any.
     @param eventFilters Event-based filters associated with the current assessment. */
    @Override public final void configure(ContentNode[] eventFilters) {
        // Configuration is one-shot; a second call throws even when no accommodation is enabled.
        if (configured) {
            throw new IllegalStateException("Already configured.");
        }

        String ept;

        // A blank enabled accommodation leaves the manager configured but inactive.
        if (!StringUtils2.isBlank(ept = driverScript.getEnabledAccommodation())) {
            if (eventFilters == null || eventFilters.length == 0) {
                throw new RuntimeException("No accommodation named '"+ept+"' is associated with this assessment.");
            }

            active = true;
            ContentNode root;

            if ((root = findNodeByName(ept, eventFilters)) == null) {
                throw new RuntimeException("No accommodation named '"+ept+"' is associated with this assessment.");
            }

            TokenResolver simpleTokenResolver = (TokenResolver) actionFactory.create(SystemComponentKey.ROOT_TOKEN_RESOLVER.getName());
            ContentNode[] tester = (ContentNode[]) root.getAttribute(AttributeKey.SEARCH_STRATEGIES);
            // Must run before loadActionNodes, since fileResolver is then handed to
            // EventTokenResolver for every event.
            fileResolver = createFileResolver(fileResolverFactory, simpleTokenResolver, tester);
            loadActionNodes((ContentNode[]) root.getAttribute(AttributeKey.ACTIONS));
        }

        configured = true;
    }

    private void loadActionNodes(ContentNode[] childNodes) {
        ContentNode actionSet;
        List<BeanLocation> actions;
        for (ContentNode child : childNodes) {
            actionSet = child;
            ContentNode[] holder = (ContentNode[]) actionSet.getAttribute(AttributeKey.ACTIONS);
            actions = new ArrayList<>(holder.length);
            ContentNode node;

            String className;
            String resource;

            for (ContentNode node2 : holder) {
                node = node2;
                className = node.getType().toString();
                resource = (String) node.getAttribute(AttributeKey.URI);

                actions.add(new BeanLocation(className, resource));
            }

            String[] triggers;
            Collection<EventKind> parsedTriggers = parseTriggers(triggers = (String[]) actionSet.getAttribute(AttributeKey.TRIGGERS));

            ContentNode constraint;

            // Action sets with no filter become defaults for their triggers.
            if ((constraint = (ContentNode) actionSet.getAttribute(AttributeKey.FILTER)) == null) {
                putActions(defaultActions, parsedTriggers, actions);
            } else {
                String[] linkedIds;
                Map<EventKind, ActionBuilder> map;
                if (NodeType.IDENT_FILTER.equals(constraint.getType())) {
                    for (String p : (linkedIds = (String[]) constraint.getAttribute(AttributeKey.LINKED_REFERENCE_IDS))) {
                        if ((map = idActions.get(p)) == null) {
                            map = new EnumMap<>(EventKind.class);
                            idActions.put(p, map);
                        }

                        putActions(map, parsedTriggers, actions);
                    }
                } else if (NodeType.CLASS_FILTER.equals(constraint.getType())) {
                    for (String p : (linkedIds = (String[]) constraint.getAttribute(AttributeKey.CLASSES))) {
                        if ((map = classActions.get(p)) == null) {
                            map = new EnumMap<>(EventKind.class);
                            classActions.put(p, map);
                        }

                        putActions(map, parsedTriggers, actions);
                    }
                } else { throw new RuntimeException("Unexpected filter type: "+constraint.getType()); }
            }
        }
    }

    private static FileResolver createFileResolver(ContentBeanFactory fileResolverFactory,
                                                   TokenResolver simpleTokenResolver,
                                                   ContentNode[] tester) {
        MultipleValueTokenResolver mvtr = new MultipleValueTokenResolver(simpleTokenResolver);

        if (tester != null && tester.length > 0) {
            for (ContentNode node : tester) {
                String[] strings = (String[]) node.getAttribute(AttributeKey.URIS);

                for (int j = 0; j < strings.length; ++j) {
                    // Each search-strategy uri is expanded once here with the simple resolver, and
                    // the array is overwritten in place.
                    strings[j] = simpleTokenResolver.resolve(strings[j]);
                }

                // The node name becomes a token that expands to every resolved uri of that node.
                mvtr.register(node.getName(), Arrays.asList(strings));
            }
        }

        // Registered before creating fileResolver so the factory can supply this instance to it.
        fileResolverFactory.registerSingleton("multipleValueTokenResolver", mvtr);

        return (FileResolver) fileResolverFactory.create("fileResolver");
    }

    /** Looks for actions associated with the specified {@code ident} and/or {@code classes}.
     @param ident Used to find associated actions in the {@link #idActions} map.
     @param trigger The {@link EventKind} of the event.
     @param classes Style classes associated with the event-source component.
     @return An AccommodationHighlighter associated with the specified parameters, or otherwise null. */
    private AccommodationHighlighter findAction(String ident, EventKind trigger, Iterable<String> classes) {
        Validator.requireNotEmpty("event", ident);
        Validator.requireNonNull("trigger", trigger);
        Validator.requireNonNull("classes", classes);

        AccommodationHighlighter highlighter = null;

        if (active) {
            Map<EventKind, ActionBuilder> map;
            ActionBuilder builder;

            // Lookup order is ident, then the first matching class in iteration order, then the
            // default; the first hit wins.
            if ((map = idActions.get(ident)) != null && (builder = map.get(trigger)) != null) {
                // A new highlighter is built on every lookup.
                highlighter = builder.build();
            }

            if (highlighter == null) {
                for (String s : classes) {
                    if ((map = classActions.get(s)) != null && (builder = map.get(trigger)) != null) {
                        highlighter = builder.build();
                        break;
                    }
                }
            }

            if (highlighter == null && (builder = defaultActions.get(trigger)) != null) {
                highlighter = builder.build();
            }
        }

        return highlighter;
    }

    /** Finds an accommodation by name in an array of nodes that should contain a node with that name.
     @param name Used to match nodes.
     @param children Possibly contains data for a node with the name {@code name}.
     @return The node associated with {@code name}, otherwise null. */
    private static ContentNode findNodeByName(String name, ContentNode[] children) {
        ContentNode root = null;

        for (ContentNode c : children) {
            if (name.equals(c.getName())) {
                root = c;
                break;
            }
        }

        return root;
    }

    /** Parses a set of strings into {@link EventKind} values.
     @param triggers Collection of String values representing {@code EventKind} names.
     @return A set of {@code EventKind} values to be used as keys in an {@link ActionBuilder} map. */
    private static Collection<EventKind> parseTriggers(String[] triggers) {
        Validator.requireNotEmpty("triggers", triggers);
        Collection<EventKind> result = java.util.EnumSet.noneOf(EventKind.class);

        for (String t : triggers) {
            result.add(EventKind.fromString(t));
        }

        return result;
    }

    /** Determines whether a listener is attached to a component.
     @param component The component to check for the identified listener.
     @param listenerType <code>{@link java.util.EventListener}.class</code> or subclass.
     @param listener Checks for a class identical to this one.
     @return true if {@code component} has an attached listener that is identical to {@code listener}. */
    public static boolean hasListener(Component component, Class<? extends EventListener> listenerType,
                                      Class<? extends EventListener> listener) {
        Validator.requireNonNull("component", component);
        Validator.requireNonNull("listenerType", listenerType);
        Validator.requireNonNull("concreteType", listener);

        for (EventListener el : component.getListeners(listenerType)) {
            // Compares exact classes; a subclass of listener does not count.
            if (el.getClass().equals(listener)) {
                return true;
            }
        }

        return false;
    }

    /** Registers a component with the AccommodationManager.
     @param blockLayout Receives a listener for display-triggered actions.
     @param component Used by {@code AccommodationManager} to set properties before and after an accommodation.
     @param ident The node id parsed from the name of a component.
     @param classes Style classes associated with the component. */
    @Override public final void register(BlockLayout blockLayout, Component component, String ident,
                               Collection<String> classes) {
        ensureConfigured();
        Validator.requireNonNull("component", component);
        Validator.requireNotEmpty("ident", ident);
        Validator.requireNonNull("classes", classes);

        AccommodationHighlighter action;

        // The built action only tests whether one exists; a new one is built when the event fires.
        if ((action = findAction(ident, EventKind.CLICK, classes)) != null) {
            attachMouseListener(component, new AccommodationClickAdapter(this, component, ident, classes));
        }

        if ((action = findAction(ident, EventKind.DISPLAY, classes)) != null) {
            blockLayout.addListener(new DisplayEventPublisher(this, component, ident, classes));
        }
    }

    private static void attachMouseListener(Component c, MouseListener listener) {
        Validator.requireNonNull("component", c);
        Validator.requireNonNull("listener", listener);

        // Ignored types and their children get no listener, since the method returns before
        // descending.
        if (java.util.Arrays.stream(ignoredTypes)
                            .filter(x -> x.isAssignableFrom(c.getClass()))
                            .count() > 0) {
            return;
        }

        // The same listener class is attached once per component, so registering a component again
        // adds no second click listener.
        if (!hasListener(c, MouseListener.class, listener.getClass())) {
            c.addMouseListener(listener);
        }

        if (c instanceof Container) {
            // Walks child components so clicks anywhere inside the component are seen.
            for (Component z : ((Container) c).getComponents()) {
                attachMouseListener(z, listener);
            }
        }
    }
}
