// Stand-in for the Hyphenate IM SDK's HyphenateException: a failed IM call or a missing message attribute.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
