package pearson.loft;

import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;

import pearson.cli.SelectorBuilder;
import pearson.cli.SelectorFactory;
import pearson.constraint.StatisticalConstraint;
import pearson.eligibility.EligibilityLevel;
import pearson.mask.ContentMask;
import pearson.mask.ContentMaskEntry;
import pearson.messages.Log4jMessageHandler;
import pearson.messages.MessageHandler;
import pearson.messages.ParseMessage;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.ranking.RankingService;
import pearson.selection.Blueprint;
import pearson.selection.DefaultExclusionFilter;
import pearson.selection.ExclusionFilter;
import pearson.selection.Item;
import pearson.validation.FormValidator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Base implementation of the {@link LoftContext}.
 */
public class DefaultLoftContext implements LoftContext {

    
    private static final Logger log = Logger.getLogger(DefaultLoftContext.class);
    
	/**
	 * The {@code SelectorBuilder} instance used to establish all constraints relevant to the LOFT selection process.
	 */
	private final SelectorBuilder solver;

	/**
	 * The metadata key used to locate each item's content areas.
	 */
	private final String contentAreaKey;
	
	
	/**
	 * A LogHandler instance that forwards messages produced by results of Solver calls to the
	 * global Log4j framework.
	 */
	private final MessageHandler solverLog;
	
	private final ResourceContainer resourceContainer;
	
	
	private int selectionNumber;
	
	/**
	 * A flag indicating whether constraints have been set.
	 * A default constructed context will have a {@code constraintsSet} value of {@code false}.
	 */
	private boolean constraintsSet;
	
	/**
	 * A flag indicating whether items have been added to the context.
	 * A default constructed context will have an {@code itemsAdded} value of {@code false}.
	 */
	private boolean itemsAdded;
	
	/**
	 * Flag indicating that the first call to selection was made and the current {@code lastSelection} is model consistent.
	 */
	private boolean selectionMade;
	
	/**
	 * The last fixed selection retrieved from the underlying Selector instance. 
	 */
	private List<Item> lastSelection;
	
	/**
	 * The timeout passed to the selector when making the selection.
	 */
	private final long selectionTimeout;
	

	/**
	 * All items added to this context.
	 */
	private final Set<Item> itempool = new HashSet<>();
	
	/**
	 * Item names mapped to the names of their enemy items.
	 */
	private final Map<String, List<String>> enemyitems;

	/**
	 * Content identifiers taken from the content mask.
	 */
	private final List<String> masklist;
	
	private final ExclusionFilter eligibilityFilter;
	
	/**
	 * The items contributed by each owning runtime node.
	 */
	private Map<RuntimeNode, List<ContentNode>> nodeListMap;
	
