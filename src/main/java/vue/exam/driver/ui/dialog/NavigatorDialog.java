/*
 * Builds a dialog that lists the exam's sequence entries for the current navigation root, grouped
 * into one table per presentational ancestor section, with a line of item counts and a Close
 * button below. The constructor finds the root with getNavigationRoot and reads that root's
 * entries from the sequencer's journal. groupItemsByParent turns those entries into table models,
 * calling buildItemRows once per group. buildItemTablesPane then lays the models out, and
 * buildSummaryPanel builds the counts label. All tables share one TableSizer and one column list,
 * so their columns line up under a single header table that also drives sorting. The static
 * firstItemTable, filled while the tables are built, is read later by addNotify to place initial
 * focus, and listeners registered with addOptionListener are notified by fireOptionSelected.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import com.dorlera.core.ui.util.DisplayUtils;
import pearson.grid.TableSizer;
import pearson.navigator.CellHoverListener;
import pearson.navigator.ColumnHeaderTable;
import pearson.navigator.ColumnSortListener;
import pearson.navigator.NavigatorColumn;
import pearson.navigator.NavigatorRow;
import pearson.navigator.NavigatorTable;
import pearson.navigator.NavigatorTableModel;
import pearson.navigator.RowActivationListener;
import pearson.navigator.TraversalAction;
import pearson.navigation.ItemState;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.ui.options.OptionSelectionListener;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.util.HtmlUtil;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.frame.component.proto.CollapsiblePanel;

/**
 * Final class; its option listener list is guarded by synchronizing on the collection itself in
 * every method that touches it.
 */
public final class NavigatorDialog extends DecoratedDialog {
    /** The button the user can use to close the dialog. */
    final JButton closeButton;

    /** Listeners for users selecting an option. */
    final Collection<OptionSelectionListener> optionListeners = new ArrayList<>(1);
    
    /** A reference to the first Item Table. */
    private static JTable firstItemTable = null;

    /***************************************************************************
     * Creates a new <code>NavigatorDialog</code>.
     *
     * @param frame The owner of this dialog. Must not be <code>null</code>.
     * @param sequencer The current test <code>Sequencer</code>. Must not be <code>null</code>.
     * @param control The current <code>ControllerApi</code>. Must not be <code>null</code>.
     * @param displayManager The current <code>DisplayStyleManager</code>.
     * @param resourceContainer The current <code>ResourceContainer</code>. Must not be <code>null</code>.
     * @param navStateMachine The current navigation <code>DeliveryStateMachine</code>. Must not be <code>null</code>.
     *
     * @throws IllegalArgumentException
     *     Thrown if <code>frame</code>, <code>sequencer</code>, <code>control</code>,
     *     <code>resourceContainer</code> or <code>navStateMachine</code> is <code>null</code>.
     **/
    public NavigatorDialog(
            final Frame frame,
            final Sequencer sequencer,
            final ControllerApi control,
            final DisplayStyleManager displayManager,
            final ResourceContainer resourceContainer,
            final DeliveryStateMachine navStateMachine,
            final boolean isReviewMode
    ){
        // Java requires the superclass constructor first, so DecoratedDialog receives frame,
        // displayManager and resourceContainer before the null checks below run; displayManager is
        // never checked and is dereferenced right away in the sizing code.
        super(
                frame,
                displayManager,
                resourceContainer,
                isReviewMode
        );

        // Each check throws IllegalArgumentException naming the argument; note that the control
        // argument is reported under the name "controller".
        Validator.requireNonNull("frame", frame);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("controller", control);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("navStateMachine", navStateMachine);

        // Listener for the close actions.
        final DialogOptionRelay actionListener =
                new DialogOptionRelay(this);

        // Set up listeners for close button and title bar icon.
        getWindowCloseButton().addActionListener(actionListener);

        // Get global resources.
        final String dialogTitle =
                resourceContainer.getPropertyResource(
                        "System.UserInterface.NavigatorPanel",
                        "NavigatorPanelDialogTitle"
                );

        final String dialogSubTitle =
                resourceContainer.getPropertyResource(
                        "System.UserInterface.NavigatorPanel",
                        "NavigatorPanelDialogSubTitle"
                );

        final ImageIcon dialogIcon =
                resourceContainer.getImageResource(
                        "System.UserInterface.Images",
                        "Navigator"
                );

        // Set the size of the dialog.
        final int frameWidth = displayManager.getDeliveryFrameDimension().getWidth();
        final int frameHeight = displayManager.getDeliveryFrameDimension().getHeight();
        // The dialog takes three quarters of the frame's width and half its height; the int casts
        // truncate, so a 1283-pixel-wide frame gives 962 rather than 962.25.
        final int dialogWidth = (int)(frameWidth * 0.75);
        final int dialogHeight = (int)(frameHeight * 0.50);

        // Centres the dialog in a rectangle of the frame's size anchored at the origin, so a
        // 1280x1024 frame puts the 960x512 dialog at (160, 256); the frame's own screen position
        // is not added.
        setBounds(
                (frameWidth / 2) - (dialogWidth / 2),
                (frameHeight / 2) - (dialogHeight / 2),
                dialogWidth,
                dialogHeight
        );

        // Set global dialog properties.
        setTitle(dialogTitle);
        setSubTitleLabel(dialogSubTitle);
        // The icon and both fonts go through the display manager's zoom methods rather than being
        // used as loaded.
        setIcon(displayManager.zoomImage(dialogIcon));
        setFont(
                displayManager.getZoomedFont(
                        FontCategory.NORMAL,
                        96
                )
        );

        setSubTitleFont(
                displayManager.getZoomedFont(
                        FontCategory.MESSAGE,
                        96
                ));

        setForeground(displayManager.getPrimaryColor(UIColorRole.FOREGROUND));
        setBackground(displayManager.getPrimaryColor(UIColorRole.BACKGROUND));
        
        // The dialog's content pane.
        final Container contentPane = getContentPane();

        // Build the summary and item/title table panels.
        final RuntimeNode navRoot = getNavigationRoot(sequencer);
        // Only the journal's entries for navRoot are listed; the same root drives every count in
        // the summary panel, so tables and counts describe the same set.
        final SequenceItem[] itemEntries = sequencer.getJournal().getItemEntries(navRoot);
        // The name and ID are joined with no separator, e.g. name "Part" and ID "7" give "Part7";
        // the label goes to the header table and to every table model.
        final String rootLabel = navRoot.getName() + navRoot.getID();
        final List<NavigatorTableModel> itemModels = groupItemsByParent(
                itemEntries, sequencer, rootLabel, resourceContainer);

        // If groupItemsByParent returns no models because there are no entries,
        // buildItemTablesPane fails on its first get(0), so the dialog needs at least one entry
        // under the root.
        final Component itemTableComponent = buildItemTablesPane(
                itemModels, rootLabel, displayManager, resourceContainer, navStateMachine, isReviewMode);

        final JPanel summaryPanel = buildSummaryPanel(displayManager, navRoot, sequencer, resourceContainer,
                control);

        // Close Button.
        closeButton =
                createButton(
                        displayManager,
                        resourceContainer,
                        "System.UserInterface.Buttons",
                        "Close",
                        actionListener
                );
        closeButton.setName("Navigator_close_button");

        // The Close button must exist before this call, and it must be assigned in the constructor
        // because the field is final and addNotify relies on it.
        final JPanel buttonPanel = addButtonToPanel(displayManager, closeButton);

        // Put together summary panel and button panel.
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(summaryPanel, BorderLayout.NORTH);

        // Add components to content pane.
        contentPane.setLayout(new BorderLayout());
        // CENTER gets all the height left after mainPanel's preferred height in SOUTH, so the
        // table lists grow with the dialog while the summary and button keep their size.
        contentPane.add(itemTableComponent, BorderLayout.CENTER);
        contentPane.add(mainPanel, BorderLayout.SOUTH);
    }

