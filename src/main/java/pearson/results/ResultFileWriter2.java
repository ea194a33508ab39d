/*
 * Assembles an INI-style result file from a delivered exam and writes it to disk. write first
 * walks the journal's item entries with recorded outcomes, wrapping each item and building a tree
 * of numbered group nodes. It then gathers distinct objectives, maps definition paths to record
 * numbers, and runs the section builders. Next it adds the item history, events, comments, time
 * adjustments and review screen data, each only when it has rows. Finally it renames any existing
 * result file aside, writes the new file and deletes the backup.
 */
package pearson.results;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.audit.AuditField;
import pearson.audit.AuditRecord;
import pearson.audit.AuditServiceProvider;
import pearson.delivery.Delivery;
import pearson.event.EventRecord;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.IniFile;
import pearson.ini.Record;
import pearson.history.EventHistory;
import pearson.navigation.ItemState;
import pearson.response.IdentifiedText;
import pearson.xmd.ExamRecordFile;
import pearson.xmd.ResultFile;
import pearson.exchange.CandidateSection;
import pearson.exchange.CustomDefinitionBuilder;
import pearson.exchange.DefinitionDataWriter;
import pearson.exchange.ExamSectionBuilder;
import pearson.exchange.PrimaryAddressSection;
import pearson.exchange.SectionWriter;
import pearson.timing.TimeAdjustment;
import pearson.timing.TimingProvider;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.util.FileUtil2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewEntry;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * write fills the collections below in place and never clears them, so each instance should serve
 * a single write call.
 */
final class ResultFileWriter2 implements Writable {
	private static final Category logger = Logger
			.getLogger(ResultFileWriter2.class);
	/**
	 * ItemHistory columns after Timestamp follow AuditField's declaration order, because EnumMap
	 * iterates by key ordinal whatever the put order below. Headers and row values use the same
	 * iteration, so they stay aligned.
	 */
	private static final Map<AuditField, String> auditFieldLabels = new EnumMap<AuditField, String>(
			AuditField.class);
	private static final DateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH.mm.ss.SSS");
	private final EventHistory eventLog;

	private final ExamState examProvider;
	private final Map<String, Integer> pathIndex = new HashMap<String, Integer>();
	private final Delivery settings;
	/**
	 * Items with recorded outcomes, in journal order; read by buildItemHistory and
	 * buildUserComments and handed to EntryOrderComparator through this.
	 */
	final List<ItemWrapper> items = new LinkedList<ItemWrapper>();
	private final Journal sequence;
	/**
	 * One group node per runtime node that owns a recorded item, or is a non-root ancestor of one;
	 * the node's index fills the section column in review and adjustment rows.
	 */
	private final Map<RuntimeNode, ProviderTreeNode> groupStates = new HashMap<RuntimeNode, ProviderTreeNode>();
	private final Collection<IdentifiedText> objectives = new LinkedList<IdentifiedText>();

	/**
	 * Zero-based position of each objective in objectives, assigned when it is first seen.
	 */
	private final Map<IdentifiedText, Integer> objectiveIndex = new HashMap<IdentifiedText, Integer>();
	private final IniFile exchangeFile;
	private final File resultFile;
	private final Collection<ProviderTreeNode> groupStateList = new LinkedList<ProviderTreeNode>();
	private final ExamRecordFile dataFiles;

	/**
	 * The caller's builders come first, then the five standard ones; sections are added in this
	 * order.
	 */
	private final List<SectionWriter> sectionBuilders;
	private final FileAccess fileFactory;
	static {
		auditFieldLabels.put(AuditField.EXAM_STATE, "ExamState");
		auditFieldLabels.put(AuditField.GUID, "GUID");
		auditFieldLabels.put(AuditField.RESPONSE, "response");
		auditFieldLabels.put(AuditField.ALT_RESPONSE, "AltResponse");
		auditFieldLabels.put(AuditField.IS_CORRECT, "IsCorrect");
		auditFieldLabels.put(AuditField.TIME_SECONDS, "Time");
		auditFieldLabels.put(AuditField.WEIGHT, "Weight");
		auditFieldLabels.put(AuditField.TIME_MILLESECONDS, "X-ItemTime");
		auditFieldLabels.put(AuditField.COMMENT_TIME, "X-CommentTime");
		auditFieldLabels.put(AuditField.PLOT_TIME, "X-PlotTime");
		auditFieldLabels.put(AuditField.THETA, "X-Theta");
		auditFieldLabels.put(AuditField.SEM, "X-SEM");
	}

