/*
 * PrintingScript that always selects the fixed list of item names given at construction and
 * ignores configuration.
 */
package pearson.print;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.PrintingScript;

public class ItemListPrintingScript implements PrintingScript {

    private final List<String> items;

    public ItemListPrintingScript(List<String> itemsToPrint) {
        Validator.requireNonNull("itemsToPrint", (Object) itemsToPrint);
        // The list is copied, so later changes to the caller's list do not change what selectItems
        // returns.
        items = new ArrayList<>(itemsToPrint);
    }

    @Override
    public void configure(ImmutableSystem system, ImmutableSection currentSection) {}

    @Override
    public String[] selectItems() {
        // Each call returns a new array in list order.
        return items.toArray(new String[items.size()]);
    }
}