	/**
	 * Creates a new LoftContext with the specified Random service for setting configuration.
	 * @param random The Random service to be used by the {@code Selector} implementation of this context.
	 * @param selectionTimeout the timeout passed to the selector when making the selection.
	 * @param contentAreaKey the key used to locate each items' content area titles. May not be {@code null} or empty.
	 * @param resourceContainer the Resource container used to parameterize the service logic (format and resource keys to be specified as necessary.).
	 */
	public DefaultLoftContext (final Random random, final long selectionTimeout, 
			final String contentAreaKey, final ResourceContainer resourceContainer){ 
	    // A long cannot be null, so the selectionTimeout check never fails.
	    Validator.requireNonNull("random", random);
	    Validator.requireNonNull("selectionTimeout", selectionTimeout);
	    Validator.requireNotEmpty("contentAreaKey", contentAreaKey);
	    Validator.requireNonNull("resourceContainer", resourceContainer);
		this.eligibilityFilter = new DefaultExclusionFilter();
		this.nodeListMap = new HashMap<>();
		
        this.enemyitems = new HashMap<String, List<String>>();
		this.selectionTimeout = selectionTimeout;
		
		// Create the selector and attach the message handler, the Random service and the eligibility filter
		solverLog = new Log4jMessageHandler();
		this.contentAreaKey = contentAreaKey;
		this.resourceContainer = resourceContainer;
		// The message handler is attached here and removed after the first selection, so solver
		// messages from later validations are not forwarded to Log4j.
		this.solver = SelectorFactory.createSelector();
		this.solver.addMessageHandler(solverLog);
		this.solver.setRandom(random).setEligibilityFilter(eligibilityFilter);
		this.masklist = new ArrayList<String>();
	}
	
	
    /**
     * Creates a new LoftContext with the specified Random service for setting configuration.
     * Content mask rules (filter) are taken from the given mask.
     * 
     * @param random The Random service to be used by the {@code Selector} implementation of this context.
     * @param selectionTimeout the timeout passed to the selector when making the selection.
     * @param contentAreaKey the key used to locate each items' content area titles. May not be {@code null} or empty.
     * @param maskFactory the content mask whose entries are collected
     * @param resourceContainer the Resource container used to parameterize the service logic (format and resource keys to be specified as necessary.).
     */
    public DefaultLoftContext (final Random random, final long selectionTimeout, 
    		final String contentAreaKey, ContentMask maskFactory, final ResourceContainer resourceContainer){
    	this(random, selectionTimeout, contentAreaKey, resourceContainer);
    	List<ContentMaskEntry> mentrylist =  maskFactory.getMaskEntryList();   
    	
		for(ContentMaskEntry r: mentrylist){
			masklist.add(r.getContentIdent());
		}
    }
	
	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#addItems(vue.exam.driver.control.providers.RuntimeNode, java.util.List)
     */
    @Override
    public LoftContext addItems(RuntimeNode owner, List<ContentNode> items){
	    Validator.requireNonNull("owner", owner);
	    Validator.requireNotEmpty("items", items);
		// A second call from the same owner replaces that owner's node list, but the items it
		// added earlier stay in the pool.
		nodeListMap.put(owner, items);
        ItemSetBuilder isBuilder = new ItemSetBuilder(contentAreaKey, owner.getServiceProvider(MetadataProvider.class), items, eligibilityFilter);
		itempool.addAll(isBuilder.buildEligibleSet());
		this.enemyitems.putAll(isBuilder.buildEnemyMap())	;
        itemsAdded = true;
        // Relate the pooled items to their enemies
        isBuilder.applyEnemies(itempool, enemyitems);
		return this;
	}

    /* (non-Javadoc)
     * @see pearson.loft.LoftContext#addToSelectionNumber(int)
     */
    @Override
    public LoftContext addToSelectionNumber(int number){
		this.selectionNumber += number;
		return this;
	}