	ResultFileWriter2(ExamRecordFile recordFile, File outFile,
			Delivery deliverySettings, ExamState examState,
			Journal deliverySequence, EventHistory events,
			List<SectionWriter> additionalBuilders, FileAccess factory) {
		dataFiles = recordFile;
		resultFile = outFile;
		settings = deliverySettings;
		examProvider = examState;
		sequence = deliverySequence;
		eventLog = events;
		fileFactory = factory;
		List<SectionWriter> builders = new ArrayList<SectionWriter>(
				additionalBuilders);

		builders.add(new CandidateSection(recordFile));
		builders.add(new CustomDefinitionBuilder(recordFile));
		builders.add(new DefinitionDataWriter(recordFile));
		builders.add(new ExamSectionBuilder(recordFile));
		builders.add(new PrimaryAddressSection(recordFile));
		sectionBuilders = builders;
		// Every section built later is attached to this document, which is named after the output
		// file and shaped by ResultFile.RESULT_STRUCTURE.
		exchangeFile = new IniFile(outFile.getName(), "xmd-results",
				ResultFile.RESULT_STRUCTURE);
	}

	/**
	 * Returns null for an empty history, so write adds no Events section; otherwise rows are named
	 * 1, 2, 3 in history order, with six fields each.
	 */
	private DataSection buildEventsSection() {
		Collection<EventRecord> events = eventLog.getEvents();

		if (events.isEmpty()) {
			return null;
		}

		DataSection b = new DataSection(exchangeFile, "Events", "NEntries",
				ResultFile.EVENT_KEYS);
		int index = 1;

		try {
			for (EventRecord r : events) {
				String[] flds = new String[6];

				flds[0] = r.getTimeStamp();
				flds[1] = r.getComponentType();
				flds[2] = r.getComponentName();
				flds[3] = r.getTrigger();
				flds[4] = r.getEventCode();
				flds[5] = r.getEventData();
				b.addRecord(String.valueOf(index), flds);
				index++;
			}
		}

		catch (Exception e) {
			throw new RuntimeException("Failed writing [Events] section", e);
		}

		return b;
	}

	@SuppressWarnings("unchecked")
	private DataSection buildItemHistory() {
		// One column per audit label plus the leading Timestamp, so the 12 labels give 13 columns.
		List<String> columns = new ArrayList<String>(
				(auditFieldLabels.values().size() + 1));

		columns.add("Timestamp");
		columns.addAll(auditFieldLabels.values());

		DataSection table = new DataSection(exchangeFile, "ItemHistory",
				"NEntries", columns
						.toArray(new String[columns.size()]));

		if (settings.getOperatingMode().isRescore()) {
			return table;
		}

		// Each audit record is mapped back to its item wrapper, so the comparator can order
		// records by item.
		Map<AuditRecord, ItemWrapper> itemMap = new HashMap<AuditRecord, ItemWrapper>(
				items.size() << 1);
		List<AuditRecord> records = new ArrayList<AuditRecord>(items.size() << 1);
		for (ItemWrapper wrapper : items) {
			SequenceItem item = wrapper.item;

			// The attribute is read before isPresented, so every recorded item's source node must
			// hold ITEM_HISTORY_ENABLED as a Boolean; a missing value throws NullPointerException
			// on unboxing.
			if (((Boolean) item.getOwner().getSourceNode()
					.getAttribute(AttributeKey.ITEM_HISTORY_ENABLED))
					.booleanValue() && item.isPresented()) {
				Map<?, ?> auditData = item.getOwner()
						.getServiceProvider(AuditServiceProvider.class)
						.getAuditData(item, false);
				List<AuditRecord> auditHistory = (List<AuditRecord>) auditData.get("auditHistory");

				if (auditHistory != null) {
					for (AuditRecord record : auditHistory) {
						itemMap.put(record, wrapper);
					}
					records.addAll(auditHistory);
				}
			}
		}

		// Records from all items are merged and sorted before numbering, so row names 1, 2, 3
		// follow the comparator's order, not item order.
		Collections.sort(records, new EntryOrderComparator(this, itemMap));

		Iterator<AuditRecord> iterator = records.iterator();
		AuditRecord record;
		int rowNumber = 1;

		while (iterator.hasNext()) {
			record = iterator.next();

			List<String> fields = new ArrayList<String>(columns.size());

			fields.add(timestampFormat.format(new Date(record.getTimestamp())));

			for (Map.Entry<AuditField, String> entry : auditFieldLabels.entrySet()) {
				Object value = record.getAuditData().get(entry.getKey());
				// A missing audit field becomes an empty string, so every row has exactly one
				// value per column.
				fields.add(value == null ? "" : String.valueOf(value));
			}

			try {
				table.addRecord(String.valueOf(rowNumber++), fields);
			} catch (FormatException ex) {
				throw new RuntimeException("Failed writing [ItemData] section",
						ex);
			}

		}

		return table;
	}

