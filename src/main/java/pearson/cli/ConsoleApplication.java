package pearson.cli;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;

import pearson.buffers.Formatter;
import pearson.buffers.TemplateFormatter;
import pearson.buffers.TemplateType;
import pearson.buffers.TextFormatter;
import pearson.constraint.StatisticalConstraint;
import pearson.selection2.DensityEstimator;
import pearson.itempool.ItemPoolBuilder;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.messages.Message;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.XmlFileHandler;
import pearson.writer.CsvWriter;
import pearson.writer.PlainTextWriter;
import pearson.writer.ReportWriter;
import pearson.writer.TemplateWriter;
import pearson.constraints.ItemPool;
import pearson.constraints.ItemPoolTextParser;
import pearson.validation.FormValidator;
import pearson.validation.ConstraintCoverage;

/**
 * Command line application that generates forms from a specification and an item pool. It can also generate an item
 * pool from an item pool specification, calculate density and check whether the constraints are satisfiable.
 */
public class ConsoleApplication extends BaseApplication {

    private static final String lineSeparator = System.getProperty("line.separator");

    private boolean calculateDensity;
    private boolean inRatioToContentAreaSat;
    private int selectionNumber;
    private String formOutputFileName;

    /** The file to which a generated item pool is written. */
    private File outputSpecFile;

    /** The path of the XML message log file. */
    private File messageLogFile;

    /** If present, an item pool is generated from this specification file instead of a form. */
    private File itemPoolSpecFile;

    private boolean validateConstraints = true;

    /**
     * This value identifies a file name containing the list of previously seen items.
     */
    private String previouslySeenItemsFile;

    /** This value indicates whether to run the satisfiability check */
    private boolean checkSatisfiability;
    private int runsPerCandidate;
    private int candidateCount = 1;

