package com.pelvolix.library_common.update;

import java.io.File;

/**
 * The interface which is response for downloading the latest version.
 */
public interface IUpdateDownloader {
    /**
     * Download the latest version when UpdateManager has obtained update info or
     * the user is willing to continue update.
     *
     * @param agent    Callback when download in progress.
     * @param url      The download url of the latest version.
     * @param saveDir  The given directory where to save the latest version of apk.
     */
    void download(IDownloadAgent agent, String url, File saveDir);
}