    /***************************************************************************
     * Places the given button at the trailing edge of a new, non-focusable panel.
     */
    private static JPanel addButtonToPanel(final DisplayStyleManager displayManager, final JButton button) {
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        // LINE_END puts the button on the right in left-to-right layouts and on the left in
        // right-to-left ones; the wrapper itself is made unfocusable so tabbing reaches the
        // button, not the panel.
        buttonPanel.add(button, BorderLayout.LINE_END);
        buttonPanel.setFocusable(false);
        buttonPanel.setBackground(displayManager.getPrimaryColor(UIColorRole.BACKGROUND));

        return buttonPanel;
    }

    /***************************************************************************
     * Adds a listener for option selections.
     *
     * @param listener The listener to add. Must not be <code>null</code>.
     *
     * @throws IllegalArgumentException
     *     Thrown if <code>listener</code> is <code>null</code>.
     **/
    public final void addOptionListener(final OptionSelectionListener listener) {
        Validator.requireNonNull("listener", listener);

        // Locking on the list matches removeOptionListener and fireOptionSelected, so an add from
        // another thread waits for a notification pass to finish. Duplicates are not filtered, and
        // a listener added twice is called twice.
        synchronized (optionListeners) {
            optionListeners.add(listener);
        }
    }
    
    /***************************************************************************
     * Overridden to ensure the first (or any!) Table has grabbed focus before displaying the dialog.
     */
    @Override
    public final void addNotify() { 
    	// The superclass call must come first, because focus requests only take effect once the
    	// dialog and its children are displayable.
    	super.addNotify();
    	// firstItemTable is static, so it holds the table stored by the most recent
    	// buildItemTablesPane call; a table with no rows is skipped because the selection below
    	// needs a first row.
    	if ((ScreenReaderFocusSetup.isScreenReaderEnabled()) && 
    			firstItemTable != null && firstItemTable.getRowCount() > 0){ 
    		firstItemTable.requestFocus();
    		// With toggle and extend both false, this makes cell (0, 0) the only selection and
    		// moves the lead to the first row's first cell.
    		firstItemTable.changeSelection(0, 0, false, false);
    		return; 
    	} 
    	// Without a screen reader, or when the first table is empty, initial focus goes to the
    	// Close button instead.
    	closeButton.requestFocus();
    }

