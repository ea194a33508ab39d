/*
 * Filters the owner's source table using the current bindings and publishes the result. A
 * selection other than the empty option adds an exact match on a row name under the matching
 * column, and non-empty text adds a non-exact match on the binding's source. The keys of the
 * owner's current result rows are passed along too. The filtered rows become a TableInput, and a
 * NoResults dialog opens when none remain. The update is then queued to the Swing thread and the
 * busy flag is cleared.
 */
package pearson.response2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import pearson.exam.ui.ResultRow;
import pearson.input.InputDescriptor;
import pearson.input.SelectionInput;
import pearson.input.TableInput;
import pearson.input.TextInput;

final class FilterTask implements Runnable
{
    final FilteredListControl owner;

    FilterTask(final FilteredListControl owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Build the list of string constraints
        final List<String> columns = new ArrayList<>();
        // columns, entries and exact stay parallel: index i of each list describes one constraint.
        final List<Object> entries = new ArrayList<>();
        final List<Boolean> exact = new ArrayList<>();
        for (final InputComponent binding : this.owner.bindings)
        {
            final InputDescriptor ii;
            if ((ii = binding.getInput()) instanceof SelectionInput)
            {
                final SelectionInput selection;
                if (!(selection = (SelectionInput) ii).getSelected().equals(this.owner.emptyOption))
                {
                    entries.add(this.owner.findTable(binding.getSource()).findRowName(selection.getSelected().getValue()));
                    exact.add(true);

                    // Perform a column match
                    columns.add(this.owner.sourceTable.getColumn(this.owner.sourceTable.findColumnIndex(binding.getSource())).getName());
                }
            }
            else if (ii instanceof TextInput && ((TextInput) ii).getText() != null && !((TextInput) ii).getText().isEmpty())
            {
                entries.add(((TextInput) ii).getText());
                exact.add(false);

                columns.add(binding.getSource());
            }
        }

        // Matched row key set
        final List<Object> keys = new ArrayList<>();
        // With no current input, the key list stays empty.
        if (this.owner.input != null)
        {
            for (final ResultRow result : this.owner.input.getRows())
            {
                keys.add(result.getKey());
            }
        }

        // Filter the table
        final String[] rows = this.owner.sourceTable.filterTable(columns.toArray(new String[columns.size()]), entries.toArray(new String[entries.size()]), exact.toArray(new Boolean[exact.size()]), keys);
        final TableInput result;
        if ((result = this.owner.buildInput(rows, this.owner.sourceTable)).getRows().length == 0)
        {
            this.owner.dialogFactory.makeOkInformationDialog("NoResults").open();
        }

        // Execute on the swing thread
        SwingUtilities.invokeLater(new EntriesUpdateTask(this, result));
        // invokeLater returns at once, so busy may be cleared here before EntriesUpdateTask has
        // run.
        this.owner.uiController.setBusy(false);
    }
} // class FilterTask
