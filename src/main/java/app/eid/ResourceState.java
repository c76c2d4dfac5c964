/*
 * Pairs a status code with the loaded data or the error that ended the request; all three fields
 * are fixed when it is built.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class ResourceState<T> {
    // 1: data available, 2: loading, 3: error
    public final int status;
    public final T data;
    public final EidBaseException error;
    public ResourceState(int status, T data, EidBaseException error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }
}
