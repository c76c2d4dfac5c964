package listeners;

/**
 * Marks the owner of a camera preview; the preview casts it to the owner's class to report.
 */
public interface PreviewListener {
}
