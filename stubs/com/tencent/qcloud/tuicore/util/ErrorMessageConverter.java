// Stand-in for the chat UI kit's error text (com.tencent.qcloud.tuicore.util.ErrorMessageConverter),
// which is not served: the SDK's description, or the code when there is none.
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        return msg == null || msg.isEmpty() ? "Error " + code : msg;
    }
}
