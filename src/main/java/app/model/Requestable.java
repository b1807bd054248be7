/*
 * Declares one method that takes a long count n.
 */
package app.model;

public interface Requestable {
    void request(long n);
}
