/*
 * Handle for pending work that callers can stop through cancel().
 */
package shared.app.lib.core.util;

public interface PendingTask {
    void cancel();
}
