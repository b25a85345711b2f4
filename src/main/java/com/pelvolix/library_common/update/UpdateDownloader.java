/*
 * Downloads the update file over HttpURLConnection on a new thread per call and posts every agent
 * callback to the main looper. doDownload reports onStart, then onProgress each time the whole
 * percent changes, then onFinish once the file is in place; a non-200 status or an IOException
 * becomes setError instead.
 */
package com.pelvolix.library_common.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk on a background thread; every callback to the agent runs on the main thread.
 */
class UpdateDownloader implements IUpdateDownloader {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * saveDir/appName.apk ("update.apk" without a name).
     */
    static File apkFile(File saveDir, UpdateInfo info) {
        // For example appName demo gives saveDir/demo.apk; UpdateAgent calls this too, so both
        // sides agree on the name.
        return new File(saveDir, (TextUtils.isEmpty(info.appName) ? "update" : info.appName) + ".apk");
    }

    @Override
    public void download(final IDownloadAgent agent, final String url, final File saveDir) {
        new Thread("update-download") {
            @Override
            public void run() {
                try {
                    doDownload(agent, url, saveDir);
                } catch (final IOException e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a missing message into the text null.
                            agent.setError(new UpdateError(UpdateError.DOWNLOAD_NETWORK_IO, String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }.start();
    }

    private void doDownload(final IDownloadAgent agent, String url, File saveDir) throws IOException {
        // Posted before connecting, so the progress UI appears while the connection opens.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                agent.onStart();
            }
        });
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            final int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        agent.setError(new UpdateError(UpdateError.DOWNLOAD_HTTP_STATUS, "HTTP " + status));
                    }
                });
                // onStart already ran, so the agent's setError closes the progress UI; the finally
                // still disconnects.
                return;
            }
            // getContentLength is -1 when the server sends no length; then info.size is used, and
            // with neither no progress is reported.
            long total = conn.getContentLength();
            if (total <= 0) {
                total = agent.getInfo().size;
            }
            saveDir.mkdirs();
            File apk = apkFile(saveDir, agent.getInfo());
            // Writing to a .tmp file and renaming means a half-finished download never sits under
            // the apk name.
            File tmp = new File(saveDir, apk.getName() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // For example 3,000,000 of 12,000,000 bytes gives 25; min caps at 100 when
                        // more arrives than expected.
                        final int percent = (int) Math.min(100, done * 100 / total);
                        // Posting only changed values keeps the main queue to at most 101 progress
                        // messages.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    agent.onProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Fails when an old apk cannot be deleted or the rename fails; download then reports
            // this IOException as a network error.
            if (apk.exists() && !apk.delete() || !tmp.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    agent.onFinish();
                }
            });
        } finally {
            conn.disconnect();
        }
    }
}
