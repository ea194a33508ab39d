package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.print.ItemListPrintingScript;
import pearson.print.PrintDescriptor;
import pearson.print.PrintPaginator;
import pearson.script.GroovyScriptEngine;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableSectionImpl;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.PrintingScript;

/**
 * A printing strategy that prints the items selected by print scripts. The print attribute of the owner's source node
 * defines the set of print scripts, as well as the header and footer for the printouts.
 */
public class PrintScriptStrategy extends AbstractServiceProvider implements PagedPrintable {

    /**
     * Logging facility.
     */
    private static final Category logger = Logger.getLogger(PrintScriptStrategy.class);

    /**
     * Used to evaluate precondition attributes.
     */
    private final ContentBeanFactory preconditionEvaluatorFactory;

    /**
     * Interpreter used to parse print scripts.
     */
    private final GroovyScriptEngine interpreter;

    /**
     * Read only view of the exam to hand out to new scripts.
     */
    private final ImmutableSystem immutableSystem;

    /**
     * List of scripts.
     */
    private List<PrintDescriptor> printScripts = Collections.emptyList();

    private final vue.exam.core.content.ContentRepository store;

    /**
     * The print strategy that when given a list of items prints them.
     */
    private final PrintPaginator strategy;

    /**
     * Current assessment.
     */
    private final ExamState assessment;

	@Override
	public int getCurrentPageNumber() {
		return strategy.getCurrentPageNumber();
	}

    /**
     * Looks up the item returned by a print script.
     *
     * @param index the position of the identity in the script's result
     * @param identity the item identity
     * @return the item, or null if it could not be found
     */
    private ContentNode resolveItem(final int index, final String identity) {
        // Null is the only failure result: every rejected identity (null, empty, unknown key, null
        // content) and every store exception falls through to this value after being logged, so
        // callers must skip nulls rather than expect an exception.
        final ContentNode nil = null;

        try {
            if (identity == null) {
                logger.error("Print script returned a null item name at index " + index);
            } else if (identity.length() <= 0) {
                logger.error("Print script returned a zero length name at index: " + index);
            } else {
                // Identities are looked up as items only, so a script that returns a section name
                // is reported as not existing.
                final ContentKey key = store.getContentKey(vue.exam.core.content.NodeType.ITEM, identity);
                if (key == null) {
                    logger.error(
                            "Printing script returned an item identity that does not exist: " + identity + " at index: " + index);
                } else {
                    // The second argument is passed as false; the content is read from the store
                    // on every call, once per identity per print.
                    final ContentNode item = store.readContent(key, false);
                    if (item == null) {
                        logger.error("Printing script returned an item identity that exists as a key in the exam"
                                + " store, but whose value is null: " + identity + " at index: " + index);
                    } else {
                        return item;
                    }
                }
            }
        } catch (vue.exam.core.content.ContentException2 mp1) {
            logger.error(mp1);
        }
        return nil;
    }

    @Override
    public int getNumberOfPages() {
        return strategy.getNumberOfPages();
    }

    /**
     * @return the name of this class
     */
    @Override
    public String getStrategyName() {
        return this.getClass().getName();
    }

    /**
     * Constructs an instance of the strategy.
     *
     * @param immutableSystem read only view of the exam
     * @param assessment the current assessment
     * @param store the exam store
     * @param interpreter the script interpreter
     * @param strategy the print strategy
     * @param preconditionEvaluatorFactory creates precondition evaluators
     */
    public PrintScriptStrategy(
        final ImmutableSystem immutableSystem,
        final ExamState assessment,
        final vue.exam.core.content.ContentRepository store,
        final GroovyScriptEngine interpreter,
        final PrintPaginator strategy,
        final ContentBeanFactory preconditionEvaluatorFactory) {
        super(PagedPrintable.class);
        Validator.requireNonNull("immutableSystem", immutableSystem);
        Validator.requireNonNull("assessment", assessment);
        Validator.requireNonNull("store", store);
        Validator.requireNonNull("interpreter", interpreter);
        Validator.requireNonNull("strategy", strategy);
        Validator.requireNonNull("preconditionEvaluatorFactory", preconditionEvaluatorFactory);
        this.immutableSystem = immutableSystem;
        this.assessment = assessment;
        this.store = store;
        this.interpreter = interpreter;
        this.strategy = strategy;
        this.preconditionEvaluatorFactory = preconditionEvaluatorFactory;
    }

