/*
 * Receives RequestApiController results or errors, tagged with the request code.
 */
package com.calnebex.api;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, boolean requestLoading, int requestCode);
    void onError(Object object, boolean requestLoading, int requestCode);
}
