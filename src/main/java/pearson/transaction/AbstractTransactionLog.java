package pearson.transaction;

import org.apache.log4j.Logger;

/**
 * Makes close() run at most once and leaves the actual release of resources to doClose().
 */
public abstract class AbstractTransactionLog implements TransactionLog
{
    // A Log4j logger for this class.
    private static final Logger LOG = Logger.getLogger(AbstractTransactionLog.class);

    /**
     * <code>true</code> if the log has been closed, <code>false</code> if it is open.
     */
    private boolean closed;

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>AbstractTransactionLog</code>.
     */
    protected AbstractTransactionLog()
    {
        // Nothing performed.
    }

    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Protected Methods ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Checks if the log is open and throws an exception if it isn't.
     */
    protected final void checkOpen()
    {
        if (this.closed == true)
        {
            throw new IllegalStateException("Transaction log is closed");
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////// Methods Declared In Implemented Interfaces/Classes /////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void close()
    {
        // The closed flag is set before doClose() runs, so the log counts as closed even if
        // doClose() throws, and a second close() does nothing.
        if (this.closed == false)
        {
            this.closed = true;
        }
        else
        {
            // Transaction log is already closed so no need to do anything here.
            return;
        }

        LOG.info("Closing transaction log");

        // Close the transaction log.
        this.doClose();
    }

    /**
     * Override in sub-classes to actually close the transaction log.
     */
    protected abstract void doClose();
}
