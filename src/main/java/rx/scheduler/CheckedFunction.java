/*
 * Maps one Object to another and may throw InterruptedException or ExecutionException.
 */
package rx.scheduler;

import java.util.concurrent.ExecutionException;

public interface CheckedFunction {
    Object apply(Object input) throws InterruptedException, ExecutionException;
}
