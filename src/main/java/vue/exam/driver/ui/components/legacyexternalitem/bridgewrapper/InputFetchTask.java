/*
 * Runnable that fetches the item's scored input through the owner's component and bridge and
 * stores it in holder[0], where getInput reads it after invokeAndWait.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import pearson.input.ScoredResponseInput;

final class InputFetchTask implements Runnable {

    final ScoredResponseInput[] holder;
    final ExternalItemDelivery owner;

    InputFetchTask(ExternalItemDelivery owner, ScoredResponseInput[] holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder[0] = owner.component.invokeInSTA(new InputComponentBase(), owner.bridge);
    }
}
