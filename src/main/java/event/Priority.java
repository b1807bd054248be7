/*
 * Three event priority levels; each constant's ordinal follows declaration order.
 */
package event;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
