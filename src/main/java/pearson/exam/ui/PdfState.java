package pearson.exam.ui;

/**
 * Where a {@link PdfStateMonitor} stands with restoring a saved PDF position.
 */
enum PdfState {
    /** No restore pending; positions are saved as the viewer moves. */
    CLEAR,
    /** A restore was requested and waits to be queued. */
    REQUESTED,
    /** A restore task is queued on the event thread. */
    QUEUED
}
