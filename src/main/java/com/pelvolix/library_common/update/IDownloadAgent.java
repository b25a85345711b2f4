package com.pelvolix.library_common.update;

/**
 * The interface which will accept the callback from {@link IUpdateDownloader}.
 */
public interface IDownloadAgent extends OnDownloadListener {
    /**
     * Get obtained UpdateInfo.
     *
     * @return UpdateInfo.
     */
    UpdateInfo getInfo();

    /**
     * Receive error from IUpdateDownloader.
     *
     * @param error The error when downloading.
     */
    void setError(UpdateError error);
}
