/*
 * Helpers for the conversation-group plugin. They convert SDK conversations into ConversationInfo
 * objects and map group names to and from V2TIMConversationListFilter objects. They also recognise
 * built-in and mark group names, sort and deduplicate lists in place, and check commercial
 * abilities through the SDK's experimental API. The mark name is fetched from
 * TUIConversationMarkService through TUICore on each call.
 */
package conversationgroup2;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationGroupBean;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.ConversationGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class ConversationGroupUtils {
    private static final String TAG = "b";

    /**
     * Returns null for null input or when ConversationUtils returns null; otherwise the result has
     * its fold mark cleared.
     */
    public static ConversationInfo convertToConversationInfo(V2TIMConversation conversation) {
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
     * A null list gives an empty list, and an element that converts to null is kept as a null
     * entry, so the output matches the input in size and order.
     */
    public static List<ConversationInfo> convertToConversationInfoList(List<V2TIMConversation> conversationList) {
        List<ConversationInfo> conversationInfoList = new ArrayList<>();
        if (conversationList != null) {
            for (V2TIMConversation v2TIMConversation : conversationList) {
                ConversationInfo conversationInfo = convertToConversationInfo(v2TIMConversation);
                conversationInfoList.add(conversationInfo);
            }
        }
        return conversationInfoList;
    }

    /**
     * Each of the four built-in names maps to one filter condition: the unread-count flag, the
     * group @-info flag, or the C2C or group conversation type. Any other name, null included,
     * becomes a custom group name, e.g. "Work" gives a filter whose conversation group is "Work".
     */
    public static V2TIMConversationListFilter createFilterFromGroupName(String groupName) {
        V2TIMConversationListFilter conversationListFilter = new V2TIMConversationListFilter();
        if (ConversationGroupManager.unreadGroupName.equals(groupName)) {
            conversationListFilter.setHasUnreadCount(true);
        } else if (ConversationGroupManager.groupAtInfoGroupName.equals(groupName)) {
            conversationListFilter.setHasGroupAtInfo(true);
        } else if (ConversationGroupManager.c2cGroupName.equals(groupName)) {
            conversationListFilter.setConversationType(V2TIMConversation.V2TIM_C2C);
        } else if (ConversationGroupManager.groupTypeGroupName.equals(groupName)) {
            conversationListFilter.setConversationType(V2TIMConversation.V2TIM_GROUP);
        } else {
            conversationListFilter.setConversationGroup(groupName);
        }
        return conversationListFilter;
    }

    /**
     * Reverses createFilterFromGroupName with checks in a fixed order: @-info wins over unread,
     * which wins over conversation type, so a filter with an unread count and type GROUP yields
     * the unread name. Only when none match is the filter's own group used, and an empty or null
     * group gives "" after an error log.
     */
    public static String convertFilterToGroupName(V2TIMConversationListFilter filter) {
        ConversationGroupLog.d(TAG, "convertFilterToGroupName filter" +
                " groupName = " + filter.getConversationGroup() +
                ", HasGroupAtInfo = " + filter.getHasGroupAtInfo() +
                ", HasUnreadCount = " + filter.getHasUnreadCount() +
                ", conversationType = " + filter.getConversationType() +
                ", markType = " + filter.getMarkType());
        String result = filter.getConversationGroup();
        if (filter.getHasGroupAtInfo()) {
            result = ConversationGroupManager.groupAtInfoGroupName;
        } else if (filter.getHasUnreadCount()) {
            result = ConversationGroupManager.unreadGroupName;
        } else if (filter.getConversationType() == V2TIMConversation.V2TIM_C2C) {
            result = ConversationGroupManager.c2cGroupName;
        } else if (filter.getConversationType() == V2TIMConversation.V2TIM_GROUP) {
            result = ConversationGroupManager.groupTypeGroupName;
        } else if (TextUtils.isEmpty(result)) {
            ConversationGroupLog.e(TAG, "convertFilterToGroupName is not conversation group");
            return "";
        }
        return result;
    }

    /**
     * True for the all, unread, @-info, c2c and group-type names, or when groupName equals the
     * name returned by the mark service; a reply that is not a String counts as no match.
     */
    public static boolean isConversationMarkName(String groupName) {
        if (ConversationGroupManager.allGroupName.equals(groupName)
                || ConversationGroupManager.unreadGroupName.equals(groupName)
                || ConversationGroupManager.groupAtInfoGroupName.equals(groupName)
                || ConversationGroupManager.c2cGroupName.equals(groupName)
                || ConversationGroupManager.groupTypeGroupName.equals(groupName)) {
            return true;
        } else {
            Object object = TUICore.callService("TUIConversationMarkService", "conversationMarkNameKey", null);
            return object instanceof String && ((String) object).equals(groupName);
        }
    }

    /**
     * Same test as isConversationMarkName, except that the all-group name returns false here.
     */
    public static boolean isMarkNameFiltered(String groupName) {
        if (ConversationGroupManager.unreadGroupName.equals(groupName)
                || ConversationGroupManager.groupAtInfoGroupName.equals(groupName)
                || ConversationGroupManager.c2cGroupName.equals(groupName)
                || ConversationGroupManager.groupTypeGroupName.equals(groupName)) {
            return true;
        } else {
            Object object = TUICore.callService("TUIConversationMarkService", "conversationMarkNameKey", null);
            return object instanceof String && ((String) object).equals(groupName);
        }
    }

    /**
     * Queries the mark service on every call and returns "" when the reply is not a String.
     */
    public static String getMarkNameKey() {
        String result = "";
        Object object = TUICore.callService("TUIConversationMarkService", "conversationMarkNameKey", null);
        if (object instanceof String) {
            result = (String) object;
        }
        return result;
    }

    /**
     * Sorts in place by ascending weight, e.g. weights 3, 1, 2 become 1, 2, 3; Collections.sort is
     * stable, so equal weights keep their order.
     */
    public static void sortByWeight(List<ConversationGroupBean> list) {
        Collections.sort(list, new Comparator<ConversationGroupBean>() {
            @Override
            public int compare(ConversationGroupBean o1, ConversationGroupBean o2) {
                return o1.getWeight() - o2.getWeight();
            }
        });
    }

    /**
     * Deduplicates in place by equals and hashCode, keeping each element's first occurrence in
     * order, e.g. [a, b, a, c] becomes [a, b, c]; the list must support clear and addAll.
     */
    public static void removeDuplicates(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LinkedHashSet set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * The two abilities are queried in turn, the second only after the first is on, and callback
     * gets onSuccess(true) only if both are on. If either is off or fails, callback is never
     * called, and errors are only logged.
     */
    public static void checkConversationGroupAbility(IUIKitCallback<Boolean> callback) {
        // 会话分组
        queryCommercialAbility(1024L, new IUIKitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    // 会话分组插件
                    queryCommercialAbility(137438953472L, new IUIKitCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data) {
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            ConversationGroupLog.e(TAG, "CONVERSATION_GROUP_PLUGIN_ABILITY error code = " + errCode + ", errMsg" + errMsg);
                        }
                    });
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ConversationGroupLog.e(TAG, "CONVERSATION_GROUP_ABILITY error code = " + errCode + ", errMsg" + errMsg);
            }
        });
    }

    public static void queryCommercialAbility(long ability, IUIKitCallback<Boolean> callback) {
        V2TIMManager.getInstance().callExperimentalAPI("isCommercialAbilityEnabled", ability, new V2TIMValueCallback<Object>() {
            @Override
            public void onError(int code, String desc) {
                notifyIMError(callback, code, desc);
            }

            @Override
            public void onSuccess(Object data) {
                // The reply is cast to int; a positive value means enabled, zero or negative means
                // disabled.
                int abilityResult = (int) data;
                boolean result = abilityResult > 0;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Does nothing when callback is null; otherwise errMsg is rewritten by ErrorMessageConverter
     * for errCode before delivery.
     */
    public static <T> void notifyError(IUIKitCallback<T> callback, String module, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(module, errCode, ErrorMessageConverter.convertIMError(errCode, errMsg));
        }
    }

    /**
     * Used for SDK errors, which carry no module, so null is passed as the module.
     */
    public static <T> void notifyIMError(IUIKitCallback<T> callback, int errCode, String errMsg) {
        notifyError(callback, null, errCode, errMsg);
    }
}
