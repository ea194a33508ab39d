package pearson.loft;

import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.providers.ProviderLoader;

/**
 * Default {@link LoftStrategyProvider} implementation; implements LOFT
 * behavior for section-level ordering.
 */
public class LoftSectionStrategy extends AbstractServiceProvider
        implements LoftStrategyProvider {

    /**
     * Reference to the runtime's logger.
     */
    private static final Logger log = Logger
            .getLogger(LoftSectionStrategy.class);

    /**
     * The factory used to obtain the {@code LoftContext} of the owning section.
     */
    private final LoftContextFactory contextFactory;

    /**
     * Flag indicating whether this section has item children
     * (not necessarily the only children).
     */
    private boolean hasItemChildren;

    /**
     * LOFT parameter; LOFT settings text block, forwarded
     * to the {@link LoftContext} on a successful initialization.
     * This value will be {@code null} if the attribute is not set.
     */
    private String loftSettings;

    /**
     * LOFT parameter; Ordering type ({@code "LOFT"} for LOFT-ordered sections).
     */
    private String orderingType;

    /**
     * LOFT paremeter; count of the number of selections to make and forward to
     * the LOFT context upon a successful initialization.
     */
    private Integer selectionNumber;
    
    /**
     * Loader used for preloading the runtime model of the LOFT-ordered branches below this section during
     * {@link #onActivate()}.
     */
    private final ProviderLoader runtimeLoader;

    /**
     * Both collaborators are required and checked before anything is stored, so a bad argument
     * fails at construction time instead of later during onActivate.
     */
    public LoftSectionStrategy(LoftContextFactory contextFactory, ProviderLoader runtimeLoader){
        super(LoftStrategyProvider.class);

        Validator.requireNonNull("contextFactory", contextFactory);
        Validator.requireNonNull("runtimeLoader", runtimeLoader);

        this.contextFactory = contextFactory;
        this.runtimeLoader = runtimeLoader;
    }
    
    /**
     * Answers whether this section or any of its descendants (not descending into {@code ITEM}s) is {@code LOFT}-ordered. 
     * @param sourceNode the section node.
     * @return {@code true} if a {@code LOFT}-ordered section was found; {@code false} otherwise.
     */
    private boolean hasLoftDescendant(ContentNode sourceNode){
        // The node itself is tested first, so a LOFT-ordered section counts as its own LOFT
        // descendant.
        if(isLoftOrdered(sourceNode)) {
            return true;
        }
        
        boolean result = false;
        for(ContentNode child : sourceNode.getChildren()){
            // ITEM children are leaves for this search, so the walk never descends into item
            // content.
            if(isItemNode(child)){
                continue;
            }
            if(isLoftOrdered(child)){
                result = true;
                break;
            }
            // The recursion also tests this child again at its top, so a child is checked twice on
            // the way down; the result is unchanged.
            result = hasLoftDescendant(child);
            if(result){
                break;
            }
        }
        return result;
    }
    
    @Override
    public LoftContext getLoftContext() {
        return contextFactory.getLoftContext(getOwner());
    }

    @Override
    public String getStrategyName() {
        return getClass().getName();
    }
    
    /**
     * Answers whether the node is an {@code ITEM}, either by its own type or by its {@code SYS_REF_TYPE} attribute.
     * @param child the node to check, refer to {@link AttributeKey#SYS_REF_TYPE}
     * @return {@code true} if the node is an item.
     */
    private static boolean isItemNode(ContentNode child) {
        if (NodeType.ITEM.equals(child.getType()) || NodeType.ITEM.equals(child.getAttribute(AttributeKey.SYS_REF_TYPE))) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * This overwrites the orderingType field as a side effect, so after a descendant search the
     * field holds the value of the last node tested, not the owner's. A node without a SELECTION
     * attribute makes the cast chain throw NullPointerException.
     */
    private boolean isLoftOrdered(ContentNode candidate) {
        orderingType = (String) ((ContentNode) candidate
                .getAttribute(AttributeKey.SELECTION))
                .getAttribute(AttributeKey.ORDERING_TYPE);
        return "LOFT".equalsIgnoreCase(orderingType);
    }

    /**
     * Walks the current subtree of descendants; caching the runtime model for all {@code LOFT}-ordered sections.
     * @param sourceNode the "root" of the subtree to check.
     */
    private void preloadLoftBranches(ContentNode sourceNode) {
        for( ContentNode child : sourceNode.getChildren() ) {
            // The whole branch is preloaded at this child, and the walk then continues through the
            // grandchildren, so nested LOFT sections under an already loaded branch are also
            // preloaded.
            if( ! isItemNode(child) && hasLoftDescendant(child) ) {
                    log.debug(String.format("Child [%s] of %s contains a LOFT-ordered sections; loading runtime model of this branch.", child.getContentName(), getOwner().getName()));
                    runtimeLoader.preload(getOwner(), child);
                    for(ContentNode grandChild : child.getChildren()) {
                        if(! isItemNode(grandChild)) preloadLoftBranches(grandChild);
                    }
                }
            }
        }

    @Override
    
    protected final void onActivate() {
        log.debug(String.format("Initializing for section %s", getOwner()
                .getName()));

        // The SELECTION attribute is assumed to be present on the section node; if it is missing,
        // the dereference below throws NullPointerException.
        ContentNode sourceNode = getOwner().getSourceNode();
        ContentNode selection = (ContentNode) sourceNode
                .getAttribute(AttributeKey.SELECTION);
        this.orderingType = (String) selection
                .getAttribute(AttributeKey.ORDERING_TYPE);

        if ("LOFT".equalsIgnoreCase(orderingType)) {
            this.selectionNumber = (Integer) selection
                    .getAttribute(AttributeKey.SELECTION_NUMBER);
            // ORDER_PARAMETERS must be present for a LOFT-ordered section, or the cast chain
            // throws; LOFT_SETTINGS itself may be null.
            this.loftSettings = (String) ((ContentNode) selection
                    .getAttribute(AttributeKey.ORDER_PARAMETERS))
                    .getAttribute(AttributeKey.LOFT_SETTINGS);
            for (ContentNode child : sourceNode.getChildren()) {
                if (isItemNode(child)) {
                    hasItemChildren = true;
                    break;
                }
            }
        }

        // The ordering type is tested again because the loop above runs on the owner's node; no
        // descendant search has run yet to change the field.
        if ("LOFT".equalsIgnoreCase(orderingType)) {
            // Sections that share a context through the factory each add their own count and
            // items, so the selection number is a sum across contributors. For example, two item
            // sections with selection numbers 10 and 5 give a total of 15.
            // The factory gives no context when no LOFT applies (no content area key here and no
            // context above), and then nothing is contributed.
            LoftContext context = contextFactory.getLoftContext(getOwner());
            if (loftSettings != null && context != null) {
                context.setConstraints(loftSettings);
            }

            // Only sections that hold items contribute to the count, so a LOFT parent of LOFT
            // subsections adds nothing itself.
            if (selectionNumber != null && hasItemChildren && context != null) {
                context.addToSelectionNumber(selectionNumber);
            }

            // Every child is passed, not only the item children; ItemSetBuilder skips the non-item
            // nodes.
            if (hasItemChildren && context != null) {
	            context.addItems(getOwner(), getOwner().getSourceNode()
	                    .getChildren());
            } else {
                log.debug(String.format("Checking for LOFT descendants of %s",
                        getOwner().getName()));
                preloadLoftBranches(getOwner().getSourceNode());
            }
        }

    }

}
