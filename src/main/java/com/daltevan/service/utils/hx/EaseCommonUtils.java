/*
 * Helpers for the Hyphenate chat SDK: building a sticker message and checking the network.
 */
package com.daltevan.service.utils.hx;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.pelvolix.library_common.utils.NetWorkUtil;

/**
 * 环信消息工具
 */
public class EaseCommonUtils {

    /**
     * 大表情消息：文字为 "[表情名]"，属性 expression_id 为表情标识
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        // Sent as an ordinary text message, so clients without sticker support show "[name]" as
        // text.
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        // With a null identityCode the message goes out without the attribute and is only text.
        if (identityCode != null) {
            message.setAttribute("expression_id", identityCode);
        }
        return message;
    }

    /**
     * context 为 null 时当作无网络
     */
    public static boolean isNetWorkConnected(Context context) {
        // Delegates to NetWorkUtil only when a context is given.
        return context != null && NetWorkUtil.isNetConnected(context);
    }
}
