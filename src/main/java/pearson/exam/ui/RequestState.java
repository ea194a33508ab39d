package pearson.exam.ui;

/**
 * State of requested work
 */
enum RequestState
{
    /**
     * No requests for work
     */
    CLEAR,
    /**
     * Work requested
     */
    REQUESTED,
    /**
     * Requested and queued
     */
    QUEUED,

}
