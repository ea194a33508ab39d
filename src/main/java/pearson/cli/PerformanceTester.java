/*
 * Times repeated form selections from the command line. main checks the argument count, configures
 * options, and confirms the item pool and specification files exist. It reads the pool once and
 * then, for trialCount trials, builds a fresh selection engine, loads constraints from the
 * specification file and selects. Any failure logs an error and exits with status 1. On success it
 * logs the mean seconds per trial and exits with status 0.
 */
package pearson.cli;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

import pearson.messages.Log4jMessageHandler;
import pearson.selection.DefaultExclusionFilter;
import pearson.selection.Item;

/**
 * used to run timing experiment
 */
public class PerformanceTester extends BaseApplication {
	
	/**
	 * Platform line separator, used to build the multi-line usage text.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Number of timed trials; configure sets it from the parsed attempts option.
	 */
	private int trialCount;

	public static void main(String[] args) {
		if (needsUsage(args)) {
			printUsage();
			System.exit(0);
		}
		
		final PerformanceTester performanceTester = new PerformanceTester();
		performanceTester.configure(args); 

		// The process exits before any timing if the item pool file fails requireFile.
		if (!requireFile(OptionKey.iPFN, performanceTester.getItemPoolFile())) {
			System.exit(1);
			return;
		}
		
		// The pool is read once through the engine present after configure, and the same item set
		// feeds every trial.
		final Set<Item> itemsToSelectFrom = performanceTester.getSelectionEngine().readItemPool(performanceTester.getItemPoolFile()).getItems();

		if (!requireFile(OptionKey.sFN, performanceTester.getSpecFileName())) {
			System.exit(1);
			return;
		}
		
		// The clock starts after file checks and pool loading, so the measured time covers only
		// the trial loop.
		Date startTime = new Date();
		
		for (int i = 0; i < performanceTester.trialCount; i++) {
			
			// A new engine each trial means no state from an earlier selection reaches the next
			// one.
			performanceTester.setSelectionEngine(new SelectorContextImpl());
			performanceTester.getSelectionEngine().addMessageHandler(new Log4jMessageHandler());
			performanceTester.getSelectionEngine().setEligibilityFilter(new DefaultExclusionFilter());
			performanceTester.getSelectionEngine().setRandom(new Random());
			
			performanceTester.getSelectionEngine().addItems(itemsToSelectFrom);
			// setSelectionNumber receives getSamplingTime(), while select below receives
			// getSelectionNumber().
			performanceTester.getSelectionEngine().setSelectionNumber(performanceTester.getSamplingTime());
			
			// The specification file is opened again each trial because each fresh engine reads
			// its constraints from its own stream.
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(performanceTester.getSpecFileName());
			} catch (FileNotFoundException e) {
				logger.error(performanceTester.getSpecFileName() + " file not found: " + e.getMessage());
				System.exit(1);
				return;
			}
			performanceTester.getSelectionEngine().setConstraints(fileInputStream);
			performanceTester.getSelectionEngine().makeFixed();
			
			List<?> items = null;
			try {
				items = performanceTester.getSelectionEngine().select(performanceTester.getSelectionNumber());
			} catch (Exception e) {
				logger.error(e);
				System.exit(1);
				return;
			}
			// A null result counts as a failed selection and ends the run with status 1.
			if (items == null) {
				logger.error ("A selection could not be made.");
				System.exit(1);
			}
			
		}

		final Date endTime = new Date();
		double averageSelectionTime;
		// Elapsed milliseconds divided by trials, then by 1000. For example, 12000 ms over 4
		// trials gives 3000 ms, which is 3.0 seconds. A trialCount of 0 divides by zero in double
		// arithmetic, giving Infinity or NaN rather than an exception.
		averageSelectionTime = (double) (endTime.getTime() - startTime.getTime()) / (double) (performanceTester.trialCount) / 1000d;
		logger.info("Form generation time took, on average, " + averageSelectionTime + " seconds.");
		System.exit(0);
	}

	
	@Override
	void configure(String[] args) {
		super.configure(args);
		// super.configure must run first so that getOptionParser holds the parsed arguments.
		trialCount = this.getOptionParser().getMaxAttempts();
	}

	private static void printUsage() {
		// The text describes the switches main expects; it is printed when needsUsage returns
		// true.
		String usage = "Usage: java com.dorlera.exam.geck.PerformanceTesting [-options] [-specificationFileName specificationXMLFileName -itemPoolFileName itemPoolFileName -selectionNumber selectionNumber -trials trials -g -log <filename>]" + lineSeparator + ""
				+ lineSeparator + "where" + lineSeparator + " -g enables debug logging" + lineSeparator
				+ " -log writes a log file rather than just printing to the console" + lineSeparator
				+ " specificationXMLFileName is a file that specifies the LOFT section properties" + lineSeparator
				+ " itemPoolFileName         is a file containing the item pool" + lineSeparator
				+ " selectionNumber          is the number of items to be selected for the form" + lineSeparator
				+ " trials                   is the number of times to generate a form" + lineSeparator
				+ "and where options include:" + lineSeparator + " -? -help -h  print this help message" + lineSeparator;
		System.out.println(usage);
	}

	private static boolean needsUsage(String[] args) {
		// Usage is skipped only with at least 8 arguments and a first argument other than -?,
		// -help or -h. For example, 6 arguments, or 8 starting with -h, both print usage and exit
		// with status 0. args[0] is read only after the length test passes.
		if ((args.length >= 8)
				&& (!"-?".equals(args[0].trim()) && !"-help".equals(args[0].trim()) && !"-h".equals(args[0].trim())))
			return false;
		else
			return true;
	}

}
