/*
 * Orders audit records by timestamp. Ties are broken by where each record's mapped entry sits in
 * the owner's items list.
 */
package pearson.results;

import java.util.Comparator;
import java.util.Map;

import pearson.audit.AuditRecord;

final class EntryOrderComparator implements Comparator<AuditRecord> {
    final Map indexByKey;
    final ResultFileWriter2 owner;

    EntryOrderComparator(ResultFileWriter2 owner2, Map byEntry) {
        this.owner = owner2;
        this.indexByKey = byEntry;
    }

    @Override
    public final int compare(AuditRecord a, AuditRecord b) {
        int result = Long.valueOf(a.getTimestamp()).compareTo(Long.valueOf(b.getTimestamp()));
        if (result == 0) {
            // Example: equal timestamps with entries at positions 2 and 5 put a first. A record
            // with no mapped entry gets -1 unless the list holds null.
            result = Integer.valueOf(this.owner.items.indexOf(this.indexByKey.get(a))).compareTo(Integer.valueOf(this.owner.items.indexOf(this.indexByKey.get(b))));
        }
        return result;
    }
}