    /***************************************************************************
     * Build a "pane" containing scrolled panels with tables for each group of "item"s (Significant Sections). Each
     * table has a header and the single items and/or nested "collapsible" Significant Sections.
     */
    private static Component buildItemTablesPane(
            final List<NavigatorTableModel> dataModels,
            final String rootLabel,
            final DisplayStyleManager displayManager,
            final ResourceContainer resourceContainer,
            final DeliveryStateMachine navStateMachine,
            final boolean isReviewMode
    ) {
        // We need to share layout between all of the tables, so create a TableSizer to link them.
        final TableSizer tableSizer = new TableSizer();

        // Build a "Header" table.
        final Object[][] headers = new Object[1][dataModels.get(0).getColumnCount()];
        // The header row and column definitions come from the first model only. This works because
        // groupItemsByParent gives every model the same column list. An empty dataModels list
        // throws IndexOutOfBoundsException here.
        final NavigatorColumn[] columnDefs = new NavigatorColumn[dataModels.get(0).getColumnCount()];
        for (int col = 0; col < dataModels.get(0).getColumnCount(); col++) {
            // Each model column's enum name is mapped back to its NavigatorColumn, whose header
            // location and name select the header text from the resources.
            final NavigatorColumn theCol = NavigatorColumn.fromString(dataModels.get(0).getColumnEnumName(col));
            final String headerText = resourceContainer.getPropertyResource(
                    theCol.getHeaderLocation(), theCol.getHeaderName());

            headers[0][col] = headerText;
            columnDefs[col] = theCol;
        }

        final JTable headerTable = new ColumnHeaderTable(
                headers,
                columnDefs,
                tableSizer,
                rootLabel,
                displayManager,
                resourceContainer,
                isReviewMode
        );

        headerTable.setCellSelectionEnabled(false);
        headerTable.setGridColor(displayManager.getPrimaryColor(UIColorRole.BORDER));
        headerTable.setBackground(displayManager.getContentColor(UIColorRole.BACKGROUND));
        headerTable.setIntercellSpacing(new Dimension(2, 2));
        headerTable.setLayout(new GridLayout(1, 0));
        headerTable.setFocusable(true);
        // The header table joins the same TableSizer as each data table below, which keeps its
        // cells aligned with the rows it labels.
        tableSizer.addJTable(headerTable);

        final JPanel headerPanel = new JPanel(new GridLayout(1, 0));
        headerPanel.setBorder(BorderFactory.createLineBorder(
                displayManager.getPrimaryGridBackgroundColor(), 1));
        headerPanel.setFocusable(false);
        // Under a screen reader this overrides the setFocusable(true) above, leaving the header
        // out of the focus order so focus goes straight to the data tables.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
        	headerTable.setFocusable(false);
        }
        headerPanel.add(headerTable);
        headerPanel.setName("NavigatorPanelHeader");

        // Build all the data tables for Item groupings.
        final JPanel tableContainer = new JPanel();
        tableContainer.setName("NavigatorPanelCollapsible");
        tableContainer.setLayout(new GridBagLayout());
        tableContainer.setBackground(displayManager.getContentColor(UIColorRole.BACKGROUND));
        tableContainer.setFocusable(false);
        
        // The first table is remembered so that addNotify() can focus it.
        boolean firstItem = true;
        
