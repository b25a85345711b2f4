/*
 * Shows push notification entries from EJpushData in the item_message_notification layout, binding
 * a title, a notification time, an unread count and an icon.
 */
package com.daltevan.service.ui.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.daltevan.service.entity.hx.EJpushData;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.ImageUtils;

/**
 * 推送消息
 * */
public class MessageNotificationAdapter extends CommonAdapter<EJpushData> {

    public MessageNotificationAdapter(Context context) {
        super(context, R.layout.item_message_notification);

    }


    @Override
    protected void convert(ViewHolder holder, EJpushData eJpushData, int position) {
        int count = eJpushData.getCount();
        // The notification time is shown exactly as the string it arrives in, with no date
        // formatting.
        String notifyTime = eJpushData.getNotifyTime();

        // A count of 0 leaves tv_promp with empty text instead of "0". Any other count is shown as
        // its decimal string.
        holder.setText(R.id.tv_title,eJpushData.getTitle())
                .setText(R.id.tv_time,notifyTime)
                .setText(R.id.tv_promp, eJpushData.getCount()==0 ? "" :String.valueOf(count),true);
        ImageUtils.display((ImageView) holder.getView(R.id.icon_avatar),eJpushData.getIcon());
    }


}
