/*
 * Passes an audit event to the audit service providers found on exam nodes. An event flagged as
 * covering the entire exam goes to the provider of every item entry in the journal, each distinct
 * provider once. Any other event goes only to the provider of the sequencer's current entry, if
 * that entry has one.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashSet;

import pearson.audit.AuditEvent;
import pearson.audit.AuditServiceProvider;
import pearson.transaction.Task2;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class AuditHandler implements Task2<AuditTransaction> {
    private final Sequencer sequencer;

    public AuditHandler(Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);

        this.sequencer = sequencer;
    }

    @Override
    public Object execute(AuditTransaction action) {
        Validator.requireNonNull("action", action);

        AuditEvent event = action.getEvent();

        if (event.isEntireExamAudited()) {
            // audit each distinct provider only once
            Collection<AuditServiceProvider> providers = new HashSet<AuditServiceProvider>();

            RuntimeNode node;
            AuditServiceProvider provider;

            for (SequenceItem entry : sequencer.getJournal().getItemEntries()) {
                node = entry.getOwner();
                provider = node.getServiceProvider(AuditServiceProvider.class);

                if (!providers.contains(provider)) {
                    provider.audit(event, action.getTimestamp());
                    providers.add(provider);
                }
            }
        } else {
            JournalEntry entry = sequencer.getCurrentEntry();
            RuntimeNode node = entry.getOwner();
            AuditServiceProvider provider = node.getServiceProvider(AuditServiceProvider.class);

            // A current node without an audit provider is skipped, and no event is sent.
            if (provider != null) {
                provider.audit(event, action.getTimestamp());
            }
        }

        return null;
    }
}
