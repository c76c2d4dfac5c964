/*
 * Three load outcomes: success, still loading, or error.
 */
package app.liveness;

public enum LoadState {
  SUCCESS, LOADING, ERROR
}