	/**
	 * Adds one row per review-start journal entry whose owner has a recorded outcome, and returns
	 * null when there are none.
	 */
	private DataSection buildReviewScreenData() {
		DataSection b = new DataSection(exchangeFile, "ReviewScreenData",
				"nReviewScreens", ResultFile.PLOT_KEYS);

		JournalEntry[] entries;

		entries = sequence.getEntries();

		for (JournalEntry entry : entries) {
			if (!isOutcomeRecorded2(entry)) {
				continue;
			}
			if ((entry.getAction() != ActionType.BEGIN_UNTIMED_REVIEW)
					&& (entry.getAction() != ActionType.BEGIN_TIMED_REVIEW)) {
				continue;
			}

			String[] flds = new String[b.fieldCount()];

			String idx = "";
			// Reviews owned by the exam root leave the section column empty; any other owner must
			// already be in groupStates from write.
			if (!examProvider.getRuntimeExam().equals(entry.getOwner())) {
				ProviderTreeNode state = groupStates.get(entry.getOwner());
				int i = state.index;
				idx = Integer.toString(i);
			}

			flds[0] = idx;

			ReviewEntry rentry = (ReviewEntry) entry;

			flds[1] = rentry.getType().toString();
			flds[2] = Long.toString(entry.getElapsedTime());
			flds[3] = Long.toString(entry.getMaxProcessingTime());

			try {
				// Names come from recordCount before the add, so rows are named 0, 1, 2, unlike
				// Events and ItemHistory, which start at 1.
				b.addRecord(String.valueOf(b.recordCount()), flds);
			} catch (FormatException ex) {
				throw new RuntimeException("Failed writing [ReviewScreenData] "
						+ "section", ex);
			}
		}

		if (b.recordCount() > 0) {
			return b;
		} else {
			return null;
		}
	}

	/**
	 * In rescore mode, rows are copied from the original result file; otherwise each adjustment in
	 * the timing provider's log becomes one row. Returns null when no rows result.
	 */
	private DataSection buildTimeAdjustments() {
		DataSection b = new DataSection(exchangeFile, "TimeAdjustmentData",
				"NAdjustments", new String[] { "timeStamp", "type", "source",
						"section", "adjustment", "actualAdjustment",
						"pageTime", "reviewTime", "commentTime",
						"durationAdjustment", "elapsedTimeAdjustment",
						"durationAdjustmentPool" });

		TimingProvider provider = examProvider.getRuntimeExam()
				.getServiceProvider(TimingProvider.class);
		List<TimeAdjustment> adjustmentLog = provider.getAdjustments();
		String[] flds;

		if (settings.getOperatingMode().isRescore()) {
			FileResultReader reader = new FileResultReader();
			File orig = new File(dataFiles.getResultsDir(),
					dataFiles.getResultsFile());
			ResultFile result;

			result = reader.read(orig);
			try {

				DataSection original;

				if ((original = result
						.findSection("TimeAdjustmentData")) != null) {
					// Only original rows whose section value matches a Section value in this
					// file's ItemData are kept. ItemData must therefore already be in
					// exchangeFile, and write runs the section builders before this method.
					Set<String> sectionNames = new HashSet<String>();
					Iterator<Record> sections = exchangeFile.findSection(
							"ItemData").recordIterator();
					int iSection = exchangeFile.findSection("ItemData")
							.indexOfField("Section");
					int origSection = original.indexOfField("section");

					while (sections.hasNext()) {
						sectionNames.add(sections.next().getValue(iSection));
					}

					for (int x = 0; x < original.recordCount(); x++) {

						if (sectionNames.contains(original.getRecordAt(x)
								.getValue(origSection))) {
							b.addRecord(original.getRecordAt(x).getName(),
									original.getRecordAt(x).getValues());
						}
					}
				}
			} catch (FormatException ex) {
				throw new RuntimeException(
						"Failed copying TimeAdjustmentData from original result file "
								+ result.getName(), ex);
			}
		} else {
			try {
				for (TimeAdjustment adjustment : adjustmentLog) {
					ProviderTreeNode source = null;

					// Adjustments owned by the provider's own node, or by an owner with no group
					// node, leave the section column empty.
					if (provider.getOwner().equals(adjustment.getOwner())) {
						source = null;
					} else {
						source = groupStates.get(adjustment.getOwner());
					}

					flds = new String[b.fieldCount()];
					flds[0] = String.valueOf(adjustment.getTimeStamp());
					flds[1] = adjustment.getType().toString();
					flds[2] = adjustment.getSource().toString();
					flds[3] = source != null ? Integer.toString(source.index) : "";
					flds[4] = Long.toString(adjustment.getAdjustment());
					flds[5] = Long.toString(adjustment.getActualAdjustment());
					flds[6] = Long.toString(adjustment.getItemTime());
					flds[7] = Long.toString(adjustment.getPreScoreReviewTime());
					flds[8] = Long.toString(adjustment.getCommentTime());
					flds[9] = Long.toString(adjustment.getDurationAdjustment());
					flds[10] = Long.toString(adjustment
							.getElapsedTimeAdjustment());
					flds[11] = Long.toString(adjustment
							.getDurationAdjustmentPool());

					b.addRecord(String.valueOf(b.recordCount()), flds);
				}

			} catch (FormatException ex) {
				throw new RuntimeException(
						"Failed writing [SectionData] section", ex);
			}
		}

		if (b.recordCount() > 0) {
			return b;
		} else {
			return null;
		}
	}

