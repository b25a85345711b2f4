package com.pelvolix.library_common.update;

/**
 * The interface which will accept the callback from the {@link IUpdateChecker}.
 */
public interface ICheckAgent {
    /**
     * Receive the update info result from the {@link IUpdateChecker}.
     *
     * @param content The update info result.
     */
    void setInfo(String content);

    /**
     * Receive the error from the {@link IUpdateChecker}.
     *
     * @param error The error when checking.
     */
    void setError(UpdateError error);
}