    /**
     * Selects sets of items given the constraints specified by a XML document. The selected items are optionally
     * saved to an output file.
     *
     * @param args See the usage information (output from class executed with no arguments)
     */
    @SneakyThrows
    public static void main(String[] args) {


        logger.info("Running 6/5/2013 Build 1 version.");

        if (shouldShowUsage(args)) {
            printUsage();
            System.exit(0);
        }

        ConsoleApplication geck = new ConsoleApplication();
        geck.configure(args);

        // Set up the object that will run the selection of items:
        SelectorContext selectionEngine = geck.getSelectionEngine();
        selectionEngine.setRandom(new Random());
        if (geck.messageLogFile != null) {
            selectionEngine.getMessageQueue().addHandler(new XmlFileHandler(geck.messageLogFile.getAbsolutePath()));
        }

        // generating the item pool?
        if (geck.processItemPoolSpec()) {
            System.exit(0);
        }

        // Read the item pool:
        String itemPoolFileName = geck.getItemPoolFile();
        if (!requireFile(OptionKey.iPFN, itemPoolFileName)) {
            System.exit(1);
            return;
        }

        if (!new File(itemPoolFileName).exists()) {
            logger.error("Item pool file does not exist: " + itemPoolFileName);
            System.exit(1);
            return;
        }

        // Read the items and their enemies from the item pool:
        ItemPool itemPool;
        try {
            itemPool = selectionEngine.readItemPool(itemPoolFileName);
        } catch (Exception e) {
            logger.error("There was a problem in reading the items from the item pool.  GECK will terminate.", e);
            System.exit(1);
            return;
        }
        Set<Item> items = itemPool.getItems();
        Map<Item, List<Item>> enemies = itemPool.getEnemies();
        // Enemy lists are attached to the items before the items go to the engine, so selection
        // sees the related items.
        for (Item item : enemies.keySet()) {
            item.addRelatedItems(enemies.get(item));
        }
        selectionEngine.addItems(items);


        // load items already seen?
        if (geck.previouslySeenItemsFile != null) {
            try {
                selectionEngine.loadPreviouslySeenItems(items, geck.previouslySeenItemsFile);
            } catch (IOException exception) {
                String errorMessage = String.format("Error in reading %s: %s", geck.previouslySeenItemsFile, exception.getMessage());
                logger.error(errorMessage, exception);
                System.exit(1);
                return;
            }
        }

        // Read the specification to be used:
        if (!requireFile(OptionKey.sFN, geck.getSpecFileName())) {
            System.exit(1);
            return;
        }
        int samplingTime;
        FileInputStream in;
        try {
            in = new FileInputStream(geck.getSpecFileName());
        } catch (FileNotFoundException e) {
            logger.error(geck.getSpecFileName() + " file not found: " + e.getMessage());
            System.exit(1);
            return;
        }
        // The sampling time must be set before makeFixed, which reads the specification from the
        // input stream set next.
        selectionEngine.setSelectionNumber(samplingTime = geck.getSamplingTime());
        selectionEngine.setConstraints(in);
        selectionEngine.makeFixed();

        List<StatisticalConstraint> constraints = selectionEngine.getSelectionSource().getConstraints();
        SelectionConstraint maxOverlap = selectionEngine.getMaximumOverlap();
        Blueprint spec = selectionEngine.getSelectionSource().getBlueprint();

        if (geck.calculateDensity) {
            if (geck.inRatioToContentAreaSat) {
                geck.calculateContentAreaDensity(constraints, spec, samplingTime, items);
            } else {
                geck.calculateDensityOfAllForms(maxOverlap, constraints, spec, items);
            }
        }
        if (geck.checkSatisfiability) {
            boolean satisfiabilityComputed = geck.checkSatisfiability(maxOverlap, constraints, spec, items);
            // An unsatisfiable result returns from main without exiting, so no forms are written
            // and the final log line is skipped.
            if (!satisfiabilityComputed) {
                return;
            }
        }

        if (selectionEngine.getSelectionSource().getValidator().hasErrors()) {
            System.exit(1);
        }

        if (!geck.isSpecificationValid()) {
            System.exit(1);
        }

        if (!geck.validateConstraints(geck.getSelectionNumber())) {
            System.exit(1);
        }


        if (geck.formOutputFileName != null) {
            List<List<List<Item>>> listOfFormCandidates = new ArrayList<List<List<Item>>>();
            final Set<Item> seenItems = new HashSet<Item>(maxOverlap.getItems());
            // Timing rows are always written to TIME.csv in the working directory, one per run,
            // with the duration in seconds from nanoTime; for example 1,500,000,000 ns is logged
            // as 1.5.
            PrintWriter timingCSV = new PrintWriter(new BufferedWriter(new FileWriter("TIME.csv")));
            timingCSV.println("Candidate,Run,Duration (in seconds)");
            for (int candidate = 0; candidate < geck.getCandidateCount(); candidate++) {
                List<List<Item>> candidateForms = new ArrayList<List<Item>>();
                for (int run = 0; run < geck.getRunsPerCandidate(); run++) {
                    List<Item> form;
                    try {
                        long startTime, endTime;
                        startTime = System.nanoTime();
                        form = selectionEngine.select(geck.getSelectionNumber());
                        endTime = System.nanoTime();
                        double duration = (endTime - startTime) / 1000000000.0;
                        timingCSV.println(((candidate + 1) + "," + (run + 1) + "," + duration));
                    } catch (Exception e) {
                        logger.error(e);
                        System.exit(1);
                        return;
                    }
                    // A null form exits the process, so the loop over its items below never sees
                    // null.
                    if (form == null) {
                        logger.error("A selection could not be made.");
                        logger.info("Ran 6/5/2013 Build 1 version.");
                        System.exit(1);
                    }
                    // Each selected form is added to the overlap constraint so later runs of the
                    // same candidate are limited against it; each candidate starts again from the
                    // previously seen items alone, which keeps candidates independent.
                    for (Item item : form) {
                        maxOverlap.addItem(item);
                    }
                    // The output file check only fails when density is not being calculated; the
                    // name is already known to be non-null here.
                    if (!geck.calculateDensity && !requireFile(OptionKey.fOFN, geck.formOutputFileName)) {
                        System.exit(1);
                        return;
                    }
                    candidateForms.add(form);
                }
                listOfFormCandidates.add(candidateForms);
                maxOverlap.setItems(new HashSet<Item>(seenItems));
            }
            timingCSV.close();
            // All candidates are written in one call after every run finishes, so a failure in any
            // run leaves no output file.
            writeForm(geck.formOutputFileName, selectionEngine.getMessageQueue(), listOfFormCandidates);
        }

        logger.info("Ran 6/5/2013 Build 1 version.");
    }

