/*
 * Runnable that the archive service hands to its single-thread executor, so each archive or
 * unarchive transaction is logged and committed to the service's transactional system off the
 * caller's thread, one at a time in submission order.
 */
package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

final class ArchiveDispatchTask
implements Runnable
{
    final ArchiveResponseTransaction transaction;
    final ResponseFileArchiveService service;
    ArchiveDispatchTask(ResponseFileArchiveService service, ArchiveResponseTransaction action)
    {
        this.service = service;
        this.transaction = action;
    }
    public final void run()
    {
        ResponseFileArchiveService.logger.debug(new StringBuilder().append("ResponseFileArchivingServiceImpl.dispatching to transactionalSystem [")
                                                .append(this.transaction.getResponseFileName()).append("].")
                                                .toString());
        // This commit happens after the service method has already returned true to its caller.
        this.service.transactionalSystem.commit(this.transaction);
    }
}
