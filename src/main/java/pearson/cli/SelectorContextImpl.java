/*
 * Configures and runs item selection around a Spring application context loaded from the
 * classpath. While unfixed, a caller sets items, the selection number, an eligibility filter, a
 * Random and a constraints stream. makeFixed then validates this state, registers those objects as
 * singleton beans, parses the constraints to get the ItemSelector and overlap limits, registers
 * the constraint beans and locks the configuration. Only after that do select, getDensityEstimator
 * and getDensityCalculator work, and setters guarded by ensureNotFixed throw
 * IllegalStateException. The SelectionConstraint in maximumOverlap is one object shared by the
 * registered beans, select and loadPreviouslySeenItems.
 */
package pearson.cli;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.beans.factory.config.SingletonBeanRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pearson.constraint.StatisticalConstraint;
import pearson.constraint.ExposureControlledSelector;
import pearson.selection.ContentArea;
import pearson.selection.ExclusionFilter;
import pearson.selection.Item;
import pearson.selection.ItemSource;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageHandler;
import pearson.messages.Priority;
import pearson.constraints.ConstraintParser;
import pearson.constraints.ItemPool;
import pearson.constraints.ItemPoolReaderFactory;
import pearson.selection2.DensityEstimator;
import pearson.selection2.ItemSelector;
import pearson.itempool.ItemPoolBuilder;
import pearson.validation.ConstraintCoverage;
import pearson.buffers.Formatter;

