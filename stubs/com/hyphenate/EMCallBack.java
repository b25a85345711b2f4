// Stand-in for the Hyphenate IM SDK's EMCallBack: result of an IM call (login, logout, message send and download).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
