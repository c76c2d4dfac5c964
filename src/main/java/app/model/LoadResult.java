/*
 * An immutable state wrapper that can only be built through three static factories, each fixing
 * the status and leaving the fields it does not need null. Readers should check getStatus before
 * using the data or the error.
 */
package app.model;

import app.liveness.LoadState;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

/**
 * A result that is loading, has its data, or failed with an error.
 */
public final class LoadResult<T> {
    private final LoadState status;
    private final T data;
    private final NorritixException error;

    /**
     * Private, so every instance has exactly one status and only the field that status needs.
     */
    private LoadResult(LoadState status, T data, NorritixException error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> LoadResult<T> loading() {
        return new LoadResult<>(LoadState.LOADING, null, null);
    }

    /**
     * success(null) is accepted and still reports SUCCESS, so null data alone does not signal a
     * failure.
     */
    public static <T> LoadResult<T> success(T data) {
        return new LoadResult<>(LoadState.SUCCESS, data, null);
    }

    public static <T> LoadResult<T> error(NorritixException error) {
        return new LoadResult<>(LoadState.ERROR, null, error);
    }

    public LoadState getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public NorritixException getError() {
        return error;
    }
}