    /**
     * Checks whether the constraints are satisfiable and logs the result.
     *
     * @return {@code true} if the constraints are satisfiable, {@code false} otherwise.
     */
    private boolean checkSatisfiability(SelectionConstraint maxOverlap,
                                        List<StatisticalConstraint> constraints,
                                        Blueprint spec,
                                        Set<Item> items) {
        // The engine is prepared again before the feasibility check, which repeats the preparation
        // main already did.
        getSelectionEngine().makeFixed();
        boolean satisfiable = DensityEstimator.checkFeasibility(maxOverlap, constraints, spec, items);
        if (satisfiable) {
            logger.info("The constraints are satisfiable.");
        } else {
            logger.info("The constraints are not satisfiable.");
        }
        return satisfiable;
    }

    /**
     * Writes any number of forms to an output stream.
     *
     * @param formOutputFileName The output filename.
     * @param messageQueue       The message queue that receives actionable errors and warnings.
     * @param form               The object containing one or more selections of one or more forms.
     */
    private static void writeForm(String formOutputFileName,
                                  MessageDispatcher messageQueue,
                                  List<List<List<Item>>> form) {

        try {
            OutputStream out = new FileOutputStream(formOutputFileName);
            ReportWriter writer;
            // The writer is picked from the file name: a name ending in xml uses the template
            // writer, .csv the CSV writer, anything else plain text.
            if (formOutputFileName.endsWith("xml")) {
                writer = new TemplateWriter(messageQueue);
            } else if (formOutputFileName.endsWith(".csv")) {
                writer = new CsvWriter();
            } else {
                writer = new PlainTextWriter();
            }
            writer.writeForms(out, form);
            out.flush();
            out.close();
        } catch (IOException e) {
            logger.error("Input/output error: " + e);
            // Any I/O error while opening or writing ends the process with status 1.
            System.exit(1);
        }
    }

    private boolean isSpecificationValid() {
        ConstraintCoverage validator = getSelectionEngine().getItemValidator();
        return validator.isFullyCovered();
    }

    /**
     * This is a subroutine of the main routine used to calculate density.
     */
    private void calculateContentAreaDensity(List<StatisticalConstraint> constraints,
                                             Blueprint spec,
                                             long samplingTime,
                                             Set<Item> items) {
        getSelectionEngine().makeFixed();
        DensityEstimator densityCalculator = getSelectionEngine().getDensityCalculator();
        logger.info("Calculating density of forms that satisfy all constraints"
                + " from the set of all forms that satisfy the content area constraints...");
        // The estimate runs for the sampling time in seconds; worker threads may still be running
        // after it returns, which is only logged.
        double[] results = densityCalculator.estimateDensityTimed(selectionNumber, constraints, spec, samplingTime, items);
        reportDensity(results, true /* statistical */);
        if (densityCalculator.isRunning()) {
            logger.info("Waiting for worker threads to complete");
        }
    }

    private static void reportDensity(double[] results) {
        reportDensity(results, false /* statistical */);
    }

    /**
     * results holds the estimate at index 0 and its error at index 1; a value of zero or less is
     * reported only as an upper bound below the error.
     */
    private static void reportDensity(double[] results, boolean statistical) {
        double value = results[0];
        double error = results[1];
        String name = statistical ? "Statistical density" : "Density";
        if (value > 0.0) {
            logger.info(name + " = " + value + " plus or minus " + error);
        } else {
            logger.info(name + " < " + error);
        }
        logger.info(name + " calculation is complete.");
    }

    /**
     * This is a subroutine of the main routine to compute density.
     */
    private void calculateDensityOfAllForms(SelectionConstraint maxOverlap, List<StatisticalConstraint> constraints, Blueprint spec, Set<Item> items) {
        getSelectionEngine().makeFixed();
        DensityEstimator densityCalculator = getSelectionEngine().getDensityEstimator();
        logger.info("Calculating density of forms that satisfy all constraints"
                + " from the set of all forms (with the correct number of items)...");
        double[] results = densityCalculator.estimateDensity(selectionNumber, maxOverlap, constraints, spec, items);
        reportDensity(results);
    }

