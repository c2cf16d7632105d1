/*
 * Converts IM SDK conversations into UI conversation objects, maps between mark values and group
 * names, and sorts and de-duplicates lists. It also checks, through two chained asynchronous SDK
 * queries, whether conversation marking may be used. Failures are either logged or handed to a
 * caller's callback with the error message converted.
 */
package com.tencent.qcloud.tuikit.tuiconversationmarkplugin.util;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationGroupBean;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversationmarkplugin.ConversationGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConversationMarkUtils {
    private static final String LOG_TAG = "b";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * A null input yields an empty list. Each element goes through convertConversation, so a null
     * or unconvertible element adds a null entry at the same position.
     */
    public static List<ConversationInfo> convertConversations(List<V2TIMConversation> conversationList) {
        List<ConversationInfo> conversationInfoList = new ArrayList<>();
        if (conversationList == null) {
            return conversationInfoList;
        }
        for (V2TIMConversation conversation : conversationList) {
            conversationInfoList.add(convertConversation(conversation));
        }
        return conversationInfoList;
    }

    /**
     * Sorts in place in ascending weight order, for example weights 3, 1, 2 become 1, 2, 3.
     * Collections.sort is stable, so groups with equal weight keep their relative order.
     */
    public static void sortGroupsByWeight(List<ConversationGroupBean> conversationGroupBeans) {
        Collections.sort(conversationGroupBeans, new Comparator<ConversationGroupBean>() {
            @Override
            public int compare(ConversationGroupBean o1, ConversationGroupBean o2) {
                return o1.getWeight() - o2.getWeight();
            }
        });
    }

    /**
     * Every mark value yields defaultGroupName, since the star-mark branch assigns the same name
     * as the initial value.
     */
    public static String getGroupNameByMark(long mark) {
        String groupName = ConversationGroupManager.defaultGroupName;
        if (mark == ConversationGroupManager.starMarkType) {
            groupName = ConversationGroupManager.defaultGroupName;
        }
        return groupName;
    }

    /**
     * Returns -1 for any name other than defaultGroupName, including null, since TextUtils.equals
     * accepts nulls.
     */
    public static long getMarkByGroupName(String groupName) {
        long mark = -1;
        if (TextUtils.equals(groupName, ConversationGroupManager.defaultGroupName)) {
            mark = ConversationGroupManager.starMarkType;
        }
        return mark;
    }

    /**
     * Returns null both for a null conversation and when the shared converter cannot build an
     * object. Otherwise it clears the mark-fold flag on each result.
     */
    public static ConversationInfo convertConversation(final V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo conversationInfo = ConversationUtils.convertV2TIMConversation(conversation);
        if (conversationInfo == null) {
            return null;
        }
        conversationInfo.setMarkFold(false);
        return conversationInfo;
    }

    /**
     * The second query runs only after the first reports success with true. resultCallback gets
     * onSuccess(true) only when both are enabled. A false result from either query produces no
     * callback at all, and errors are only logged, never forwarded.
     */
    public static void checkConversationMarkSupport(final IUIKitCallback<Boolean> resultCallback) {
        // conversation mark ability
        checkCommercialAbility(512L, new IUIKitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSupport) {
                if (isSupport) {
                    // conversation mark plugin ability
                    checkCommercialAbility(68719476736L, new IUIKitCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSupportPlugin) {
                            if (isSupportPlugin) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(true);
                                }
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            MarkLog.e(ConversationMarkUtils.getLogTag(), "CONVERSATION_MARK_PLUGIN_ABILITY error code = " + errCode + ", errMsg" + errMsg);
                        }
                    });
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                MarkLog.e(ConversationMarkUtils.getLogTag(), "CONVERSATION_MARK_ABILITY error code = " + errCode + ", errMsg" + errMsg);
            }
        });
    }

    /**
     * The experimental API result is cast to int, and any value above zero counts as enabled, so 0
     * gives false and 1 gives true. SDK errors go to notifyCallbackError with a null module.
     */
    public static void checkCommercialAbility(long ability, final IUIKitCallback<Boolean> resultCallback) {
        V2TIMManager.getInstance().callExperimentalAPI("isCommercialAbilityEnabled", ability, new V2TIMValueCallback<Object>() {
            @Override
            public void onError(int code, String desc) {
                notifyCallbackError(resultCallback, code, desc);
            }

            @Override
            public void onSuccess(Object object) {
                boolean isEnabled = (int) object > 0;
                if (resultCallback != null) {
                    resultCallback.onSuccess(isEnabled);
                }
            }
        });
    }

    /**
     * Does nothing for a null callback. Otherwise the raw SDK description is replaced by
     * ErrorMessageConverter's message for that code.
     */
    public static <T> void notifyCallbackError(IUIKitCallback<T> callBack, String module, int errCode, String desc) {
        if (callBack != null) {
            callBack.onError(module, errCode, ErrorMessageConverter.convertIMError(errCode, desc));
        }
    }

    public static <T> void notifyCallbackError(IUIKitCallback<T> callBack, int errCode, String desc) {
        if (callBack != null) {
            callBack.onError(null, errCode, ErrorMessageConverter.convertIMError(errCode, desc));
        }
    }

    /**
     * Works in place, so the list must be modifiable. LinkedHashSet keeps the first occurrence in
     * its original order by equals and hashCode, so [a, b, a, c] becomes [a, b, c].
     */
    public static void removeDuplicates(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Set set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }
}
