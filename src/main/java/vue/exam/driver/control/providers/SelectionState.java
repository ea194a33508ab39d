package vue.exam.driver.control.providers;

import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;

/**
 * The selection provider of a runtime node: what of the node's content is selected, and how its
 * items are counted and navigated.
 */
public interface SelectionState extends Provider {
    Integer getCardinal();

    SequencingNavigator getCursor();

    String getExternalSequenceIdentifier();

    /**
     * ReportingGroup asks the owning node's selection provider for an item's ordinal through this.
     */
    ItemOrdinal getItemOrdinal(ItemDescriptor d);

    int getLocalExperimentalSelectedCount();

    Integer getLocalMaxSelectCount();

    Integer getLocalMinSelectCount();

    Integer getLocalSelectedCount();

    Integer getSelectedCount();

    NodeType getType();
}