public class SelectorContextImpl
    implements SelectorContext
{
    public SelectorContextImpl()
    {
        // Each instance loads and refreshes its own context, so beans are not shared between
        // instances. The message queue is taken from it at once, so logging is available before
        // makeFixed.
        this.context = new ClassPathXmlApplicationContext(CONTEXT_PATH);
        this.messageQueue = (MessageDispatcher)context.getBean(BeanName.MessageQueue.getBeanName());
        // Default overlap constraint, in place until setSelectionConstraint or an
        // ExposureControlledSelector filter replaces it.
        this.maximumOverlap = new SelectionConstraint();
    }

    @Override public SelectorBuilder addItem(Item item)
    {
        if(item == null){throw new IllegalArgumentException("Null: item");}
        ensureNotFixed();
        // Delegates to addItems so that a single item gets the same duplicate check.
        Set<Item> singletonSet = new HashSet<>(1);
        singletonSet.add(item);
        this.addItems(singletonSet);
        return this;
    }

    @Override public SelectorBuilder addItems(Set<Item> newItems)
    {
        if(newItems == null){throw new IllegalArgumentException("Null: items");}
        ensureNotFixed();
        List<String> itemNames = new ArrayList<>();
        for(Item newItem: newItems)
        {
            // HashSet.contains relies on Item's equals and hashCode. Every duplicate is collected
            // before throwing, so a batch is all-or-nothing: with A already present, adding {A, B}
            // throws naming A, and B is not added.
            if(this.itemPool.contains(newItem)){itemNames.add(newItem.getIdentity());}
        }
        if( ! itemNames.isEmpty())
        {
            throw new IllegalArgumentException(
                String.format("Attempted to add items which have previously been added: %s", itemNames));
        }
        this.itemPool.addAll(newItems);
        return this;
    }

    @Override public SelectorBuilder writeItems(String poolFileLocation)
        throws IOException
    {
        // FileWriter truncates an existing file. Each item becomes a block: a [identity] header,
        // optional contentAreaMemberships and enemyItems lines, one key=value line per metadata
        // key, then a blank line. Items follow HashSet iteration order, which is unspecified.
        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(poolFileLocation)));
        for(Item nextItem: itemPool)
        {
            writer.println("[" + nextItem.getIdentity() + "]");
            List<ContentArea> contentAreas = nextItem.getContentAreas();
            if( ! contentAreas.isEmpty())
            {
                writer.print("contentAreaMemberships=");
                for(int i = 0, length = contentAreas.size(); i < length; i++)
                {
                    writer.print(contentAreas.get(i).getName());
                    // A comma follows every entry but the last, which ends the line; areas M and N
                    // give contentAreaMemberships=M,N.
                    if(i < length - 1){writer.print(",");} else writer.println();
                }
            }
            List<Item> related = nextItem.getRelatedItems();
            if( ! related.isEmpty())
            {
                writer.print("enemyItems=");
                for(int i = 0, length = related.size(); i < length; i++)
                {
                    writer.print(related.get(i).getIdentity());
                    if(i < length - 1){writer.print(",");} else writer.println();
                }
            }
            Set<String> metadataKeys = nextItem.getMetadataKeys();
            for(String metadataKey: metadataKeys)
            {
                String value = nextItem.getMetadata(metadataKey);
                writer.println(metadataKey + "=" + value);
            }
            writer.println();
        }
        writer.close();
        return this;
    }

    @Override public boolean hasColumn(String columnName)
    {
        // columnNames is set only by parseConstraints, so calling this before makeFixed throws
        // NullPointerException.
        return this.columnNames.contains(columnName);
    }

    @Override
    public SelectorBuilder setSelectionConstraint(SelectionConstraint maximumOverlap)
    {
        // Not guarded by ensureNotFixed. After makeFixed, select uses the new object, while the
        // beans registered earlier keep the old one.
        this.maximumOverlap = maximumOverlap;
        return this;
    }

    public SelectorContext registerMessageHandler(MessageHandler handler)
    {
        this.messageQueue.addHandler(handler);
        return this;
    }

    /**
     * Fails unless the configuration has been finalized by calling makeFixed().
     */
    private void ensureFixed()
    {
        if( ! fixed.get())
        {
            throw new IllegalStateException(
                "The context's configuration has not yet been finalized by calling makeFixed()");
        }
    }

    /**
     * Guard used by the configuration setters. It reads the atomic flag, so it rejects calls once
     * makeFixed has completed.
     */
    private void ensureNotFixed()
    {
        if(fixed.get())
        {
            throw new IllegalStateException(
                "The context has already been made fixed: no further configuration is permitted.");
        }
    }

    private void validateConfiguration()
    {
        // Gathers every missing setting into one message, so the caller sees all of them in a
        // single exception. For example, no Random and an empty pool yields both texts joined
        // together.
        StringBuilder message = new StringBuilder();
        if(selectionNumber == 0){message.append(NO_SELECTION_NUMBER_MESSAGE);}
        if(itemPool.isEmpty()){message.append(NO_ITEM_POOL_MESSAGE);}
        if(eligibilityFilter == null){message.append(NO_ELIGIBILITY_FILTER_MESSAGE);}
        if( ! this.constraintsConfigured){message.append(NO_CONSTRAINTS_MESSAGE);}
        if(this.random == null){message.append(NO_RANDOM_MESSAGE);}
        if(message.length() > 0){throw new IllegalStateException(message.toString());}
    }

    @Override public MessageDispatcher getMessageQueue(){return this.messageQueue;}

    @Override public DensityEstimator getDensityEstimator()
    {
        // Works only after makeFixed. It fetches the DensityCalculator bean, whereas
        // getDensityCalculator fetches the statistical one.
        ensureFixed();
        return (DensityEstimator)this.context.getBean(BeanName.DensityCalculator.getBeanName());
    }

    @Override public SelectorBuilder setItems(Set<Item> testBetaPool)
    {
        // The items go to the overlap constraint current at call time. Call this after any
        // setSelectionConstraint or setEligibilityFilter that replaces that constraint.
        this.maximumOverlap.setItems(testBetaPool); return this;
    }

    /**
     * Always false here; select passes this value on to selectItems.
     */
    @Override public boolean hasConstraints(){return false;}

    @Override public SelectionSource getSelectionSource()
    {
        // Not guarded by ensureFixed; the ContextQuery bean comes straight from the Spring
        // context.
        return (SelectionSource) context.getBean(BeanName.ContextQuery.getBeanName());
    }

    @Override public SelectorBuilder makeFixed()
    {
        // A repeated call still validates but then returns early, so beans are never registered
        // twice, which Spring's singleton registry would reject.
        validateConfiguration();
        if(fixed.get()){return this;}
        // Selection beans go in before parseConstraints fetches the parser bean. Constraint beans
        // go in only after parsing, because parsing sets statisticalConstraints and the selector.
        // fixed is set last, so a failure part-way leaves the flag false.
        registerSelectionBeans();
        parseConstraints();
        registerConstraintBeans();
        this.fixed.set(true);        
        return this;
    }

    @Override public ItemPoolBuilder parseItemPool(InputStream xmlPoolDefinition, Formatter<Item> fileStructureDefinition)
    {
        if(xmlPoolDefinition == null){throw new IllegalArgumentException("Null: xmlPoolDefinition");}
        // Each call builds a new ItemPoolBuilder, fetching the message queue bean from the context
        // again.
        return new ItemPoolBuilder(xmlPoolDefinition, fileStructureDefinition, (MessageDispatcher)context.getBean(BeanName.MessageQueue.getBeanName()));
    }

    @Override public ConstraintCoverage getItemValidator(){
        return (ConstraintCoverage)context.getBean(BeanName.ItemValidator.getBeanName());
    }

    @Override public void loadPreviouslySeenItems(Set<Item> pool, String fileName)
        throws IOException
    {
        File itemFile = new File(fileName);
        if( ! itemFile.exists())
        {
            // This only logs. For a missing file, the FileReader below still throws
            // FileNotFoundException to the caller.
            this.messageQueue.log(Priority.FATAL, "Could not find previously seen item file: " + fileName);
        }
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        String nextLine = null;
        while((nextLine = reader.readLine()) != null)
        {
            // Blank lines are skipped. Other lines are trimmed and matched by identity against the
            // pool in turn, and the first match is added to the overlap constraint. An unknown
            // identity only logs a warning.
            if(nextLine.trim().isEmpty()){continue;}
            boolean found = false;
            for(Item nextItem : pool)
            {
                if(nextItem.getIdentity().equals(nextLine.trim()))
                {
                    this.maximumOverlap.addItem(nextItem);
                    found = true;
                    break;
                }
            }
            if( ! found){this.messageQueue.log(Priority.WARNING, "Could not find previously seen item, " + nextLine.trim() + ", in the item pool.");}
        }
        reader.close();
    }

    @Override public SelectionConstraint getMaximumOverlap()
    {
        return maximumOverlap;
    }

    @Override public DensityEstimator getDensityCalculator()
    {
        ensureFixed();
        return (DensityEstimator) this.context.getBean(BeanName.StatisticalDensityCalculator.getBeanName());
    }

    private void parseConstraints()
    {
        validateConfiguration();
        ConstraintParser validationContextConfiguration =
            (ConstraintParser)context.getBean(BeanName.ConstraintParser.getBeanName());
        // Consumes the constraintsStream given to setConstraints; this method does not close it.
        validationContextConfiguration.read(this.constraintsStream);
        Integer previouslySeenItemsPermitted = validationContextConfiguration.getPreviouslySeenItemsPermitted();
        // Only a non-null count overrides the overlap constraint's limit; otherwise its existing
        // limit stays.
        if(previouslySeenItemsPermitted != null){this.maximumOverlap.setMaxOverlap(previouslySeenItemsPermitted);}
        // selectionSize is an int, so the Integer from the parser is unboxed here and must not be
        // null.
        this.selectionSize = validationContextConfiguration.getEnemyItemPairsPermitted();
        this.statisticalConstraints = validationContextConfiguration.getSpecs();
        this.constraintsConfigured = true;
        // The selector used by select comes from the parsed sheet, which is why select requires
        // makeFixed.
        this.selector = validationContextConfiguration.getSheet();
        this.columnNames = validationContextConfiguration.getColumnNames();
    }
    protected ConstraintParser createConstraintParser()
    {
        // Registers the selection beans first, so they are in the context when the parser bean is
        // fetched. ConstraintsLoader uses this to parse without makeFixed.
        registerSelectionBeans();
        return (ConstraintParser)this.context.getBean(BeanName.ConstraintParser.getBeanName());
    }
    private void registerConstraintBeans()
    {
        ConfigurableApplicationContext configurableContext = (ConfigurableApplicationContext)this.context;
        SingletonBeanRegistry beanRegistry = (SingletonBeanRegistry)configurableContext.getBeanFactory();
        // Spring rejects null singletons, so statisticalConstraints must already be set, which is
        // why this runs after parseConstraints.
        beanRegistry.registerSingleton(BeanName.StatisticalConstraints.getBeanName(), this.statisticalConstraints);
        beanRegistry.registerSingleton(BeanName.MaximumOverlap.getBeanName(), this.maximumOverlap);
        // The new ExposureControlledSelector wraps the same overlap constraint object, so both
        // registered beans share it.
        ExposureControlledSelector exposureFilter = new ExposureControlledSelector(this.maximumOverlap);
        beanRegistry.registerSingleton(BeanName.MaximumOverlapFilter.getBeanName(), exposureFilter);
    }

    protected void registerSelectionBeans()
    {
        ConfigurableApplicationContext configurableContext = (ConfigurableApplicationContext)this.context;
        SingletonBeanRegistry beanRegistry = (SingletonBeanRegistry)configurableContext.getBeanFactory();
        beanRegistry.registerSingleton(BeanName.Filter.getBeanName(), this.eligibilityFilter);
        // selectionNumber is autoboxed to Integer. The filter and Random must be non-null for
        // Spring to accept them; makeFixed checks this first through validateConfiguration.
        beanRegistry.registerSingleton(BeanName.SelectionNumber.getBeanName(), selectionNumber);
        beanRegistry.registerSingleton(BeanName.ItemPool.getBeanName(), this.itemPool);
        beanRegistry.registerSingleton(BeanName.Random.getBeanName(), this.random);
    }

    @Override public ItemPool readItemPool(String poolFileLocation)
    {
        ItemPool result = null;
        try
        {
            ItemPoolReaderFactory itemPoolReader =
                (ItemPoolReaderFactory)this.context.getBean(BeanName.ItemPoolReaderFactory.getBeanName());
            // The factory picks a reader from the location string, and the file is opened from the
            // file system. Any IOException is logged as FATAL, and null is returned instead of a
            // pool.
            result =
                itemPoolReader.getReader(poolFileLocation).parse(new FileInputStream(poolFileLocation));
        }
        catch(IOException ioex){
            this.messageQueue.log(Priority.FATAL, ioex.getMessage());
        }
        return result;
    }

    public SelectorContext unregisterMessageHandler(MessageHandler handler){
        this.messageQueue.removeHandler(handler); return this;
    }

    @Override public List<Item> select(long timeoutSeconds)
    {
        this.ensureFixed();
        // Unchecked cast of the ItemSources bean. Each source is added only if the selector lacks
        // it, so repeated select calls do not add it twice.
        List<ItemSource> sourceCollection =
            (List<ItemSource>) this.context.getBean(BeanName.ItemSources.getBeanName());
        for(ItemSource source : sourceCollection)
        {
            if( ! selector.hasItemSource(source))
            {
                selector.addItemSource(source);
            }
        }
        if( ! this.selector.hasRandom())
        {
            // Falls back to the Random registered by makeFixed, which is the one given to
            // setRandom.
            this.selector.setRandom((Random)this.context.getBean(BeanName.Random.getBeanName()));
        }
        List<Item> finalSelection = null;
        try
        {
            // Timeout and execution failures are both logged as FATAL with the same message and
            // turn into a null result, so callers must check for null.
            finalSelection =
                this.selector.selectItems(timeoutSeconds, this.maximumOverlap, this.selectionSize, this.hasConstraints());
        }
        catch(TimeoutException tmoex){
            this.messageQueue.log(Priority.FATAL, "A selection could not be made in " + timeoutSeconds + " seconds.");
            return null;
        }
        catch(ExecutionException exeex){
            this.messageQueue.log(Priority.FATAL, "A selection could not be made in " + timeoutSeconds + " seconds.");
            return null;
        }
        return finalSelection;
    }

    @Override public SelectorBuilder setConstraints(InputStream constraintsFileStream)
    {
        if(constraintsFileStream == null){throw new IllegalArgumentException("Null: constraints");}
        ensureNotFixed();
        this.constraintsStream = constraintsFileStream;
        // Marks constraints as configured for validateConfiguration; the stream itself is read
        // later, in makeFixed.
        this.constraintsConfigured = true;
        return this;
    }

    @Override public SelectorBuilder setEligibilityFilter(ExclusionFilter filter)
    {
        if(filter == null){throw new IllegalArgumentException("Null: filter");}
        ensureNotFixed();
        this.eligibilityFilter = filter;
        // Adopting the filter's source makes the filter and the overlap constraint one object. Any
        // constraint set earlier is replaced.
        if(this.eligibilityFilter instanceof ExposureControlledSelector)
        {
            this.maximumOverlap = ((ExposureControlledSelector)this.eligibilityFilter).getSource();
        }
        return this;
    }

    @Override public SelectorBuilder setRandom(Random random)
    {
        this.random = random;
        ensureNotFixed();
        return this;
    }

    @Override  public SelectorBuilder setSelectionNumber(int newSelectionNumber)
    {
        // The value must be positive and can be set only once: 40 then 50 throws
        // IllegalStateException. Zero means unset to validateConfiguration.
        if(newSelectionNumber <= 0){throw new IllegalArgumentException("selectionNumber number must be greater than zero.");}
        if(this.selectionNumber != 0){throw new IllegalStateException("selectionNumber has already been set.");}
        this.selectionNumber = newSelectionNumber; return this;
    }

    @Override public SelectorBuilder removeMessageHandler(MessageHandler handler)
    {
        return this.unregisterMessageHandler(handler);
    }

    @Override public SelectorBuilder addMessageHandler(MessageHandler handler)
    {
        return this.registerMessageHandler(handler);
    }
    
    private Random random;
    private final MessageDispatcher messageQueue;
    /**
     * Taken from the constraint parser's sheet in parseConstraints; null until then.
     */
    private ItemSelector selector;
    private ExclusionFilter eligibilityFilter;
    private int selectionNumber;
    /**
     * This is the set of items which can be included in the final form.
     * Items in this set may be subject to further filtering.
     */
    private final Set<Item> itemPool = new HashSet<>();
    private boolean constraintsConfigured;
    private List<String> columnNames;
    /**
     * Held until makeFixed reads it in parseConstraints.
     */
    private InputStream constraintsStream;
    private final ApplicationContext context;

    private List<StatisticalConstraint> statisticalConstraints;
    /**
     * Once set, no further configuration is permitted.
     */
    private final AtomicBoolean fixed = new AtomicBoolean(false);

    /**
     * Taken from the parser's enemy item pairs count and passed to selectItems alongside the
     * overlap constraint.
     */
    private int selectionSize;

    /**
     * Replaced by setSelectionConstraint or an ExposureControlledSelector filter, fed by
     * loadPreviouslySeenItems and setItems, and registered as a bean by makeFixed.
     */
    private SelectionConstraint maximumOverlap;
    /**
     * Classpath location of the Spring XML loaded by the constructor.
     */
    private static final String CONTEXT_PATH = "com/dorlera/exam/geck/context.spring.xml";
    /**
     * Each message ends with a space, so validateConfiguration can join several into one readable
     * text.
     */
    private static final String NO_CONSTRAINTS_MESSAGE =
        "No constraints have been configured through calling [setConstraints(InputStream constraints)] ";
    private static final String NO_ELIGIBILITY_FILTER_MESSAGE =
        "An EligibilityFilter must be provided through calling the [setEligibilityFilter(EligibilityFilter)] method. ";
    private static final String NO_ITEM_POOL_MESSAGE =
        "An item pool must be configured through [addItems(Set<Item> items)] or [addItem(Item)] before a Selector can be produced. ";
    private static final String NO_RANDOM_MESSAGE =
        "No Random has been configured.  ";
    private static final String NO_SELECTION_NUMBER_MESSAGE =
        "The total number of items to select must be set by calling [setSelectionNumber(int)] before parsing the constraints. ";
}
