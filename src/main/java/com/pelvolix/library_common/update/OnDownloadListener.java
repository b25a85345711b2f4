package com.pelvolix.library_common.update;

/**
 * The callback when downloading the latest version
 */
public interface OnDownloadListener {
    /**
     * Called when downloading the update file starts.
     */
    void onStart();

    /**
     * Called when update file is downloading in progress.
     *
     * @param percent Downloading percentage.
     */
    void onProgress(int percent);

    /**
     * Called when update file has been downloaded.
     */
    void onFinish();
}
