// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody: a recorded voice file and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int mLength;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this(voiceFile.getAbsolutePath(), length);
    }

    private EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VOICE;
    }

    /** Voice is fetched together with the message, so the receiver's copy is ready to play. */
    @Override
    EMMessageBody receivedCopy() {
        EMVoiceMessageBody copy = received(new EMVoiceMessageBody(getLocalUrl(), mLength));
        copy.setDownloadStatus(EMDownloadStatus.SUCCESSED);
        return copy;
    }
}
