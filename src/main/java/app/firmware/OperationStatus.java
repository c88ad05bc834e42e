/*
 * Reports whether an operation has completed and whether it hit an error.
 */
package app.firmware;

public interface OperationStatus {
    boolean isCompleted();

    boolean isErrorOccurred();
}
