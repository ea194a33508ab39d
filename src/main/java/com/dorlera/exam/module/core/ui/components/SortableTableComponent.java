/*
 * Shows a SortableTable inside a Swing panel and lets a markup controller highlight, strike
 * through and select in it. The setters inject the two XML parsers, the logger and the name, and
 * these must be in place before init. init parses the runtime and component configuration through
 * each parser's document context, builds the table model and the table, and lays them out.
 * applyRuntimeConfig later rebuilds only the table against the stored model. The inner
 * ComponentPanel forwards markup calls to whichever table is current, and release drops the panel,
 * table and layout until init runs again.
 */
package com.dorlera.exam.module.core.ui.components;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableConfigurationDocument;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.UIComponent;
import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupController;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

public final class SortableTableComponent implements UIComponent {

	/**
	 * Set by release and cleared by init; checkNotReleased reads it to reject calls made in
	 * between.
	 */
	private final AtomicBoolean released = new AtomicBoolean(false);
	
	private SimpleXMLParser componentConfigurationParser;

	/**
	 * Created by the first full init and reused by later applyRuntimeConfig calls; null after
	 * release.
	 */
	private SortableTableComponent.ComponentPanel panel;

	LoggingService logger;

	MarkupController markupController;

	private String componentName = "set on spring bean";

	private RuntimeConfiguration runtimeConfiguration;

	private SimpleXMLParser runtimeConfigurationParser;

	/**
	 * Replaced by each init and applyRuntimeConfig, and read by ComponentPanel on every markup
	 * call.
	 */
	SortableTable table;

	/**
	 * Non-null once laid out; init uses it to tell a first setup from a repeated one.
	 */
	private TablePanel tablePanel;

	/**
	 * Parsed from the component configuration during init; applyRuntimeConfig reuses it unchanged.
	 */
	private SortableTableModel tableModel;

	@Override
	public void applyRuntimeConfig(final String runtimeConfigurationString) {
		// A prior full init is required, since panel, tablePanel and tableModel are all
		// dereferenced below.
		checkNotReleased();

		// The document context is fetched before parse; the parser fills it, and the new
		// configuration is read from it afterwards.
		RuntimeConfigurationDocument runtimeConfigurationDocument = (RuntimeConfigurationDocument) runtimeConfigurationParser
				.getDocumentContext();
		runtimeConfigurationParser
				.parse(runtimeConfigurationString);
		runtimeConfiguration = runtimeConfigurationDocument
				.getRuntimeConfiguration();
		// Detaches the markup mouse listeners from the old table while it is still referenced,
		// then clears the old layout so layoutTable can add a fresh TablePanel.
		panel.release();
		panel.removeAll();
		panel.invalidate();
		tablePanel.removeAll();
		// Builds a new table from the new configuration and the model parsed at init, passing null
		// where init passes the saved ComponentState.
		table = SortableTable.make(null, runtimeConfiguration, tableModel, logger);
		layoutTable();
		// Reattaches the listeners to the new table, but only if configure has already run.
		panel.configureTableForMarkup();
	}

