/*
 * Two modes, SELECT and NEW_STATE, with no behaviour defined here.
 */
package valvavio;

public enum Tool {
    SELECT,
    NEW_STATE
}