        for (int idx = 0; idx < dataModels.size(); idx++) {
            // Each table takes GridBag row idx with vertical weight 0, so it keeps its preferred
            // height; only the filler added after the loop has a non-zero weight.
            final GridBagConstraints gbc = new GridBagConstraints(0, idx, 1, 1, 1, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, DisplayUtils.ZERO_INSETS, 0, 0);

            final TableModel theModel = dataModels.get(idx);
            // Every data table is registered with the shared sizer, so its columns stay aligned
            // with the header and with the other groups.
            final NavigatorTable theTable = new NavigatorTable(theModel, tableSizer, displayManager, resourceContainer, isReviewMode);
            tableSizer.addJTable(theTable);
            theTable.setCellSelectionEnabled(false);
            theTable.setBackground(displayManager.getContentColor(UIColorRole.BACKGROUND));
            theTable.setGridColor(displayManager.getPrimaryColor(UIColorRole.BORDER));
            theTable.setIntercellSpacing(new Dimension(2, 2));
            theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Keyboard traversal bindings, only when no screen reader is active.
            if(!ScreenReaderFocusSetup.isScreenReaderEnabled()){
            	// With surrendersFocusOnKeystroke set, a cell editor started by a keystroke takes
            	// focus away from the table.
            	theTable.setSurrendersFocusOnKeystroke(true);
            	// Tab and Shift+Tab are bound to the two TraversalAction instances registered just
            	// below; the action-map keys must match these input-map strings exactly or the
            	// keys find no action.
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("TAB"), "move-to-next-row-1st-cell"); //$NON-NLS-1$ //$NON-NLS-2$
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("shift pressed TAB"), "move-to-previous-row-1st-cell"); //$NON-NLS-1$ //$NON-NLS-2$
            	theTable.getActionMap().put("move-to-next-row-1st-cell", new TraversalAction(0, true)); //$NON-NLS-1$
            	theTable.getActionMap().put("move-to-previous-row-1st-cell", new TraversalAction(0, false)); //$NON-NLS-1$
            	// The four arrow keys are mapped to the name do-nothing in this input map, which
            	// overrides the table's default arrow-key actions there.
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("pressed UP"), "do-nothing"); //$NON-NLS-1$ //$NON-NLS-2$
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("pressed RIGHT"), "do-nothing"); //$NON-NLS-1$ //$NON-NLS-2$
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("pressed DOWN"), "do-nothing"); //$NON-NLS-1$ //$NON-NLS-2$
            	theTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            			KeyStroke.getKeyStroke("pressed LEFT"), "do-nothing"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // One RowActivationListener per table handles both mouse and keyboard, and it is the
            // only place this dialog passes navStateMachine on; hover tracking uses a separate
            // listener for motion and mouse events.
            final RowActivationListener activationListener = new RowActivationListener(theTable, navStateMachine);
            theTable.addMouseListener(activationListener);
            theTable.addKeyListener(activationListener);
            final CellHoverListener cellHoverListener = new CellHoverListener();
            theTable.addMouseMotionListener(cellHoverListener);
            theTable.addMouseListener(cellHoverListener);

            final JTable table = theTable;
            
            // A single table is added directly; several tables each go into a collapsible panel.
            if(dataModels.size()==1){
                tableContainer.add(table, gbc);
            }else {
                // Put the table in a collapsible panel
                final String collapsePanelName =
                		((NavigatorTableModel)table.getModel()).getTableName();

                final Button collapseButton =
                        resourceContainer.getButtonResource(
                                "System.UserInterface.Buttons",
                                "Expand");

                final Button expandButton =
                        resourceContainer.getButtonResource(
                                "System.UserInterface.Buttons",
                                "Collapse");

                final CollapsiblePanel cp = new CollapsiblePanel(
                        collapsePanelName,
                        null,
                        null,
                        null,
                        (NavigatorTable) table,
                        new Insets(1, 1, 1, 1)
                );

                // Style the panel.
                cp.setBackground(displayManager.getSecondaryColor(UIColorRole.BACKGROUND));
                cp.setForeground(displayManager.getSecondaryColor(UIColorRole.FOREGROUND));
                cp.setBorder(BorderFactory.createEmptyBorder());
                cp.setHeaderPanelBorder(BorderFactory.createMatteBorder(
                        1,
                        1,
                        1,
                        1,
                        displayManager.getPrimaryColor(UIColorRole.BORDER)
                ));

                cp.setFont(displayManager.decreaseFontSize(displayManager.getZoomedFont(
                        FontCategory.NORMAL,
                        96
                )));

                cp.setCollapsedIcon(displayManager.zoomImage(expandButton.getImage()));
                cp.setCollapsedRollOverIcon(displayManager.zoomImage(expandButton.getRolloverImage()));
                cp.setExpandedIcon(displayManager.zoomImage(collapseButton.getImage()));
                cp.setExpandedRollOverIcon(displayManager.zoomImage(collapseButton.getRolloverImage()));
                // Every panel starts expanded, so all rows are visible when the dialog opens.
                cp.setCollapsed(false);

                cp.setAccessibleDescription(collapseButton.getAccessibleDescription());
                cp.setName("CollapsablePanel");

                // Under a screen reader the header toggle is hidden, which also takes it out of
                // the focus order.
                if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
                	cp.getHeaderButton().setVisible(false);
                }
                
                tableContainer.add(cp, gbc);
            }
            
            // Remember the first table for addNotify().
            if(firstItem){ 
            	firstItemTable = table; 
            	firstItem = false; 
            } 
        }

        // Insert a "filler" cell to take up additional space in the collapsible panel. This will ensure that
        // when there are a small number of tables, they will collapse up into the header instead of being spread out.
        final JComponent filler = new JPanel();
        filler.setName("NavigatorPanelFiller");
        filler.setOpaque(false);
        filler.setFocusable(false);
        // The filler's row is dataModels.size(), one past the last table. Its vertical weight of 1
        // is the only non-zero one, so all spare height goes to it.
        final GridBagConstraints gbc = new GridBagConstraints(0, dataModels.size(), 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, DisplayUtils.ZERO_INSETS, 0, 0);
        tableContainer.add(filler, gbc);

        final JScrollPane scrollPane = new JScrollPane(tableContainer);
        // Used as the column header view, the header panel stays fixed at the top while the tables
        // scroll beneath it.
        scrollPane.setColumnHeaderView(headerPanel);
        scrollPane.setFocusable(false);
        scrollPane.setName("NavigatorPanelCollapseableScroll");

        // The sort listener receives every model and the scroll pane, and it is attached only to
        // the header table's key and mouse events.
        final ColumnSortListener sortListener = new ColumnSortListener(dataModels, scrollPane);
        headerTable.addKeyListener(sortListener);
        headerTable.addMouseListener(sortListener);

        return scrollPane;
    }

    /***************************************************************************
     * Returns a String representing (singular/empty version): "1 Item" or "0 Items".
     */
    private static String getItemCountText(final int count,
            final String singularTag, final String pluralTag, final String macroName,
            final ResourceContainer resourceContainer, final ControllerApi control) {

        // Only a count of exactly 1 picks the singular tag; 0, negatives and larger counts use the
        // plural, so 0 looks up "Items". The chosen template goes to expandSubstitutions with
        // macroName and the count, e.g. "${itemCount}" and 3.
        final String itemCountText =
                control.expandSubstitutions(
                        resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.ItemCounts",
                        		(count == 1) ? singularTag : pluralTag),
                        macroName,
                        count
                );

        return itemCountText;
    }

    /***************************************************************************
     * Build "NavigatorRow"s for each item in the group. A separate "row" is added for each item.
     */
    private static List<NavigatorRow> buildItemRows(final List<SequenceItem> items, final List<NavigatorColumn> columns,
            final Sequencer sequencer, final boolean displayQuestionTitles, final boolean displayDisplayTitles,
            final String defaultQuestionTitle, final String defaultDisplayTitle, final boolean presentational,
            final ResourceContainer resourceContainer) {
        // Both defaults must be non-null because they become the title whenever the content title
        // is not used, and getOrdinalTitle walks the chosen title character by character.
        Validator.requireNonNull("defaultQuestionTitle", (Object) defaultQuestionTitle);
        Validator.requireNonNull("defaultDisplayTitle", (Object) defaultDisplayTitle);

        final List<NavigatorRow> rows = new ArrayList<>(items.size());
        // Counts only enumerated entries in this group, and is used only when the group is not
        // presentational.
        int displayOrdinal = 0;
        for (int idx = 0; idx < items.size(); idx++) {
            final SequenceItem si = items.get(idx);
            final Map<NavigatorColumn, Object> dataMap =
                    new EnumMap<>(NavigatorColumn.class);

            // An entry with at least one response model is treated as a question item, and one
            // with none as a display entry. Each kind has its own default title and its own
            // display setting.
            final boolean isItem = (si.getResponseModels().length > 0);

            final String title = si.getTitle();
            final Boolean showTitle = si.isTitleDisplayed();

            String itemTitle =
            		isItem ? defaultQuestionTitle : defaultDisplayTitle;

            final boolean showDefaultTitle =
                    isItem ?
                            displayQuestionTitles :
                            displayDisplayTitles;

            // The content title is used only if it is non-blank and either explicitly marked to
            // show, or unmarked while the setting for its kind is on. E.g. a question titled
            // "Algebra" with isTitleDisplayed null and DisplayQuestionTitles false keeps the
            // default question title; with isTitleDisplayed TRUE it shows "Algebra".
            if (
                    (title == null) ||
                    StringUtils2.isBlank(title) ||
                    Boolean.FALSE.equals(showTitle) ||

                    ! (
                            Boolean.TRUE.equals(showTitle) ||
                            (showTitle == null) && showDefaultTitle
                    )
            ) {
            } else {
                itemTitle = title;
            }

            final Integer ordinal;
            // In presentational groups, enumerated entries keep the ordinal stored on the item, or
            // null if there is none; in other groups they are numbered 1, 2, 3 in order.
            // Non-enumerated entries get null and do not advance the count, so enumerated, plain,
            // enumerated gives ordinals 1, null, 2.
            if (si.isEnumerated()) {
                if (presentational) {
                    ordinal = (si.getItemOrdinal() != null) ? si.getItemOrdinal().getOrdinal() : null;
                } else {
                    displayOrdinal++;
                    ordinal = displayOrdinal;
                }
            } else {
                ordinal = null;
            }

            dataMap.put(NavigatorColumn.ITEM_ORDINAL, ordinal);
            // ITEM_SEQUENCE_NUMBER is the 1-based position within this group, e.g. 1, 2, 3 for the
            // example above, while ITEM_JOURNAL_INDEX is the entry's index in the whole journal.
            dataMap.put(NavigatorColumn.ITEM_SEQUENCE_NUMBER, idx + 1);
            dataMap.put(NavigatorColumn.ITEM_STATUS, si.getCompleteStatus());
            dataMap.put(NavigatorColumn.ITEM_REVIEW_FLAGGED_STATUS, si.isSelectedForItemReview());
            dataMap.put(NavigatorColumn.ITEM_COMMENT_FLAGGED_STATUS, si.isSelectedForCommentReview());
            dataMap.put(NavigatorColumn.ITEM_HAS_COMMENT, !StringUtils2.isBlank(si.getComment()));
            dataMap.put(NavigatorColumn.ITEM_JOURNAL_INDEX, sequencer.getJournal().getEntryIndex(si));
            // Only the visible title and the comment are truncated; the accessible title is built
            // from the full chosen title.
            dataMap.put(NavigatorColumn.ITEM_TITLE, truncateTitle(itemTitle));
            dataMap.put(NavigatorColumn.ITEM_TITLE_ACCESSIBLE, getOrdinalTitle(ordinal, itemTitle, resourceContainer));
            dataMap.put(NavigatorColumn.ITEM_COMMENT, truncateTitle(si.getComment()));

            // Flags the row whose entry equals the sequencer's current entry.
            final boolean currentItem = si.equals(sequencer.getCurrentEntry());
            dataMap.put(NavigatorColumn.ITEM_CURRENTLY_DISPLAYED, currentItem);

            rows.add(new NavigatorRow(dataMap, columns));
        }

        return rows;
    }

    /**
     * Builds the accessible title: the OrdinalLabel template with ${itemOrdinal} and ${itemTitle}
     * filled in, followed by the AccessibleDescription text. The title is never null here because
     * buildItemRows only ever passes a checked default or a non-blank content title.
     */
    private static String getOrdinalTitle(final Integer itemOrdinal, final String title, final ResourceContainer resourceContainer) {
        final String appendix = "System.UserInterface.NavigatorPanel";
        final String basicAccessibleDescription =
                resourceContainer.getPropertyResource(appendix + ".Ordinal", "OrdinalLabel");
        final StringBuilder escapedTitle = new StringBuilder();
        // Each character found in HtmlUtil's replacement map is swapped for its mapped string, and
        // every other character is kept as is.
        for (int i = 0; i < title.length(); i++) {
            final String escapeHTMLCharacter = HtmlUtil.HTML_ESCAPE_REPLACEMENTS.get(title.charAt(i));
            escapedTitle.append(escapeHTMLCharacter != null ? escapeHTMLCharacter : title.charAt(i));
        }

        // String.replace swaps every occurrence of each placeholder, not just the first, and the
        // AccessibleDescription text is appended with no separator.
        return basicAccessibleDescription.replace("${itemOrdinal}",
                String.valueOf(itemOrdinal))
                .replace("${itemTitle}", escapedTitle.toString())
                .concat(resourceContainer.getPropertyResource(appendix, "AccessibleDescription"));
    }

    /***************************************************************************
     * Group items by their presentation parent ("significant section").
     */
    private static List<NavigatorTableModel> groupItemsByParent(final SequenceItem[] itemEntries,
            final Sequencer sequencer, final String rootLabel, final ResourceContainer resourceContainer) {
        // We want to extract items from the Journal and then group them by visible parent (Significant Section)
        // so that we can put them in their own panels. Going to use a LinkedHashMap here so that the groups
        // keep the order in which their first items appear in the Journal.
        final Map<RuntimeNode, List<SequenceItem>> parentMap = new LinkedHashMap<>();

        // We also need to determine what should be put in the header. So let's extract a few bits of information.
        // Will want to put (1) the Item Column (always) (2) the Status column (always) and possibly (3) the Item
        // Review Flagged Status Column, (4) the Comment Review Flagged Status Column and / or (5) the Comment Column
        boolean hasReviewEnabledItems = false;
        boolean hasCommentReviewEnabledItems = false;
        boolean hasCommentEnabledItems = false;
        // A single pass sets the column flags, each of which becomes true if any one entry allows
        // the feature, and groups the entries.
        for (final SequenceItem itemEntry : itemEntries) {
            if (itemEntry.isReviewable()) {
                hasReviewEnabledItems = true;
            }

            if (itemEntry.isCommentReviewable()) {
                hasCommentReviewEnabledItems = true;
            }

            if (itemEntry.isCommentsAllowed()) {
                hasCommentEnabledItems = true;
            }

            // The grouping key is the presentational ancestor reported by the ItemState service of
            // the entry's section node; entries that share that node end up in one table.
            final RuntimeNode section = itemEntry.getItemDescriptor().getSection();
            final ItemState its = section.getServiceProvider(ItemState.class);
            final RuntimeNode parent = its.getPresentationalAncestor();
            final List<SequenceItem> siList;
            if (parentMap.containsKey(parent)) {
                siList = parentMap.get(parent);
            } else {
                siList = new LinkedList<>();
            }
            siList.add(itemEntry);
            // Putting an existing key again does not move it in a LinkedHashMap, so each group
            // keeps the position of its first entry, and entries within a group keep journal
            // order.
            parentMap.put(parent, siList);
        }

        // The ordinal and status columns always come first, and the optional ones follow in a
        // fixed order: review flag, comment flag, has-comment. This one list is shared by every
        // table model built below.
        final List<NavigatorColumn> headerColumns = new ArrayList<>(2);
        headerColumns.add(NavigatorColumn.ITEM_ORDINAL);
        headerColumns.add(NavigatorColumn.ITEM_STATUS);

        if (hasReviewEnabledItems) {
            headerColumns.add(NavigatorColumn.ITEM_REVIEW_FLAGGED_STATUS);
        }

        if (hasCommentReviewEnabledItems) {
            headerColumns.add(NavigatorColumn.ITEM_COMMENT_FLAGGED_STATUS);
        }

        if (hasCommentEnabledItems) {
            headerColumns.add(NavigatorColumn.ITEM_HAS_COMMENT);
        }

        // Get title display settings.
        final boolean displayQuestionTitles =
                Boolean.parseBoolean(
                        getPropertyWithFallback(
                                resourceContainer,
                                "System.UserInterface.NavigatorPanel",
                                "DisplayItemTitles",
                                "DisplayQuestionTitles"
                        )
                );

        // DisplayItemTitles, when present, governs both question and display titles; only when it
        // is missing are the two separate settings read. Boolean.parseBoolean treats anything but
        // a case-insensitive "true" as false.
        final boolean displayDisplayTitles =
                Boolean.parseBoolean(
                        getPropertyWithFallback(
                                resourceContainer,
                                "System.UserInterface.NavigatorPanel",
                                "DisplayItemTitles",
                                "DisplayDisplayTitles"
                        )
                );

        // Likewise, DefaultTitle, when present, replaces both the question default and the display
        // default.
        final String defaultQuestionTitle =
                getPropertyWithFallback(
                        resourceContainer,
                        "System.UserInterface.NavigatorPanel",
                        "DefaultTitle",
                        "DefaultQuestionTitle"
                );

        final String defaultDisplayTitle =
                getPropertyWithFallback(
                        resourceContainer,
                        "System.UserInterface.NavigatorPanel",
                        "DefaultTitle",
                        "DefaultDisplayTitle"
                );

        final List<NavigatorTableModel> groupedTables = new ArrayList<>(parentMap.size());
        for (final RuntimeNode siNode : parentMap.keySet()) {
            // The heading is the node's title, or its name when the title is null; an empty title
            // is kept.
            final String heading = (siNode.getTitle() == null) ? siNode.getName() : siNode.getTitle();

            // The PRESENTATIONAL attribute is unboxed to boolean, so it must be set on every
            // group's source node; it decides in buildItemRows whether ordinals come from the
            // items or from a running count.
            final boolean presentational =
                    (boolean) siNode.getSourceNode().getAttribute(AttributeKey.PRESENTATIONAL);

            final List<SequenceItem> itemEntryList = parentMap.get(siNode);
            final List<NavigatorRow> theRows = buildItemRows(itemEntryList, headerColumns, sequencer,
                    displayQuestionTitles, displayDisplayTitles, defaultQuestionTitle, defaultDisplayTitle,
                    presentational, resourceContainer);

            final NavigatorTableModel tableModel = new NavigatorTableModel(heading, headerColumns, theRows,
                    rootLabel, resourceContainer);

            groupedTables.add(tableModel);
        }

        return groupedTables;
    }

    /***************************************************************************
     * Builds the "Summary" panel with the status message about the number of Items, Completed, Incompleted, Seen,
     * Unseen, etc.
     */
    private static JPanel buildSummaryPanel(
            final DisplayStyleManager displayManager,
            final RuntimeNode navRoot,
            final Sequencer sequencer,
            final ResourceContainer resourceContainer,
            final ControllerApi control
            ) {
        // Build "counts".
        final Journal allItems = sequencer.getJournal();
        // Every count is taken from the journal for navRoot, the same root whose entries fill the
        // tables.
        final int numberOfItems = allItems.getItemCount(navRoot);
        final String itemsLabelText = getItemCountText(numberOfItems, "Item", "Items", "${itemCount}", resourceContainer, control);

        final int completeItems = allItems.getCompleteCount(navRoot);
        final String completesLabelText = getItemCountText(completeItems, "Complete", "Completes", "${itemCompleteCount}", resourceContainer, control);

        final int incompleteItems = allItems.getIncompleteCount(navRoot);
        final String incompletesLabelText = getItemCountText(incompleteItems, "Incomplete", "Incompletes",
                "${itemIncompleteCount}", resourceContainer, control);

        final int unseenItems = allItems.getUnseenCount(navRoot);
        final String unseensLabelText = getItemCountText(unseenItems, "Unseen", "Unseens", "${itemUnseenCount}",
                resourceContainer, control);

        final int seenItems = allItems.getSeenCount(navRoot);
        final String seensLabelText = getItemCountText(seenItems, "Seen", "Seens", "${itemSeenCount}",
                resourceContainer, control);

        // The combined figure is the plain sum of the two counts; e.g. 3 unseen and 4 incomplete
        // give 7, which selects the plural tag UnseenIncompletes.
        final int unseenIncompleteItems = unseenItems + incompleteItems;
        final String unseenIncompleteLabelText = getItemCountText(unseenIncompleteItems, "UnseenIncomplete",
                "UnseenIncompletes", "${itemUnseenIncompleteCount}", resourceContainer, control);

        // The ItemCounts Template is expanded with six placeholder and label pairs, and each label
        // already carries its own count.
        final String summaryMessage =
                control.expandSubstitutions(
                            resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.ItemCounts", "Template"),
                        "${Item}",
                        itemsLabelText,
                        "${Complete}",
                        completesLabelText,
                        "${Incomplete}",
                        incompletesLabelText,
                        "${Unseen}",
                        unseensLabelText,
                        "${Seen}",
                        seensLabelText,
                        "${UnseenIncomplete}",
                        unseenIncompleteLabelText
                );

        // Build the text panel.
        final JLabel messageText = new JLabel(summaryMessage);
        messageText.setBackground(displayManager.getPrimaryColor(UIColorRole.BACKGROUND));
        messageText.setForeground(displayManager.getPrimaryColor(UIColorRole.FOREGROUND));
        messageText.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 2));
        messageText.setFont(displayManager.getZoomedFont(FontCategory.MESSAGE, 96));
        messageText.setName("NavigatorMsgLabel");

        // Under a screen reader the label becomes focusable, so keyboard focus can reach the
        // summary text.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
        	messageText.setFocusable(true);
        }

        // Create summary panel.
        final JPanel messagePanel = new JPanel(new BorderLayout());
        messagePanel.add(messageText, BorderLayout.LINE_START);
        messagePanel.setBackground(displayManager.getPrimaryColor(UIColorRole.BACKGROUND));
        messagePanel.setName("NavigatorSummaryPanel");

        return messagePanel;
    }

    /***************************************************************************
     * Title values are pulled directly from test content, and may potentially be very long. Very long String values
     * may adversely affect display, therefore we truncate any titles longer than 100 chars and append "..." to them.
     */
    private static String truncateTitle(final String rawTitle) {
        // Null titles and titles of up to 100 characters come back unchanged; a 150-character
        // title becomes its first 99 characters plus "...", 102 characters in all.
        if ((rawTitle == null) || (rawTitle.length() <= 100)) {
            return rawTitle;
        }

        return (rawTitle.substring(0, 99)) + "...";
    }

    /***************************************************************************
     * Looks up a property by its first tag; if that is not found, the property for the fallback tag is returned.
     */
    private static String getPropertyWithFallback(final ResourceContainer resourceContainer,
            final String productTag, final String accountTag, final String fallbackTag) {
        final String tag;

        // Only a ResourceNotFoundException for the first tag triggers the fallback; if the
        // fallback tag is missing too, that second lookup's exception propagates to the caller.
        try {
            tag = resourceContainer.getPropertyResource(productTag, accountTag);
        } catch (final ResourceNotFoundException re) {
            return resourceContainer.getPropertyResource(productTag, fallbackTag);
        }

        return tag;
    }

    /***************************************************************************
     * Walks up from the current timing owner while the navigation mode is non-linear and returns the topmost node
     * reached. This is used in determining the navigation root.
     */
    private static RuntimeNode getNavigationRoot(final Sequencer sequencer) {
        RuntimeNode root = sequencer.getCurrentTimingOwner();
        RuntimeNode parent = root;

        // The loop tests the ItemState of the node last reached, and root trails parent by one
        // step, so root only advances onto nodes that are themselves non-linear. E.g. if timing
        // owner T and its parent P are non-linear and P's parent Q is linear, P is returned. A
        // linear T is returned as is, and a chain that runs out of parents returns its topmost
        // node.
        ItemState parentItemState = root.getServiceProvider(ItemState.class);

        while (parentItemState.getNavigationMode() == NavigationMode.NON_LINEAR) {

            root = parent;
            parent = parent.getParent();
            if (parent == null) {
                break;
            }

            parentItemState = parent.getServiceProvider(ItemState.class);
        }

        return root;
    }

    /***************************************************************************
     * Removes a listener for option selections.
     *
     * @param listener The listener to remove.
     *
     * @throws IllegalArgumentException
     *     Thrown if <code>listener</code> is <code>null</code>.
     **/
    public final void removeOptionListener(final OptionSelectionListener listener) {
        // The null check is done by hand here but raises the same IllegalArgumentException type as
        // the Validator call in addOptionListener.
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }

        synchronized (optionListeners) {
            // Removes a single occurrence, so a listener that was added twice stays registered
            // once.
            optionListeners.remove(listener);
        }
    }

    /***************************************************************************
     * Notifies all option listeners that the close button was selected.
     */
    static void fireOptionSelected(final NavigatorDialog dialog) {
        synchronized (dialog.optionListeners) {
            // Listeners are copied to an array before being called. A listener on the same thread
            // can therefore re-enter the reentrant lock and add or remove listeners without
            // disturbing this loop. Other threads calling add or remove wait until every listener
            // has run.
            final OptionSelectionListener[] listeners = new OptionSelectionListener[dialog.optionListeners.size()];
            dialog.optionListeners.toArray(listeners);
            for (final OptionSelectionListener listener : listeners) {
                // Every listener receives the Close button as the selected option.
                listener.optionSelected(dialog.closeButton);
            }
        }
    }
}