	/**
	 * One row per item with a non-empty comment, named by the item's identity rather than by a
	 * counter; returns null when no item has a comment.
	 */
	private DataSection buildUserComments() {
		DataSection table = new DataSection(exchangeFile, "UserComments",
				"NComments", new String[] { "Source", "Item", "Comment" });

		for (ItemWrapper wrapper : items) {
			SequenceItem item = wrapper.item;
			String comment = item.getComment();

			if ((comment != null) && (comment.length() > 0)) {
				String[] flds;

				flds = new String[table.fieldCount()];
				flds[0] = "Item";
				flds[1] = item.getIdentity();
				flds[2] = item.getComment();

				try {
					table.addRecord(item.getIdentity(), flds);
				} catch (FormatException ex) {
					throw new RuntimeException(
							"Failed writing [UserComments] section", ex);
				}
			}
		}

		if (table.recordCount() > 0) {
			return table;
		} else {
			return null;
		}
	}

	/**
	 * May return null; write treats a missing DefinitionData section as fatal.
	 */
	private DataSection readDefinitionData() {
		try {
			return dataFiles.findSection("DefinitionData");
		} catch (FormatException ex) {
			throw new RuntimeException(
					"Failed to read [DefinitionDataSection] section", ex);
		}
	}

	/**
	 * write also passes SequenceItem values here. Every owner must supply an ItemState provider,
	 * or this throws NullPointerException.
	 */
	private static boolean isOutcomeRecorded2(JournalEntry entry) {
		ItemState state = entry.getOwner().getServiceProvider(ItemState.class);

		return (state.isOutcomeRecorded());
	}

