/*
 * Lists the step-row states; reordering them changes each indicator.
 */
package widgets;

/**
 * State of a step row. ProgressStatusView picks its indicator by ordinal, so the order stays:
 * failed, loading, waiting, done.
 */
public enum ViewStatus {
    NOT_OK,
    LOADING,
    PENDING,
    OK
}
