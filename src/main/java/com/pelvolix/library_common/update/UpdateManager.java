package com.pelvolix.library_common.update;

import android.content.Context;

/**
 * 应用内更新入口：UpdateManager.create(context).setNotifyId(id).check(info)
 */
public class UpdateManager {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private int mNotifyId = 0;

        Builder(Context context) {
            mContext = context;
        }

        /**
         * Id of the download progress notification.
         */
        public Builder setNotifyId(int notifyId) {
            mNotifyId = notifyId;
            return this;
        }

        /**
         * Prompts for the update described by info (unless there is none or the user ignored this
         * version), then downloads and installs it when the user agrees.
         */
        public void check(UpdateInfo info) {
            new UpdateAgent(mContext, info, mNotifyId,
                    new DefaultUpdatePrompter(mContext), new UpdateDownloader()).check();
        }
    }
}