	/**
	 * Method to inspect the configuration and issue {@code IllegalStateException}s.
	 */
	private void checkConfigured(){
		// Only the first unmet condition is reported, in the order items, constraints, then
		// selection number.
		StringBuilder errors = new StringBuilder();
		if(!itemsAdded){
			errors.append("No items have been added. ");
		}else if(!constraintsSet){
			errors.append("The LOFT constraints have not been set. ");
		}else if(this.selectionNumber == 0){
			errors.append(" The selection number has not been set.");
		}
		if(errors.length() > 0){
			throw new IllegalStateException("The LOFT context has not been properly configured: " + errors);
		}
	}
	
	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#getSelection(vue.exam.driver.control.providers.RuntimeNode)
     */
	@Override
	public List<ContentNode> getSelection(RuntimeNode owner) {
	    
	    Validator.requireNonNull("owner", owner);
	    
		checkConfigured();
		// The selection is made once for all contributing sections; later calls from any owner
		// only filter the cached result.
		if (!this.selectionMade) {
			
			//pass the eligible items of every contributing node to the solver and
			//collect the items named by the content mask
			final Set<Item> uSet = new HashSet<Item>();
			
			// The eligible items of each contributor are added to the pool in turn; an item added
			// twice is rejected by the solver. Only items named by the content mask go into the
			// masked set.
			for(RuntimeNode key : this.nodeListMap.keySet()){
				final Set<Item> eligibleItems = getEligibleItems(key);
				this.solver.addItems(eligibleItems);
				for(Item itemnow: eligibleItems){
					if((masklist).indexOf(itemnow.getIdentity())!= -1){
						uSet.add(itemnow);
					}
				}
			}
			this.solver.setSelectionNumber(this.selectionNumber);
			this.solver.setItems(uSet);
			
			log.info("Fixing the LOFT context...");
			// The solver is fixed before the form's validator is read, and errors are reported
			// before select runs, so a bad constraint specification fails with no selection
			// attempted.
			this.solver.makeFixed();
			// SANITY CHECK
			log.info("Performing LOFT sanity check...");
			this.checkConfigured();
			FormValidator validator = this.solver.getSelectionSource().getValidator();
			validator.runFastValidations();
			reportConstraintErrors(validator);
			try {
				log.info("Performing LOFT selection...");

				List<Item> selection = this.solver.select(selectionTimeout);
				if (selection != null) {
					lastSelection = Collections.unmodifiableList(selection);
				} else {
					log.error("LOFT selection could not be made.");
					lastSelection = Collections.emptyList();
				}
			} catch (Exception e) {
				// Any selection failure is rethrown unchecked; selectionMade stays false in that
				// case, so a later call tries again.
				throw new RuntimeException(e);
			} finally {
				this.solver.removeMessageHandler(solverLog);
			}

			this.selectionMade = true;

			//Attempt to mark enemies for all of the provider instances
			RankingService rankingService = owner.getServiceProvider(RankingService.class);

			for(RuntimeNode key : this.nodeListMap.keySet()){

				// Enemy exclusion is requested for every child of each contributor that was
				// selected, matched by the reference-aware name.
				for(ContentNode node : key.getSourceNode().getChildren()){
					for( Item itemnow : lastSelection)
					{
						final String name = ItemSetBuilder.getNodeName(node);
						if(itemnow.getIdentity().equals(name)){
							rankingService.excludeEnemies(node, key);

							log.debug("Attempting to filter enemies of " + ItemSetBuilder.getNodeName(node) + " with source "+ key.getName());
							break;
						}
					}
				}
			}
			
			
			
		}
		// An owner that never called addItems has no node list here, and selectContributed then
		// fails its non-null check.
		return selectContributed(this.nodeListMap.get(owner), lastSelection);
	}


	/**
	 * Collects the pooled items whose nodes are still eligible children of the given runtime node.
	 * @param runtimeNode the parent node used to retrieve the eligible children.
	 * @return The set of eligible items according to the {@link RankingService interface}
	 */
	private Set<Item> getEligibleItems(RuntimeNode runtimeNode) {
		final RankingService rankingService = runtimeNode.getServiceProvider(RankingService.class);

		final Set<Item> eligibleChildren = new HashSet<Item>();
		// We must convert back from Item to Node using the legacy ranking service interface
			final List<ContentNode> stillEligible = rankingService.eligibleChildren(runtimeNode.getSourceNode(), EligibilityLevel.LENIENT);
			for( ContentNode node : stillEligible ) {
				final String name = ItemSetBuilder.getNodeName(node);
				for( Item candidate : itempool) {
					if(name.equals(candidate.getIdentity())) {
						eligibleChildren.add(candidate);
					}
				}
			}

		return eligibleChildren;
	}

	private List<ContentNode> selectContributed(List<ContentNode> nodes, List<Item> selection) {
		
		//run the general validations
		checkConfigured();
		//make sure we have made a selection
		if(!selectionMade){
			throw new IllegalStateException("No selection has yet been made.");
		}
		
		Validator.requireNonNull("contributed", nodes);
		Validator.requireNonNull("selected", selection);
		
		//now, from the selection, retrieve the nodes in their proper order
		List<ContentNode> resultList = new LinkedList<ContentNode>();
		
		// The outer loop follows the selection, so the nodes come back in selection order rather
		// than in content order.
		for (Item selected : selection){
			for (ContentNode n : nodes){
				String key = ItemSetBuilder.getNodeName(n);
				if (selected.getIdentity().equals(key)){
					resultList.add(n);
				}
			}
		}

		return resultList;
	}

	
	
