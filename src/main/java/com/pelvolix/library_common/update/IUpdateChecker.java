package com.pelvolix.library_common.update;

/**
 * The interface which is response for getting the update info.
 */
public interface IUpdateChecker {
    /**
     * Check the update info in the given url.
     *
     * @param agent Callback when getting the update info result.
     * @param url   The given url.
     */
    void check(ICheckAgent agent, String url);
}
