/*
 * Shows the update dialog for an agent: the message lists version, size and update notes from the
 * agent's info, the update button calls agent.update and the ignore button agent.ignore. A forced
 * update gets only the update button and cannot be dismissed by the back key or an outside touch.
 */
package com.pelvolix.library_common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Formatter;

import com.pelvolix.library_common.baserx.AppManager;

/**
 * 更新提示框。强制更新只有"立即更新"且不能取消；否则还有"以后再说"，可忽略的版本再加"忽略该版"。
 */
class DefaultUpdatePrompter implements IUpdatePrompter {
    private final Context mContext;

    DefaultUpdatePrompter(Context context) {
        mContext = context;
    }

    @Override
    public void prompt(final IUpdateAgent agent) {
        // A dialog needs an activity window.
        Context context = mContext instanceof Activity ? mContext : AppManager.getAppManager().currentActivity();
        // Without a live activity nothing is shown in this call.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        UpdateInfo info = agent.getInfo();
        StringBuilder message = new StringBuilder("最新版本：").append(info.versionName);
        // Size is shown only when positive, in the short form Formatter gives, such as 12 MB.
        if (info.size > 0) {
            message.append("\n安装包大小：").append(Formatter.formatShortFileSize(context, info.size));
        }
        if (info.updateContent != null) {
            message.append("\n\n").append(info.updateContent);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agent.update();
                    }
                });
        if (info.isForce) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", null);
            if (info.isIgnorable) {
                builder.setNeutralButton("忽略该版", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agent.ignore();
                    }
                });
            }
        }
        AlertDialog dialog = builder.create();
        // AlertDialog buttons dismiss the dialog, so after update the download progress UI takes
        // over.
        dialog.setCanceledOnTouchOutside(!info.isForce);
        dialog.show();
    }
}