	/**
	 * Items and group nodes must exist before the build methods read them, and the file is written
	 * only after every section is attached.
	 */
	@Override
	public final void write() {
		// Group indexes start at 0 and follow first appearance in journal order; an ancestor is
		// numbered after the child that introduced it.
		int groupIndex = 0;

		for (SequenceItem item : sequence.getItemEntries()) {
			RuntimeNode node = item.getOwner();

			if (isOutcomeRecorded2(item)) {
				ItemWrapper wrapper = new ItemWrapper(item);

				items.add(wrapper);

				ProviderTreeNode tree;

				if (groupStates.containsKey(node)) {
					tree = groupStates.get(node);
				} else {
					tree = new ProviderTreeNode(node, groupIndex++);
					groupStateList.add(tree);
					groupStates.put(node, tree);

					ProviderTreeNode previous = tree;

					// add groups for ancestors not yet known, up to (excluding) the root
					for (RuntimeNode parent = node.getParent(); parent != null;) {
						// Example: the first item sits under section S, inside part P, inside root
						// R. S gets index 0, P gets 1 and takes S as a child, and R has no parent,
						// so the loop stops without a node for R. A later item under S2 in P
						// creates S2 with index 2, links it under the known P, and stops.
						if (groupStates.containsKey(parent)) {
							groupStates.get(parent).children.add(previous);
							break;
						} else {
							if (parent.getParent() == null) {
								break;
							}
							ProviderTreeNode parentTree = new ProviderTreeNode(parent, groupIndex++);
							groupStateList.add(parentTree);

							groupStates.put(parent, parentTree);

							parentTree.children.add(previous);

							previous = parentTree;

							parent = parent.getParent();
						}
					}
				}

				tree.entries.add(wrapper);
			}
		}

		Iterator<ItemWrapper> itemIterator = items.iterator();

		while (itemIterator.hasNext()) {
			Collection<IdentifiedText> objs = itemIterator.next().item.getObjectives();

			for (IdentifiedText t : objs) {
				// Duplicates are found through IdentifiedText equality, so distinct objectives get
				// indexes 0, 1, 2 in the order first seen.
				if (!objectives.contains(t)) {
					objectives.add(t);
					objectiveIndex.put(t, objectives.size() - 1);
				}
			}
		}

		DataSection def = readDefinitionData();

		if (def == null) {
			throw new RuntimeException(
					"Undefined [DefinitionDataSection] section");
		}

		int iPath = def.indexOfField("Path");

		Iterator<Record> iter = def.recordIterator();

		while (iter.hasNext()) {
			Record r = iter.next();

			// Record names must parse as integers; otherwise NumberFormatException aborts write
			// before any file is touched.
			pathIndex.put(r.getValue(iPath), Integer.parseInt(r.getName()));
		}

		for (SectionWriter builder : sectionBuilders) {
			// Each builder fills a fresh table bound to exchangeFile, and a table with no rows is
			// dropped.
			ExchangeFile exportTable = new ExchangeFile(exchangeFile,
					builder.getSectionName(), builder.getRecordCountField());

			builder.build(exportTable);
			if (exportTable.getRowCount() > 0) {
				exchangeFile.addSection(exportTable.getExchangeFileSection());
			}
		}

		DataSection itemHistory = buildItemHistory();

		if ((itemHistory != null) && (itemHistory.recordCount() > 0)) {
			exchangeFile.addSection(itemHistory);
		}

		DataSection eventLog;

		if ((eventLog = buildEventsSection()) != null) {
			exchangeFile.addSection(eventLog);
		}

		DataSection ucl;

		if ((ucl = buildUserComments()) != null) {
			exchangeFile.addSection(ucl);
		}

		DataSection adjustments;

		if ((adjustments = buildTimeAdjustments()) != null) {
			exchangeFile.addSection(adjustments);
		}

		DataSection screenData;

		if ((screenData = buildReviewScreenData()) != null) {
			exchangeFile.addSection(screenData);
		}

		File backupFile = null;

		// The existing file is renamed aside first, and the backup is deleted only after a
		// successful write and close, so a failure leaves the earlier file under its archive name.
		if (resultFile.exists()) {
			// rename if file exists
			backupFile = FileUtil2.renameAsArchiveWithPath(resultFile);

			if (backupFile == null) {
				// rename was attempted and failed.
				throw new RuntimeException("Failed to write result file '"
						+ resultFile + '\'');
			}
		}

		BufferedWriter writer = null;

		try {
			// The cast holds for EncodedFileFactory, whose writer is a BufferedWriter; a
			// FileAccess that returns another Writer type fails here with ClassCastException.
			writer = (BufferedWriter) fileFactory.getFileWriter(resultFile);

			exchangeFile.writeTo(writer);
		} catch (FormatException ex) {
			throw new RuntimeException("Failed writing result file", ex);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException("Failed to write result file '"
					+ resultFile + '\'', ex);
		} catch (IOException ex) {
			throw new RuntimeException("Failed writing result file", ex);
		} finally {
			if (writer != null) {
				try {
					// A close failure also aborts write, since closing flushes the buffered output
					// to the file.
					writer.close();
				} catch (IOException ex) {
					logger.error("Failed to close buffered writer: "
							+ ex.getMessage());
					throw new RuntimeException("Failed writing result file", ex);
				}
			}
		}

		FileUtil2.deleteFileIfExists(backupFile);
	}
}
