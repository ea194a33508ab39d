/*
 * Drives a filtered-list response item. The constructor turns the content node's attributes into
 * data tables, a source table, the list and search-button positions, and one FilteredInput per
 * filter; onBind later swaps those for ComponentBinding objects tied to the page's views.
 * processInput routes each input event by its source: a list change is committed if it stays
 * within the maximum count, a search press starts a FilterTask on a new thread when some filter
 * holds a value, and a filter change refills the drop-downs filtered by it. processInput, onBind,
 * onMutableChanged and release all hold one lock object.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractButton;

import pearson.exam.ui.DropDownResponseView;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.exam.ui.ListResponseView;
import pearson.exam.ui.ResultRow;
import pearson.input.FormattedKeyValueInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.SelectionInput;
import pearson.input.TableInput;
import pearson.input.TextInput;
import pearson.response.FilteredListItem;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.FilterType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * This class provides the item controller for the filtered list.
 */
public final class FilteredListControl
    extends ResponseController<FilteredListItem> {

  /**
   * an empty binding array
   */
  private static final InputComponent[] EMPTY_BINDINGS = new InputComponent[0];

  /**
   * an empty page index array
   */
  private static final Integer[] EMPTY_PAGE_INDEXES = new Integer[0];

  /**
   * an empty result row array
   */
  private static final ResultRow[] EMPTY_ROWS = new ResultRow[0];

  /**
   * the dialog factory
   */
  final MessageDialogFactory dialogFactory;

  /**
   * the UI controller
   */
  final ControllerApi uiController;

  /**
   * the component bindings
   */
  InputComponent[] bindings;

  /**
   * the input of the list
   */
  TableInput input = new TableInput();

  /**
   * the response table list component
   */
  ListResponseView listComponent;

  /**
   * the source data set
   */
  DataTableModel sourceTable;
  
  /**
   * the input for the empty choice
   */
  FormattedKeyValueInput emptyOption;

  /**
   * the exclusion lock
   */
  private final Object lock;

  /**
   * The feedback message for too many responses.
   */
  private final Message tooManyMessage;

  /**
   * the search button resource
   */
  private final Button searchButtonResource;

  /**
   * the search button of the item
   */
  private FocusableInputView searchButton;

  /**
   * the initial responses
   */
  private String[] initialResponses;

  /**
   * the maximum number of responses to be returned
   */
  private Integer maxResponses;

  /**
   * the response component index
   */
  private final int componentIndex3;

  /**
   * the component index of the search button
   */
  private final int buttonComponentIndex;

  /**
   * the list of data tables
   */
  private DataTableModel[] tables;

  /**
   * Initializes the instance.
   * 
   * @param stackIndex the stack index
   * @param src the source node
   * @param model the item model
   * @param transaction the transaction
   * @param uiController the Player UI controller
   * @param resourceContainer the resource container
   * @param dialogFactory the dialog factory
   * 
   * @throws IllegalArgumentException if the node type is invalid or if any 
   *         of the validated arguments are {@code null}
   * @throws IllegalStateException if data is missing
   */
  public FilteredListControl(final int stackIndex, final ContentNode src, 
      final FilteredListItem model, final TransactionalSystem transaction, 
      final ControllerApi uiController, 
      final ResourceContainer resourceContainer,
      final MessageDialogFactory dialogFactory) {

    // The superclass receives the model and transaction before any of the checks below run, so
    // these checks cover only the remaining arguments.
    super(stackIndex, model, transaction);
    
    Validator.requireNonNull("uiController", uiController);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("src", src);
    
    // Only a FILTERED_LIST_ITEM node is accepted; any other type fails before any resource is
    // read.
    if (!src.getType().equals(NodeType.FILTERED_LIST_ITEM)) {
      throw new IllegalArgumentException("Invalid node type: "
          + src.getType() + ".");
    }

    Validator.requireNonNull("dialogFactory", dialogFactory);
    this.dialogFactory = dialogFactory;
    
    // A private lock rather than this serializes processInput, onBind, onMutableChanged and
    // release against each other, so the views and bindings they share are never swapped mid-use.
    this.lock = new Object();
    this.uiController = uiController;
    this.searchButton = null;
    this.listComponent = null;
    this.sourceTable = null;

    // The message text may hold a ${max} placeholder, which processInput replaces with the maximum
    // response count before showing it.
    tooManyMessage = resourceContainer.getMessageResource(
        "System.UserInterface.Messages", "TooManyResponses");

    this.searchButtonResource = resourceContainer.getButtonResource(
        "System.UserInterface.Buttons", "Search");

    // This placeholder option is put first in every drop-down list built by onBind and
    // refreshFilter, and a search treats a selection equal to it as no filter.
    emptyOption = new FormattedKeyValueInput("", resourceContainer.getPropertyResource(
            "System.UserInterface", "ComboBoxEmptyValue"));
    
    // initialize respones component 
    this.maxResponses = (Integer)src.getAttribute(AttributeKey.MAX_RESPONSES);
    
    // A missing MAX_RESPONSES defaults to one, so the list then accepts selections of at most one
    // row.
    if (this.maxResponses == null) {
      this.maxResponses = 1;
    }

    // Position of the list view in the component array later handed to onBind; unlike the maximum,
    // it has no default.
    Integer index = 
        (Integer)src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
    
    if (index == null) {
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.INPUT_COMPONENT_INDEX);
    }

    this.componentIndex3 = index;

    // May be null; onBind uses these ids only when the model holds no saved row input.
    this.initialResponses = 
        (String[])src.getAttribute(AttributeKey.INITIAL_RESPONSES);

    String source = (String)src.getAttribute(AttributeKey.SOURCE);
    
    if (source == null) {
      
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.SOURCE);
    }
    
    // load buttons
    ContentNode[] buttons = (ContentNode[])src.getAttribute(
        AttributeKey.BUTTONS);
    
    if (buttons == null) {
      
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.BUTTONS);
    }
    
    // Only the first button node is checked and read; its INPUT_COMPONENT_INDEX locates the search
    // button view.
    if (!buttons[0].getType().equals(NodeType.FILTERED_LIST_BUTTON)) {
      
      throw new IllegalArgumentException(
          "Invalid node type: " + buttons[0].getType());
    }
    
    index = (Integer)buttons[0].getAttribute(
        AttributeKey.INPUT_COMPONENT_INDEX);
    
    if (index == null) {
      
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.INPUT_COMPONENT_INDEX);
    }
    
    this.buttonComponentIndex = index;
    
    // load tables
    ContentNode[] tables = (ContentNode[])src.getAttribute(
        AttributeKey.TABLES);
    
    if (tables == null) {
      
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.TABLES);
    }
    
    // Every table node becomes a DataTableModel, and the one whose ident equals the item's SOURCE
    // attribute becomes the source table; the loop does not stop at a match, so with duplicate
    // idents the last one wins.
    this.tables = new DataTableModel[tables.length];

    for (int i = 0, j = this.tables.length; i < j; i++) {

      this.tables[i] = new DataTableModel(tables[i]);

      if (this.tables[i].getIdent().equals(source)) {
        this.sourceTable = this.tables[i];
      }
    }

    if (this.sourceTable == null) {
      throw new IllegalStateException("Source table not found for "
          + "filtered list.");
    }

    // The model's input count is the number of source rows, so a source table with 12 rows gives a
    // count of 12.
    model.setInputCount(this.sourceTable.rows.size());

    // load filters
    ContentNode[] filters = (ContentNode[])src.getAttribute(
        AttributeKey.FILTERS);

    if (filters == null) {
      
      throw new IllegalStateException("Missing attribute: "
          + AttributeKey.FILTERS);
    }

    // These FilteredInput objects hold only component positions; onBind replaces them with
    // ComponentBinding objects holding the views, and the casts in processInput and refreshFilter
    // expect onBind to have run.
    this.bindings = new InputComponent[filters.length];

    for (int i = 0, j = this.bindings.length; i < j; i++) {

      ContentNode filter = filters[i];
      // The filter's node name is its ident, which other filters name in FILTERED_BY to declare
      // that they depend on it.
      String filterIdent = filter.getName();

      index = 
          (Integer)filter.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);

      if (index == null) {
        throw new IllegalStateException("Missing attribute: "
            + AttributeKey.INPUT_COMPONENT_INDEX);
      }

      Integer[] indexes = (Integer[])filter.getAttribute(
          AttributeKey.PAGE_COMPONENT_INDEXES);

      // Without page component indexes the binding later holds only its input view.
      if (indexes == null) {
        indexes = EMPTY_PAGE_INDEXES;
      }

      source = (String)filter.getAttribute(AttributeKey.SOURCE);

      if (source == null) {
        throw new IllegalStateException("Missing attribute: "
            + AttributeKey.SOURCE);
      }

      // May be null, meaning this filter is not narrowed by any other filter.
      String filteredBy = (String)filter.getAttribute(
          AttributeKey.FILTERED_BY);

      FilterType type = (FilterType)filter.getAttribute(
          AttributeKey.FILTER_TYPE);

      if (type == null) {
        throw new IllegalStateException("Missing attribute: "
            + AttributeKey.FILTER_TYPE);
      }

      this.bindings[i] = new FilteredInput(
          filterIdent, index, indexes, source, filteredBy, type);
    }
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#processInput(
   *   pearson.input.InputEvent)
   */
  @Override
  protected boolean processInput(final InputEvent event) {

    // Stays false unless a list selection is accepted and committed below.
    boolean committed = false;

    // While the UI controller is busy, for example during a search started below, every event is
    // ignored and false is returned.
    if (!this.uiController.isBusy()) {

      synchronized (this.lock) {

        if (this.listComponent != null 
            && this.listComponent.equals(event.getSource())) {

          ResultRow[] rows = ((TableInput)event.getInput()).getRows();

          // Example: with a maximum of 3 and 4 selected rows, a dialog shows the message with
          // ${max} replaced by 3, and the list view is reset to the last accepted input.
          if (rows.length <= this.maxResponses) {

            this.input = (TableInput)event.getInput();
            commitResponse(this.componentIndex3, event.getInput());
            committed = true;

          } else {

            String title = this.tooManyMessage.getTitle();
            String text = this.tooManyMessage.getText().replace("${max}", 
                String.valueOf(this.maxResponses));

            Message message = new Message(title, text);

            this.dialogFactory.makeOkInformationDialog(message).open();

            // Restoring the previous input undoes the over-limit selection in the view, so view
            // and stored response stay in step.
            this.listComponent.setInput(this.input);
          }

        } else if (this.searchButton != null 
            && this.searchButton.equals(event.getSource())) {

          // Becomes true when any binding holds a selection other than the empty option or a
          // non-empty text; if every filter is blank the press does nothing.
          boolean set = false;

          for (int i = 0, j = this.bindings.length; i < j; i++) {

            InputDescriptor input = this.bindings[i].getInput();

            if (input instanceof SelectionInput) {

              SelectionInput selection = (SelectionInput)input;

              if (!selection.getSelected().equals(this.emptyOption)) {

                set = true;
              }
            }

            if (input instanceof TextInput) {

              TextInput text = (TextInput)input;

              if (text.getText() != null) {

                if (text.getText() != null && !text.getText().isEmpty()) {

                  set = true;
                }
              }
            }
          }

          // Busy is set before the thread starts, so events that arrive while the filter runs are
          // dropped by the isBusy check above.
          if (set) {

            this.uiController.setBusy(true);

            // filter asynchronously
            FilterTask task = new FilterTask(this);
            // Each search press runs its FilterTask on a new thread, so the calling thread is not
            // blocked by filtering.
            Thread thread = new Thread(task);
            thread.start();

          } else {

            // no action required for empty filters
          }

        } else {

          // Otherwise the event came from a filter view or one of its page components; each
          // binding k whose FILTERED_BY equals the ident of the matched binding i is refreshed,
          // e.g. a change in filter A refills filter B when B is filtered by A.
          for (int i = 0, j = this.bindings.length; i < j; i++) {

            if (this.bindings[i].containsComponent(event.getSource())) {

              for (int k = 0, l = this.bindings.length; k < l; k++) {

                if (this.bindings[i].getIdent().equals(
                    this.bindings[k].getFilteredBy())) {

                  refreshFilter((ComponentBinding)this.bindings[i],
                      (ComponentBinding)this.bindings[k], event.getInput());
                }
              }
            }
          }
        }
      }
    }

    return committed;
  }

  /**
   * builds a table input
   * 
   * @param ids the ids of the table rows to be returned
   * @param table the data table
   * 
   * @return a new input
   */
  final TableInput buildInput(@Nullable final String[] ids,
      final DataTableModel table) {

    // Only marked columns contribute headers and cells.
    List<ResponseDescriptor2> columns = table.getColumns();
    
    List<String> names = new ArrayList<String>(columns.size());
    List<Integer> indexes = new ArrayList<Integer>(columns.size());

    for (ResponseDescriptor2 column : columns) {

      if (column.isMarked()) {

        // A plain column adds its own name and index; a formula column names a reference table
        // whose visible headers are all added with the formula column's index, so a reference with
        // 3 visible columns adds 3 names and 3 copies of that index.
        String formula = column.getFormula();

        if (formula == null) {

          names.add(column.getName());
          indexes.add(column.getIndex());

        } else {

          DataTableModel reference = findTable(formula);
          String[] reference_names = reference.getVisibleColumnHeaders();

          String[] collectionNames = reference_names;

          for (int i = 0, j = collectionNames.length; i < j; i++) {

            names.add(collectionNames[i]);
            indexes.add(column.getIndex());
          }
        }
      }
    }

    ResultRow[] rows;

    // With null ids only the headers are built; onBind uses this to give the list view its
    // entries.
    if (ids != null) {

      // convert filtered lists
      List<ResultRow> list = new ArrayList<ResultRow>();

      for (String id : ids) {

        // Ids not found in the table are skipped, so the result can have fewer rows than ids.
        ChoiceList choiceList = table.findRow(id);

        if (choiceList != null) {

          List<String> data = new ArrayList<String>();

          // i is both the position in the column list and the value position in the row, so cells
          // are read by column order.
          for (int i = 0; i < columns.size(); i++) {

            if (columns.get(i).isMarked()) {

              String formula = columns.get(i).getFormula();

              if (formula == null) {

                data.add(choiceList.getValue(i));

              } else {

                // A null or empty reference value yields a single empty cell.
                if (choiceList.getValue(i) == null 
                    || "".equals(choiceList.getValue(i))) {

                  data.add("");

                } else {

                  DataTableModel reference = findTable(formula);
                  Integer[] columnKeys = reference.getVisibleColumnPositions();

                  // The row's value serves as the row id in the referenced table, and the visible
                  // column positions choose which of its cells are copied.
                  ChoiceList component = findTable(formula).findRow(
                      choiceList.getValue(i));

                  Integer[] integers = columnKeys;

                  for (int columnIndex = 0, columnCount = integers.length; columnIndex < columnCount; columnIndex++) {

                    data.add(component.getValue(integers[columnIndex]));
                  }
                }
              }
            }
          }

          // Each result row keeps the id it was found by.
          list.add(new ResultRow(id, data.toArray(new String[data.size()])));
        }
      }

      rows = list.toArray(new ResultRow[list.size()]);

    } else {

      rows = EMPTY_ROWS;
    }

    return new TableInput(names.toArray(new String[names.size()]),
        indexes.toArray(new Integer[indexes.size()]), rows);
  }

  /**
   * Builds an input from the given row input.
   * 
   * @param ids the list of row ids to be encoded
   * 
   * @return a new input based on the row input
   */
  public final TableInput buildRowInput(final String[] ids) {

    // Rows are always resolved against the source table chosen in the constructor.
    return buildInput(ids, this.sourceTable);
  }

  /**
   * Refreshes the given bindings based on the user given input. The respective
   * components of the bindings are updated.
   * 
   * @param source the source binding
   * @param sink the sink binding
   * @param input the user given input
   */
  private void refreshFilter(final ComponentBinding source, 
      final ComponentBinding sink, final InputDescriptor input) {

    // Only drop-down sinks are refilled; for any other sink type the change has no effect here,
    // and the input is expected to be a SelectionInput.
    if (sink.getInputComponent() instanceof DropDownResponseView) {

      SelectionInput selection = (SelectionInput)input;

      DataTableModel table = findTable(source.getSource());

      // The selected value is looked up in the source binding's table, and the result is passed
      // with that table's ident to the sink table's toPairs to get the narrowed choices.
      String columnIndex = table.findRowName(
          selection.getSelected().getValue());

      DataTableModel model = findTable(sink.getSource());

      List pairs = model.toPairs(source.getSource(), 
          columnIndex);

      // The empty option is prepended and selected, so a dependent drop-down resets to no choice
      // whenever its parent changes.
      pairs.add(0, this.emptyOption);

      sink.getInputComponent().setInput(new SelectionInput(
          this.emptyOption, pairs));
    }
  }

  /**
   * Finds the sub table with the given identifier.
   * 
   * @param identifier the identifier of the sub table
   * 
   * @return the sub table or {@code null} if none matches the identifier
   */
  DataTableModel findTable(final String identifier) {

    // Linear scan that stops at the first matching ident and returns null when none matches.
    DataTableModel table = null;

    for (int i = 0; table == null && i < this.tables.length; i++) {
      
      if (this.tables[i].getIdent().equals(identifier)) {

        table = this.tables[i];
      }
    }

    return table;
  }

  /**
   * Checks whether all given responses are rows of the source table.
   * 
   * @param responses the response row ids
   * 
   * @return {@code true} if every response is found in the source table
   * 
   * @throws IllegalArgumentException if the responses are {@code null}
   */
  public final boolean isResponseValid(final String[] responses) {

    // An empty array passes the loop and returns true; the first id missing from the source table
    // returns false.
    if (responses == null) {
      throw new IllegalArgumentException("null: responses");
    }

    // ensure that all responses belong to this set
    for (String response : responses) {

      ChoiceList value = sourceTable.findRow(response);

      if (value == null) {

        return false;
      }
    }

    return true;
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#onMutableChanged(boolean)
   */
  @Override
  protected final void onMutableChanged(final boolean mutable) {

    // The list and search button are null before onBind and after release, hence the checks; the
    // bindings are switched in the same pass.
    synchronized (this.lock) {
      
      for (int i = 0, j = this.bindings.length; i < j; i++) {

        this.bindings[i].setInputEnabled(mutable);
      }

      if (this.listComponent != null) {

        this.listComponent.setInputEnabled(mutable);
      }

      if (this.searchButton != null) {

        this.searchButton.setInputEnabled(mutable);
      }
    }
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#onBind(pearson.exam.ui.ExamItemComponent[])
   */
  @Override
  protected final void onBind(final ExamItemComponent[] components) {

    // The component positions stored by the constructor index into the array given here.
    synchronized (this.lock) {
      
      // mount response components
      this.listComponent = (ListResponseView)
          components[this.componentIndex3];
      
      this.listComponent.addInputListener(this);
      // The list view's entries get only the column headers, since no ids are passed.
      this.listComponent.setEntries(buildInput(null, this.sourceTable), null);

      FilteredListItem model = getModel();

      // A saved row input wins over the initial responses; initial responses are stored in the
      // model only when none is saved, and with neither the empty TableInput from the field
      // initializer is shown.
      if (model.getRowInput() != null) {
        
        this.input = model.getRowInput();

      } else {

        if (this.initialResponses != null) {

          this.input = buildInput(this.initialResponses, this.sourceTable);
          model.setResponseValue(this.input);
        }
      }

      this.listComponent.setInput(this.input);
      this.listComponent.setInputEnabled(isMutable());

      // mount the search button component
      this.searchButton = (FocusableInputView)components[
          this.buttonComponentIndex];

      this.searchButton.addInputListener(this);
      // Colors come from the UI controller's look-and-feel controller, and the label from the
      // Search button resource.
      this.searchButton.getComponent().setBackground(
          this.uiController.getLookAndFeelController().
          getSecondaryBackgroundColor());
      
      this.searchButton.getComponent().setForeground(
          this.uiController.getLookAndFeelController().
          getPrimaryTextColor());
      
      ((AbstractButton)this.searchButton.getComponent()).
        setText(this.searchButtonResource.getText());
      
      this.searchButton.setInputEnabled(isMutable());

      // mount binding components
      ComponentBinding[] binds = new ComponentBinding[this.bindings.length];

      for (int i = 0, j = binds.length; i < j; i++) {

        // Expects the bindings to still be the FilteredInput objects from the constructor, so
        // onBind runs once before bindings are replaced.
        FilteredInput input = (FilteredInput)this.bindings[i];

        FocusableInputView component = 
            (FocusableInputView)components[input.getFilterIndex()];

        int[] indexes = input.getComponentIndexes();

        ExamItemComponent[] subComponents = 
            new ExamItemComponent[indexes.length];

        // Only the filter's input view is listened to, not its page components.
        component.addInputListener(this);

        for (int k = 0, l = indexes.length; k < l; k++) {

          subComponents[k] = components[indexes[k]];
        }

        binds[i] = new ComponentBinding(input.getIdent(), component, 
            subComponents, input.getSource(), input.getFilteredBy());

        FilterType type = input.getFilterType();

        // A combo-box filter starts with every pair of its table, the empty option first and
        // selected, set with fireEvent false.
        if (type.equals(FilterType.COMBO_BOX)) {

          DataTableModel table = findTable(binds[i].getSource());
          List pairs = table.toPairs(null, null);
          pairs.add(0, this.emptyOption);
          component.setInput(new SelectionInput(this.emptyOption, pairs), false);
        }

        // enable the filter only if the item is mutable
        component.setInputEnabled(isMutable());
      }

      // From here on the bindings hold views, which processInput and release act on.
      this.bindings = binds;

      // After all drop-downs are filled, each dependent filter is narrowed once by the current
      // input of the filter it names in FILTERED_BY.
      for (InputComponent binding : this.bindings) {

        for (InputComponent component : this.bindings) {

          if (binding.getIdent().equals(component.getFilteredBy())) {

            refreshFilter((ComponentBinding)binding, 
                (ComponentBinding)component, binding.getInput());
          }
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#setViewMode(
   *   vue.exam.core.content.AccessMode, 
   *   vue.exam.driver.control.evaluators.ConditionalResponseSet)
   */
  @Override
  public final void setViewMode(final AccessMode mode, 
      final ConditionalResponseSet evaluator) {

    // do nothing
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#setIncorrect(
   *   vue.exam.driver.control.evaluators.ConditionalResponseSet, 
   *   boolean)
   */
  @Override
  public final void setIncorrect(final ConditionalResponseSet evaluator, 
      final boolean enabled) {

    // do nothing
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#setCorrect(
   *   vue.exam.driver.control.evaluators.ConditionalResponseSet, 
   *   boolean)
   */
  @Override
  public final void setCorrect(final ConditionalResponseSet evaluator, 
      final boolean correct) {

    // do nothing
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#showCorrectResponse(
   *   vue.exam.driver.control.evaluators.ConditionalResponseSet)
   */
  @Override
  public final void showCorrectResponse(
      final ConditionalResponseSet evaluator) {

    // do nothing
  }

  /* (non-Javadoc)
   * @see pearson.response2.ResponseController#release()
   */
  @Override
  public final void release() {

    // Listeners are removed before the views are dropped, so the released views no longer call
    // back into this controller.
    synchronized (this.lock) {

      if (this.listComponent != null) {

        this.listComponent.removeInputListener(this);
        this.listComponent = null;
      }

      if (this.searchButton != null) {

        this.searchButton.removeInputListener(this);
        this.searchButton = null;
      }

      // Each binding nulls its own views, and the shared empty array makes later loops over
      // bindings do nothing.
      for (int i = 0, j = this.bindings.length; i < j; i++) {

        this.bindings[i].release();
        this.bindings[i] = null;
      }

      this.bindings = EMPTY_BINDINGS;
    }
  }

  /**
   * Forced text input is ignored by this controller.
   */
  @Override
  public final void forceInput(final String input) {
    // do nothing
  }

  @Override
  public final void updateResponse(
      final int componentIndex, final InputDescriptor input) {

    // Only the list component's position is accepted, and a null input is rejected, before the
    // value is written to the model.
    if (componentIndex != this.componentIndex3) {
      
      throw new IllegalArgumentException("Invalid component index");
    }
    
    if (input == null) {      
      throw new IllegalArgumentException("Null: input");
    }
    
    getModel().setResponseValue(input);  
  }

  /**
   * Always returns null, whatever the current response.
   */
  @Override
  public final String validateResponse() {

    // no validation is performed by this controller
    return null;
  }
}
