/*
 * Holds the exam-wide state for one delivery: timing settings, the shared random source, the
 * runtime exam tree, reporting groups and the nodes whose time ran out. The constructor only
 * stores collaborators. configure(Random) does the real setup: it seeds the shared random, reads
 * the exam content, validates it, loads the runtime tree onto the sequencer stack and wires
 * reporting groups and timing. configure must come first, because getRuntimeExam, getTitle and
 * getVersion return null until it has run. Because ConfigurableRandom rejects a second configure,
 * a second call to this method fails at its first step.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.accommodation.ActionCallback;
import pearson.delivery.ExamInfo;
import pearson.delivery.ExamReviewType;
import pearson.exam.TimeRemainingListener;
import pearson.ordering.MaxSelectCountCalculator;
import pearson.timing.TimeRemainingSource;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BankType;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.NamedResource;
import vue.exam.driver.control.sequencing.SequenceStack;
import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.ui.controller.InputMethodController2;

public final class AssessmentImpl implements TimeRemainingSource, ExamState {
	private final static Category LOG = Logger.getLogger(AssessmentImpl.class);
	
	private final ActionCallback accommodationController;
	/**
	 * Fixed total adjustment as passed in; durationAdjustmentRemaining below starts at the same
	 * value and is the one callers draw down.
	 */
	private final long durationAdjustment;
	private final double examTimeMultiplier;
	private final ExamInfo examInfo;
	private final long durationOverride;
	/**
	 * Starts false; only setDurationOverrideConsumed changes it.
	 */
	private boolean durationOverrideConsumed;
	private long durationAdjustmentRemaining;
	private final InputMethodController2 inputContextController;
	private final ProviderLoader loader;
	private final ConfigurableRandom random;
	/**
	 * Filled by configure in the order the content lists the groups; getReportingGroup searches it
	 * in that order.
	 */
	private final List<ResultSource> reportingGroups = new ArrayList<ResultSource>();
	private RuntimeNode runtimeExam;
	private final SequenceStack sequencerStack;
	/**
	 * Guarded by synchronizing on the set itself in add and remove; configure hands this same set
	 * to the timing notifier.
	 */
	private final Set<TimeRemainingListener> timeRemainingListeners = 
			new HashSet<TimeRemainingListener>();
	/**
	 * Nodes recorded by recordTimeout; hasExpired treats them and all their descendants as
	 * expired.
	 */
	private final Collection<RuntimeNode> timeoutNodes =
			new ArrayList<RuntimeNode>();
	private final TransactionalSystem system;
	private String title;
	private final ContentRepository store;

	public AssessmentImpl(
			ExamInfo exam,
			long overrideDurationSeconds,
			long adjustDuration,
			double timeMultiplier,
			ContentRepository store,
			ProviderLoader loader, 
			SequenceStack stack,
			TransactionalSystem system, 
			ConfigurableRandom random,
			ActionCallback accommodationController,
			InputMethodController2 inputContextMgr) {
		super();
		Validator.requireNonNull("examInfo", exam);
		Validator.requireNonNull("store", store);
		Validator.requireNonNull("loader", loader);
		Validator.requireNonNull("stack", stack);
		Validator.requireNonNull("system", system);
		Validator.requireNonNull("random", random);
		Validator.requireNonNull("accommodationController", accommodationController);
		Validator.requireNonNull("inputContextController", inputContextMgr);
		
		this.random = random;
		
		examInfo = exam;
		durationOverride = overrideDurationSeconds;
		durationAdjustment = adjustDuration;
		durationAdjustmentRemaining = adjustDuration;
		examTimeMultiplier = timeMultiplier;
		this.store = store;
		this.loader = loader;
		sequencerStack = stack;
		this.system = system;
		this.accommodationController = accommodationController;
		this.inputContextController = inputContextMgr;
		return;
	}

	@Override
	public final void addTimeRemainingListener(TimeRemainingListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}
		
		// The duplicate check and the insert share one lock so two threads cannot both add the
		// same listener; a duplicate raises IllegalArgumentException.
		synchronized (timeRemainingListeners) {
			if (timeRemainingListeners.contains(listener)) {
				throw new IllegalArgumentException(
						"Null: listener previously added");
			}
			
			timeRemainingListeners.add(listener);
		}
		
		return;
	}

	@Override
	public final void configure(Random r) {
		Validator.requireNonNull("random", r);
		try {
			// The shared random is configured before the exam is read, because reading and loading
			// the exam may draw from it.
			random.configure(r);
			ContentNode runtimeSource = store.readExam(examInfo.getName(), r);
			if (runtimeSource == null) {
				throw new IllegalArgumentException("No such exam:" + examInfo.getName());
			}

			AccessMode viewMode = 
				AccessMode.valueFromString((String)runtimeSource.getAttribute(AttributeKey.VIEW_MODE));
			ExamReviewType reviewType = examInfo.getStartupFileReviewType();
			// A CANDIDATE view mode is allowed only with no review type or an undefined one. Any
			// other pairing shows a dialog and then aborts configuration.
			if (viewMode == AccessMode.CANDIDATE &&
					(ExamReviewType.NO_REVIEW != reviewType && ExamReviewType.NOT_DEFINED != reviewType)) {
				String fmt = "Combination of ViewMode [%s] and ReviewType of [%s] not permitted.";
				String msg = String.format(fmt, viewMode.name(), reviewType.name());
				JOptionPane.showMessageDialog(null, msg);
				throw new RuntimeException(msg);
			}
			
			
			ContentNode[] accoms = (ContentNode[])runtimeSource.getAttribute(AttributeKey.ACCOMMODATIONS);
			accommodationController.configure(accoms);

			MaxSelectCountCalculator mscc = new MaxSelectCountCalculator();
			mscc.setMaxSelectCount(runtimeSource);
			
			title = (String)runtimeSource.getAttribute(AttributeKey.TITLE);
			// Title fallback chain: the exam node's TITLE attribute, then the exam info title,
			// then the node name, and finally the empty string. A null or empty value at each step
			// moves to the next, so the result is never null after configure.
			if (title == null || title.isEmpty()) {
				title = examInfo.getTitle();
				if (title == null || title.isEmpty()) {
					title = runtimeSource.getName();
					if (title == null || title.isEmpty()) {
						title = "";
					}
				}
			}
			
			StringBuilder msgBuf = new StringBuilder();
			MetadataRecord[] mrecs = store.readMetadata(MetadataType.COMPILER_VERSION, null);
			// Only the first compiler-version record is logged when several exist.
			if (mrecs.length > 0) {
				msgBuf.append("compiledWith=\"").append(mrecs[0].getName()).append("\", ");
			}
			
			msgBuf.append("examName=\"").append(examInfo.getName()).append("\", ");
			msgBuf.append("examForm=\"").append(runtimeSource.getName()).append("\"");
			LOG.info("Exam Info: " + msgBuf);

			mrecs = store.readMetadata(MetadataType.EXCLUDED_DRIVERS, null);
			// A record whose name matches the ATHENA bank type constant marks the content as
			// unsupported, and loading stops.
			for (MetadataRecord mrec : mrecs) {
				if (mrec.getName().equals(BankType.ATHENA.name())) {
					throw new IllegalArgumentException("This dat file has content that is " +
							"not supported in " + BankType.ATHENA + ".");
				}
			}
			
			msgBuf = new StringBuilder();
			
			NamedResource objectBanks[] = store.listOpenObjectBanks();
			for (NamedResource objectBank : objectBanks) {
				mrecs = store.readMetadata(MetadataType.COMPILER_VERSION, objectBank);
				if (mrecs.length != 0) {
					// The separator goes in only between banks that contributed an entry, so banks
					// without compiler metadata leave no stray commas.
					if (msgBuf.length() != 0) {
						msgBuf.append(", ");
					}
					
					msgBuf.append("objectBankName=\"").append(objectBank.getName()).append("\", ");
					msgBuf.append(" compiledWith=\"").append(mrecs[0].getName()).append("\"");
				}
			}
			
			// Logged whenever any object bank is open, even if none had compiler metadata and the
			// message is empty.
			if (objectBanks.length > 0) {
				LOG.info("Object Bank Info: " + msgBuf);
			}
			
			Boolean useInputFilteringInEntireSession =
				(Boolean) runtimeSource.getAttribute(AttributeKey.INPUT_METHODS_ENABLED);
			// Unboxing requires the INPUT_METHODS_ENABLED attribute to be present; a null value
			// would throw NullPointerException here.
			if (useInputFilteringInEntireSession) {
				inputContextController.setExamSupportsInputMethods();
			}
			
			runtimeExam = loader.load(null, runtimeSource);
			// A new stack level is pushed before the exam is activated on it, with the starting
			// cursor taken from the exam's SelectionState provider.
			sequencerStack.push();
			sequencerStack.activateAssessment(runtimeExam,
					runtimeExam.getServiceProvider(SelectionState.class)
					.getCursor());
			
			ContentNode[] reportingNodes = (ContentNode[]) runtimeSource
					.getAttribute(AttributeKey.REPORTING_GROUPS);
			
			if (reportingNodes != null) {
				for (ContentNode path : reportingNodes) {
					ReportingGroup rg = (ReportingGroup) loader
							.load(SystemComponentKey.REPORTING_GROUP
									.getName());
					// Each group is loaded as a separate component, given its content and the
					// runtime exam as owner, and activated before it becomes visible through the
					// getters.
					rg.configureContent(path).configureOwner(runtimeExam)
							.activate();
					reportingGroups.add(rg);
				}
			}
			
			TimingProvider timing = runtimeExam.getServiceProvider(TimingProvider.class);
			// Registered last so timing events only start reaching listeners once the exam and its
			// reporting groups exist.
			timing.addTimingListener(new TimeRemainingNotifier(sequencerStack,
					system, timeRemainingListeners));
			return;
		} catch (ContentException2 e) {
			// Content read failures are rethrown unchecked, so callers of configure see a
			// RuntimeException whose cause is the content error.
			throw new RuntimeException("Error creating runtime exam", e);
		}
	}

	@Override
	public final List<ResultSource> getAllReportingGroups() {
		// Callers get a read-only view, so groups can only be added by configure.
		return Collections.<ResultSource> unmodifiableList(reportingGroups);
	}

	@Override
	public final long getDurationAdjustment() {
		return durationAdjustment;
	}

	@Override
	public final long getDurationAdjustmentRemaining() {
		return durationAdjustmentRemaining;
	}

	@Override
	public final long getDurationOverride() {
		return durationOverride;
	}

	@Override
	public final ExamInfo getExamInfo() {
		return examInfo;
	}

	@Override
	public final Random getRandom() {
		return random;
	}

	@Override
	public final ResultSource getReportingGroup(String reportingGroupName) {
		Validator.requireNonNull("name", reportingGroupName);
		// Linear search by identity. The first match wins if names repeat, and null is returned
		// when none match.
		for (ResultSource reportingGroup : reportingGroups) {
			if (reportingGroup.getIdentity().equals(reportingGroupName)) {
				return reportingGroup;
			}
		}
		return null;
	}

	@Override
	public final RuntimeNode getRuntimeExam() {
		return runtimeExam;
	}

	@Override
	public final SequenceStack getSequencerStack() {
		return sequencerStack;
	}

	@Override
	public final double getExamTimeMultiplier() {
		return examTimeMultiplier;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getVersion() {
		if (runtimeExam == null) {
			return null;
		}
		
		return runtimeExam.getVersion();
	}

	@Override
	public final boolean hasExpired(RuntimeNode node) {
		boolean result = false;
		
		// A node counts as expired if it was recorded itself or lies under any recorded node; for
		// example, recording a section makes every item below it expired.
		if (timeoutNodes.contains(node)) {
			result = true;
		} else {
			for (RuntimeNode item : timeoutNodes) {
				if (node.descendantOf(item)) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}

	@Override
	public final boolean isAbandoned() {
		// Abandoned means the sequencer stack reports a positive abandoned count.
		if (getSequencerStack() != null)
		{
			if (getSequencerStack().getAbandoned() > 0)
			{
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public final boolean isDurationOverrideConsumed() {
		return durationOverrideConsumed;
	}
	

	@Override
	public final void recordTimeout(RuntimeNode node) {
		Validator.requireNonNull("node", node);
		// The same node may be recorded more than once; hasExpired gives the same answer either
		// way.
		timeoutNodes.add(node);
		return;
	}

	@Override
	public final void removeTimeRemainingListener(
			TimeRemainingListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}
		
		// Removing a listener that was never added is silently ignored.
		synchronized (timeRemainingListeners) {
			timeRemainingListeners.remove(listener);
		}
		
		return;
	}

	@Override
	public final void setDurationAdjustmentRemaining(long newVal) {
		durationAdjustmentRemaining = newVal;
	}

	@Override
	public final void setDurationOverrideConsumed(boolean flag) {
		durationOverrideConsumed = flag;	
	}
}
