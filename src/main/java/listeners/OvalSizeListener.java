package listeners;

/**
 * Marks the owner of a face overlay; the overlay casts it to the owner's class to hand on the
 * oval's bounds.
 */
public interface OvalSizeListener {
}