    /**
     * Creates the {@link pearson.buffers.Formatter} instance.
     *
     * @param outputFile The {@link File} object identifying the output file (affects which type is created).
     * @return the {@link pearson.buffers.Formatter} instance.
     */
    private Formatter<Item> createItemWriter(File outputFile) {
        // set up the item writer
        return outputFile.getAbsolutePath().endsWith("xml") ?
                new TemplateFormatter<Item>(TemplateType.QTI_ITEM, getSelectionEngine().getMessageQueue()) :
                new TextFormatter();
    }

    /**
     * Process the item pool specifications.
     *
     * @return {@code true} if an item pool text file should be generated from an item pool specification.
     */
    private boolean processItemPoolSpec() {
        if (itemPoolSpecFile == null) {
            return false;
        } else if (itemPoolSpecFile.isDirectory()) {
            // A directory is rejected before any stream is opened.
            throw new IllegalArgumentException(String.format("Item pool specification file [%s] was a directory; expected regular file.", itemPoolSpecFile.getAbsoluteFile().getAbsolutePath()));
        }

        ItemPoolBuilder builder = null;
        try {
            // First, we'll read the specification and create the builder from the file:
            InputStream specificationStream = new FileInputStream(itemPoolSpecFile);
            Formatter<Item> itemWriter = createItemWriter(outputSpecFile);
            builder = getSelectionEngine().parseItemPool(specificationStream, itemWriter);
        } catch (FileNotFoundException exception) {
            logger.error("FileNotFoundException: " + exception.getMessage());
            // If the specification cannot be opened the process exits, so builder is never null at
            // the write below.
            System.exit(1);
        }
        try {
            // Second, we'll use the builder to create the item pool description text:
            builder.write(new FileOutputStream(outputSpecFile));
        } catch (IOException exception) {
            logger.error("IOException: " + exception.getMessage());
            System.exit(1);
        } catch (SAXException exception) {
            logger.error("SAXException: " + exception.getMessage());
            System.exit(1);
        } catch (XPathExpressionException exception) {
            logger.error("XPathExpressionException: " + exception.getMessage());
            System.exit(1);
        } catch (ParserConfigurationException exception) {
            logger.error("ParserConfigurationException: " + exception.getMessage());
            System.exit(1);
        }
        return true;
    }

    /**
     * Prints usage information to System.out.
     */
    private static void printUsage() {

        String usage;
        usage = "Usage: java com.dorlera.exam.geck.ConsoleApplication [-options] [-generateItemPool < file path> -itemPoolOutputFile < file path> -g -log <filename>]"
                + lineSeparator
                + " | [-specificationFileName specificationXMLFileName -itemPoolFileName itemPoolFileName -formOutputFileName formOutputFileName -selectionNumber selectionNumber -g -log <filename>]"
                + lineSeparator
                + " | [-specificationFileName specificationXMLFileName -itemPoolFileName itemPoolFileName -selectionNumber selectionNumber -calculateDensity <samplingTimeInSeconds> [-inRatioToCASat] -g -log <filename>]"
                + lineSeparator
                + lineSeparator
                + "where"
                + lineSeparator
                + " -g enables debug logging"
                + lineSeparator
                + " -log writes a log file rather than just printing to the console"
                + lineSeparator
                + " -generateItemPool is the path to an item pool specification file. When this argument is supplied, the only action this program will take is to generate the item pool, other "
                + "arguments (except for -itemPoolOutputFile) will be ignored."
                + lineSeparator
                + " -itemPoolOutputFile is the path to the file where the generated item pool file is to be written. This is an optional argument and when not supplied will default to the user's "
                + "current working directory. "
                + lineSeparator
                + " -previouslySeenItemsFile is the path to the file containing a list of previously seen items. "
                + lineSeparator
                + " specificationXMLFileName is a file that specifies the LOFT section properties"
                + lineSeparator
                + " itemPoolFileName         is a file containing the item pool"
                + lineSeparator
                + " formOutputFileName       is the name of the output file that will contain the generated form"
                + lineSeparator
                + " selectionNumber          is the number of items to be selected for the form"
                + lineSeparator
                + " samplingTimeInSeconds    is the number of seconds to be spent in calculating the density.  The larger, the more accurate the density estimate.  At *least* 60 seconds is recommended."
                + lineSeparator
                + " -inRatioToCASat          means to calculate density assuming the content area constraints are satisfied"
                + lineSeparator
                + "and where options include:"
                + lineSeparator
                + "-v turns on constraint validations"
                + lineSeparator
                + "-xmlM <fileName -> writes a structured XML file containing messages whose priorities are higher than TRACE and DEBUG."
                + lineSeparator
                + " -? -help -h  print this help message" + lineSeparator + "Note that when the -generateItemPool";
        System.out.println(usage);
        ItemPoolTextParser.printFormatHelp();
    }

