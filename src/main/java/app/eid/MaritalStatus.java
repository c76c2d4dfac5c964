/*
 * Two marital states, single and married; no others exist.
 */
package app.eid;

public enum MaritalStatus {
    SINGLE,
    MARRIED
}