	/**
	 * Report any errors encountered during fixing. 
	 * Logs the validation messages and throws an exception on errors.
	 * @param validator  the validator to report upon.
	 */
	private void reportConstraintErrors(FormValidator validator){
		
		// Parser errors stop at the first branch with a localized message; only when there are
		// none are validation messages logged, with FATAL and ERROR counted as failures.
		if (validator.hasErrors()){
			          
			//parser errors.
			for (ParseMessage err : validator.getParserMessages()){
				log.error(err.toString());
			}
			
			String errHeading = "Error encountered in the LOFT constraint specification.";
			log.error(errHeading);
			
			String errMessage = 
					resourceContainer.getMessageResource("System.UserInterface.Messages","CannotConstructExam").getText();
            
            throw new RuntimeException(errMessage);
		}else{
			int errCount = 0;
			for (ValidationMessage msg: validator.getValidationMessages()){
				Priority priority = msg.getPriority();
				switch (priority){
				case DEBUG: log.debug(msg.getText());
					break;
				case FATAL: log.fatal(msg.getText()); errCount++;
					break;
				case ERROR: log.error(msg.getText()); errCount++;
					break;
				case INFO: log.info(msg.getText());
					break;
				// TRACE messages are logged at INFO level.
				case TRACE: log.info(msg.getText());
					break;
				case WARNING: log.warn(msg.getText());
					break;
				default: throw new IllegalArgumentException(String.format("Unhandled priority: %s", priority));
				}
			}
			if (errCount > 0){
				throw new RuntimeException(String.format("%d Errors encountered.", errCount));
			}
		}
		
	}


	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#setConstraints(java.lang.String)
     */
	@Override
	public LoftContext setConstraints(String constraintSpec) {
		// Constraints can be loaded only once per context; a second section that shares the
		// context and has its own settings causes this exception.
		if(this.constraintsSet){
			throw new IllegalStateException("Constraints already set.");
		}
	    Validator.requireNotEmpty("constraints", constraintSpec);
		// The bytes use the platform default charset.
		ByteArrayInputStream in = new ByteArrayInputStream(constraintSpec.getBytes());
		this.solver.setConstraints(in);
		this.constraintsSet = true;
		return this;
	}
	
	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#performValidations(int)
     */
    @Override
    public FormValidator performValidations(int samplingTime){
		
	    // This sets up and fixes the solver on the full pool with no eligibility filtering by
	    // section, unlike getSelection.
	    this.solver.addItems(Collections.unmodifiableSet(itempool));
		this.solver.setSelectionNumber(selectionNumber);
		this.solver.makeFixed();
		FormValidator validator = this.solver.getSelectionSource().getValidator();
		validator.validateWithSamplingTime(samplingTime);
		return validator;
	}


	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#getStatisticalConstraints()
     */
	@Override
	public List<StatisticalConstraint> getStatisticalConstraints() {

		return this.solver.getSelectionSource().getConstraints();
	}


	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#getContentAreaConstraints()
     */
	@Override
	public Blueprint getContentAreaConstraints() {
		return this.solver.getSelectionSource().getBlueprint();
	}


	/* (non-Javadoc)
     * @see pearson.loft.LoftContext#getLastSelection()
     */
	@Override
	public List<Item> getLastSelection() {
		return this.lastSelection;
	}
	
	@Override
    public boolean hasLOFTConstraints(){
	    return this.constraintsSet;
	}

    /* (non-Javadoc)
     * @see pearson.loft.LoftContext#isInOrderingConstraint(java.lang.String)
     */
    @Override
    public boolean isInOrderingConstraint(String constraintname) {
        return this.solver.hasColumn(constraintname);
    }
		
}