    /**
     * Determines whether to show usage based on flags in the argument list.
     *
     * @param arguments The command-line arguments.
     * @return {@code true} if usage should be displayed.
     */
    private static boolean shouldShowUsage(String[] arguments) {

        // Item pool generation and the satisfiability check bypass the minimum argument count, so
        // they can run with fewer than eight arguments.
        boolean isGenerateItemPool = Arrays.asList(arguments).contains("-generateItemPool");
        boolean isCheckSatisfiability = Arrays.asList(arguments).contains("-checkSatisfiability");
        // The length test comes first, so arguments[0] is read only when there are at least eight
        // arguments; an empty array shows usage rather than throwing.
        boolean isTooFewArguments =
                ((arguments.length < 8) || "-?".equals(arguments[0].trim()) || "-help".equals(arguments[0].trim())
                        || "-h".equals(arguments[0].trim()));

        if (!isGenerateItemPool && !isCheckSatisfiability && isTooFewArguments) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs the validations and makes sure there are no validation errors. Errors and fatal messages encountered are
     * converted to log messages and result in {@code false} being returned.
     *
     * @param selectionSize The selection number; the number of items in the forms to be tested.
     * @return {@code true} if validation completes without errors; {@code false} if errors are encountered.
     */
    private boolean validateConstraints(int selectionSize) {
        int errCount;
        FormValidator validator = getSelectionEngine().getSelectionSource().getValidator();
        // Fast validations always run, on their own or as the first part of the sampling-time
        // validation, which with the error counting runs only when constraint validation is enabled.
        if (!validateConstraints) {
            validator.runFastValidations();
        } else {
            validator.validateWithSamplingTime(selectionSize);
            errCount = 0;
            for (Message msg : validator.getValidationMessages()) {
                Priority pri = msg.getPriority();
                // Only ERROR and FATAL messages count; warnings and lower priorities are ignored.
                if (Priority.ERROR.equals(pri) || Priority.FATAL.equals(pri)) {
                    if (Priority.ERROR.equals(pri)) {
                        logger.error(msg.getText());
                    } else {
                        logger.fatal(msg.getText());
                    }
                    errCount++;
                }
            }
            if (errCount > 0) {
                logger.error(
                        String.format("[%d] validation error%s encountered. Terminating.",
                                errCount, ((1 == errCount) ? " was" : "s were"))
                );
                return false;
            }
        }
        return true;
    }

    public int getRunsPerCandidate() {
        return runsPerCandidate;
    }

    public int getCandidateCount() {
        return candidateCount;
    }

    @Override
    void configure(String[] arguments) {

        super.configure(arguments);

        // The option parser getters do not match the fields they fill by name; the mapping here
        // decides which command line value lands in which field, so change both sides together.
        formOutputFileName = getOptionParser().getItemPoolFileName();

        // these options are specific to the ConsoleApplication class
        itemPoolSpecFile = getOptionParser().getItemPoolFile();
        outputSpecFile = getOptionParser().getWorkingDirectory();
        messageLogFile = getOptionParser().getOutputFile();
        // Density calculation and the content area ratio mode are read from the parser's verbose
        // and quiet flags.
        calculateDensity = getOptionParser().isVerbose();
        inRatioToContentAreaSat = getOptionParser().isQuiet();
        selectionNumber = getOptionParser().getThreadCount();
        validateConstraints = getOptionParser().isStrict();
        previouslySeenItemsFile = getOptionParser().getLabel();
        checkSatisfiability = getOptionParser().isFixed();
        // Runs per candidate defaults to zero when unset, in which case each candidate gets no
        // forms.
        runsPerCandidate = getOptionParser().getMinimumSelection();
        candidateCount = getOptionParser().getMaximumSelection();
    }


}