    private static List<String> getItemNames(final ContentNode item)	{
    	List<String> additionalItems = new LinkedList<String>();
    	for (ContentNode content : item.getChildren()) {
            if (vue.exam.core.content.NodeType.ITEM.equals(content.getContentType())) {
                additionalItems.add(content.getContentName());
            }
    	}
    	return additionalItems;
    }
    /**
     *  Extension point. Called when strategy was activated. This method extracts the print scripts together with their
     *  headers and footers. Errors are logged and the failing script is skipped.
     */
    @Override
    protected final void onActivate() {
        // Each print attribute entry yields zero, one or two descriptors: one for its script text
        // and one for its child item list, both sharing the same header and footer.
        final ContentNode sourceItem = getOwner().getSourceNode();
        final ContentNode[] scripts = (ContentNode[]) sourceItem.getAttribute(
                vue.exam.core.content.AttributeKey.PRINT);

        // With no print attribute the list stays the shared empty list, so print() does nothing;
        // it is only replaced by a mutable list once scripts exist.
        if ((scripts == null) || (scripts.length == 0)) {
            return;
        }

        printScripts = new LinkedList<PrintDescriptor>();
        for (ContentNode script : scripts) {
            try {
                final ContentNode header = (ContentNode) script.getAttribute(vue.exam.core.content.AttributeKey.PRINT_HEADER);
                final ContentNode footer = (ContentNode) script.getAttribute(vue.exam.core.content.AttributeKey.PRINT_FOOTER);
                final String countScript = (String) script.getAttribute(vue.exam.core.content.AttributeKey.SCRIPT);
                if (countScript != null) {
                    // The script text must compile to a PrintingScript; any parse or cast failure
                    // is caught below, which skips this entry's child item list as well, since
                    // both sit in one try block.
                    PrintingScript impl = (PrintingScript) interpreter.parseClass(countScript);
                    impl.configure(immutableSystem, new ImmutableSectionImpl(getOwner(), assessment));

                    printScripts.add(new PrintDescriptor(script, header, footer, impl));
                }

                // Child nodes of type ITEM are printed by name in child order, independently of
                // whether a script attribute was present.
                final List<String> additionalItems = getItemNames(script);
                if (!additionalItems.isEmpty()) {
                    ItemListPrintingScript impl = new ItemListPrintingScript(additionalItems);
                    impl.configure(immutableSystem, new ImmutableSectionImpl(getOwner(), assessment));

                    printScripts.add(new PrintDescriptor(script, header, footer, impl));
                }
            }// try
            catch (Exception any) {
                logger.error(sourceItem.getName() + " print script error");
                logger.error(any);
            }
        } // for (ContentNode script : scripts)
    }

    /**
     * @see PagedPrintable#print()
     */
    @Override
    public void print() {
        try {
            int index = 1;
            for (PrintDescriptor descriptor : printScripts) {
                logger.info("Evaluating print script: " + index);
                final ContentNode script = descriptor.getPrintNode();
                // A new evaluator is created and configured for every descriptor, so no
                // precondition state carries over between scripts.
                final ConditionProvider evaluator = (ConditionProvider)
                	preconditionEvaluatorFactory.create("preconditionEvaluator");

                evaluator.configure(script);
                // Anything other than TRUE, including an undetermined result, suppresses printing
                // of this descriptor.
                if (evaluator.evaluate(script.getContentKey()) != TriState.TRUE) {
                    logger.info("Precondition precluded printing.");
                } else {
                    SOUT:
                    {
                        final String[] items = descriptor.selectItems();

                        final List<ContentNode> identified = new LinkedList<ContentNode>();
                        // The index passed on is zero-based and appears only in log messages.
                        for (int i = 0; i < items.length; i++) {
                            final ContentNode source = resolveItem(i, items[i]);
                            if (source != null) {
                                logger.info("Preparing to print score report: " + source.getName());
                                identified.add(source);
                            }
                        }
                        if (identified.isEmpty()) {
                            logger.info("The print script returned no items to print");
                            // Leaves the block without calling the paginator, so an empty
                            // selection produces no printout, header or footer.
                            break SOUT;
                        }

                        strategy.print(
                            identified.toArray(new ContentNode[identified.size()]),
                            descriptor.getHeader(),
                            descriptor.getFooter());
                    } //SOUT:
                }
                ++index;
            } //for (PrintDescriptor descriptor : printScripts)
        } // try
        catch (Throwable x) {
            logger.error(x);
        }
    }

    /**
     * Post-order traversal: all descendants print before the node itself, so child printouts
     * precede the parent's. A null node is ignored.
     */
    public static void printTree(RuntimeNode n) {
        final Iterator<RuntimeNode> iterator;
        if (n == null) return;

        for (iterator = n.childIterator(); iterator.hasNext(); ) {
            printTree(iterator.next());
        }

        PrintScriptStrategy strategy = n.getServiceProvider(PrintScriptStrategy.class);
        if (strategy != null) {
            strategy.print();
        }
    }
}
