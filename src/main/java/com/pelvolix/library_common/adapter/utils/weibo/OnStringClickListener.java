/*
 * Callback that receives the clicked text, passed in as topicText.
 */
package com.pelvolix.library_common.adapter.utils.weibo;

public interface OnStringClickListener {
    void onClick(String topicText);
}