	private void checkNotReleased() {
		if (released.get()) {
			throw new IllegalStateException(getClass().getName()
					+ " already released.");
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public Collection<String> getFileResources() {
		return Collections.emptySet();
	}

	@Override
	public ComponentState getState() {
		return null;
	}

	@Override
	public void init(final String componentConfigurationString,
			final String runtimeConfigurationString,
			final ExamComponentListener listener, final ComponentState state) {

		// The component configuration must be non-null and the runtime configuration non-empty;
		// both parsers log during a full init.
		Validator.requireNonNull("componentConfigurationString",
				componentConfigurationString);
		Validator.requireNotEmpty("runtimeConfigurationString",
				runtimeConfigurationString);
		runtimeConfigurationParser.setLoggingEnabled(true);
		componentConfigurationParser.setLoggingEnabled(true);
		// Clearing the flag lets a released component be initialized again; release nulls
		// tablePanel, so that case takes the full path below.
		released.set(false);
		// A repeated init while still laid out only reapplies the runtime configuration; the
		// component configuration string, listener and state are ignored.
		if (tablePanel != null) {
			applyRuntimeConfig(runtimeConfigurationString);
			return;
		}
		try {
			
			final RuntimeConfigurationDocument runtimeConfigurationDocument = (RuntimeConfigurationDocument) runtimeConfigurationParser
					.getDocumentContext();
			final SortableTableConfigurationDocument sortableTableConfigurationDocument = (SortableTableConfigurationDocument) componentConfigurationParser
					.getDocumentContext();
			// The component name goes on both documents before either string is parsed.
			runtimeConfigurationDocument.setComponentName(componentName);
			sortableTableConfigurationDocument.setComponentName(componentName);
			runtimeConfigurationParser.parse(runtimeConfigurationString);
			runtimeConfiguration = runtimeConfigurationDocument
					.getRuntimeConfiguration();
			componentConfigurationParser.parse(componentConfigurationString);
			tableModel = sortableTableConfigurationDocument.getTableModel();
			// The table is created once the model exists; state is handed over so the table can
			// start from it.
			table = SortableTable.make(state, runtimeConfiguration, tableModel, logger);
			// The panel must exist before layoutTable adds the TablePanel to it.
			panel = new ComponentPanel();
			layoutTable();

		} catch (final Throwable e) {
			// Any Throwable, errors included, is logged with its stack trace at one frame per line
			// and rethrown as IllegalStateException.
			String stackTrace = "";
			for (final StackTraceElement traceElement : e.getStackTrace()) {
				stackTrace += traceElement.toString() + '\n';
			}
			logger.error(e.getMessage() + ' ' + stackTrace);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public List<ValidationFault> initHeadless(
			final String componentConfigurationString) {
		// This validation-only path parses the component configuration with parser logging off and
		// returns the parser's collected faults. A thrown exception is logged, not propagated, so
		// faults gathered before the failure are still returned; init turns logging back on.
		Validator.requireNotEmpty("componentConfigurationString",
				componentConfigurationString);
		checkNotReleased();
		componentConfigurationParser.setLoggingEnabled(false);
		try {
			final SortableTableConfigurationDocument sortableTableConfigurationDocument = (SortableTableConfigurationDocument) componentConfigurationParser
					.getDocumentContext();
			sortableTableConfigurationDocument.setComponentName(componentName);
			componentConfigurationParser.parse(componentConfigurationString);
		} catch (final Throwable t) {
			logger.error(t.getMessage());
		}
		return componentConfigurationParser.getFaults();
	}

	@Override
	public boolean isFixedHeight() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		// Needs a live table, so this is valid only between init and release.
		return table.getTableModel().isFixedWidth();
	}

	@Override
	public boolean isReleased() {
		return released.get();
	}

	@Override
	public boolean isViewedCompletely() {
		return true;
	}

	private void layoutTable() {
		// Builds a new TablePanel on each call; table and panel must already be set.
		tablePanel = new TablePanel();
		tablePanel.setLayout(new BorderLayout(0, 0));
		tablePanel.setOpaque(false);
		tablePanel.add(table, BorderLayout.CENTER);
		// The header is added separately above the table because the table sits directly in the
		// panel.
		if (table.getTableHeader() != null) {
			tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
		}
		tablePanel.setBorder(table.makeBorder());
		// BorderLayout.NORTH gives the table panel its preferred height instead of stretching it
		// to fill the component.
		panel.add(tablePanel, BorderLayout.NORTH);
		table.invokeRefreshTable();
	}
	
	@Override
	public void release() {
		released.set(true);
		// panel.release dereferences table to remove listeners, so it must run before table is
		// nulled below.
		if (panel != null) {
			panel.release();
			panel = null;
		}
		table = null;
		tablePanel = null;
		((SortableTableConfigurationDocument) componentConfigurationParser.getDocumentContext()).clear();
		runtimeConfiguration = null;
	}

	public void setComponentConfigurationParser(
			final SimpleXMLParser componentConfigurationParser) {
		this.componentConfigurationParser = componentConfigurationParser;
	}

	public void setLogger(final LoggingService logger) {
		this.logger = logger;
	}

	/**
	 * The name is copied onto the configuration documents by init and initHeadless, so it must be
	 * set before those calls.
	 */
	public void setName(final String name) {
		componentName = name;

	}

	public void setRuntimeConfigurationParser(
			final SimpleXMLParser runtimeConfigurationParser) {
		this.runtimeConfigurationParser = runtimeConfigurationParser;
	}

	/**
	 * This is the panel returned by getComponent. Each markup call is forwarded to the current
	 * table and then clears any existing selection.
	 */
	public final class ComponentPanel extends JPanel implements MarkupComponent {

		/**
		 * Created once per panel and reused across table rebuilds, so the same listener is removed
		 * and re-added.
		 */
		private final TableSelectionListener listener;

		/**
		 * Set by configure; until then configureTableForMarkup and release do nothing.
		 */
		private boolean		configured;

		private Color		selectionColor;

		/**
		 * Returns the underlying table instance.
		 * 
		 * @return The underlying table.
		 */
		public SortableTable getTable() {
			return table;
		}

		/**
		 * Constructs new instance of this class.
		 */
		ComponentPanel() {
			super(new BorderLayout());
			setOpaque(false);
			listener = new TableSelectionListener(SortableTableComponent.this);
		}

		@Override
		public void doLayout() {
			// Row heights are recomputed before the layout pass; table is null after release, so
			// the check skips it.
			if (table != null) {
				table.configureRowHeights();
			}
			super.doLayout();
		}

		@Override
		public void addHighlight(final Color backgroundColor,
				final MarkupRegion markupRegion) {
			table.addHighlight(backgroundColor, markupRegion);
			removeExistingSelection();
		}

		@Override
		public void addStrikethrough(final MarkupRegion markupRegion) {
			table.addStrikethrough(markupRegion);
			removeExistingSelection();
		}

		@Override
		public void changeHighlight(final Color backgroundColor,
				final MarkupRegion oldMarkupRegion,
				final MarkupRegion newMarkupRegion) {
			table.changeHighlight(backgroundColor, oldMarkupRegion,
					newMarkupRegion);
			removeExistingSelection();
		}

		@Override
		public void changeStrikethrough(final MarkupRegion oldMarkupRegion,
				final MarkupRegion newMarkupRegion) {
			table.changeStrikethrough(oldMarkupRegion, newMarkupRegion);
			removeExistingSelection();
		}

		@Override
		public void configure(final MarkupController markupController,
				final Color overlapColor, final boolean tentativeMode,
				final boolean eraseMode) {
			// overlapColor becomes the table's selection background, and the controller is stored
			// on the outer component.
			Validator.requireNonNull("markupController", markupController);
			Validator.requireNonNull("selectionColor", overlapColor);
			SortableTableComponent.this.markupController = markupController;
			selectionColor = overlapColor;
			configured = true;
			configureTableForMarkup();
		}
		
		/**
		 * Adds the shared listener to the table and to its header if one exists; called from
		 * configure and after each table rebuild in applyRuntimeConfig.
		 */
		public void configureTableForMarkup() {
			if (configured) {
				table.setSelectionBackground(selectionColor);
				table.addMouseListener(listener);
				table.addMouseMotionListener(listener);
				final JTableHeader header = table.getTableHeader();
				if (header != null) {
					header.addMouseListener(listener);
					header.addMouseMotionListener(listener);
				}
			}
		}

		@Override
		public void release() {
			// Mirrors configureTableForMarkup, removing exactly the listeners it added.
			if (configured) {
				table.removeMouseListener(listener);
				table.removeMouseMotionListener(listener);
				final JTableHeader header = table.getTableHeader();
				if (header != null) {
					header.removeMouseListener(listener);
					header.removeMouseMotionListener(listener);
				}
			}
		}

		@Override
		public void removeExistingSelection() {
			table.removeExistingSelection();
		}

		@Override
		public void removeHighlight(final Color backgroundColor,
				final MarkupRegion markupRegion) {
			table.removeHighlight(markupRegion);
			removeExistingSelection();
		}

		@Override
		public void removeStrikethrough(final MarkupRegion markupRegion) {
			table.removeStrikethrough(markupRegion);
			removeExistingSelection();
		}
	}
}
