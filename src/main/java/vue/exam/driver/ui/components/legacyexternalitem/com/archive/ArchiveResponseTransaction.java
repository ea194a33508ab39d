package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import pearson.transaction.Transaction;

/**
 * Common view of archive and un-archive transactions, letting dispatch code log and route either
 * by response file name.
 */
public interface ArchiveResponseTransaction extends Transaction
{
    /**
     * @return the name of the response file upon which this transaction will act.
     */
    public String getResponseFileName();
}
