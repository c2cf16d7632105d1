/*
 * Adds conversation-group features to TUICore. On init it registers themes, a service, an object
 * factory, login and SDK-init events, and several UI extension points, and it attaches listeners
 * to the IM SDK. Almost every entry point is gated by supportAbility, which an asynchronous
 * ability check sets after SDK init or login. Group data is loaded by onSyncServerFinish or by the
 * ability-check callbacks. SDK group callbacks go first to registered ConversationGroupListener
 * objects, held by soft references under listenerLock, and some are then mirrored into
 * ConversationGroupManager. Logout-style events drop all listeners and clear group data, so the
 * next login loads it again.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import listener.ConversationGroupListener;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIObjectFactory;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page.ConversationGroupSettingDialog;

import conversationgroup2.ConversationGroupLog;
import conversationgroup2.ConversationGroupUtils;
import a.ConversationGroupFragmentFactory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Declares the initializer ID and a dependency on the TUIConversation initializer. This class
 * calls TUIConversationService.getInstance() when it adds or removes listeners.
 */
@TUIInitializerID("TUIConversationGroupPlugin")
@TUIInitializerDependency("TUIConversation")
public class TUIConversationGroupService implements TUIInitializer, ITUIService, ITUINotification, ITUIExtension, ITUIObjectFactory {
    public static final String TAG = "TUIConversationGroupService";

    public static final long UI_STYLE_TYPE = 0L; // UI style type
    public static final long UI_COMPONENT_TYPE = 12L; // Conversation group ui component type

    /**
     * Assigned only in init. Until then getInstance returns null, and getAppContext would throw
     * when it dereferences it, so both must be used only after init.
     */
    private static TUIConversationGroupService instance;

    private Context appContext;
    /**
     * True between onSyncServerFinish and the next sync start or failure. The login-success path
     * reads it to decide whether group data can be loaded right away.
     */
    private boolean syncFinished = false;

    /**
     * Soft references let the registry hold listeners without keeping them strongly reachable.
     * getConversationGroupListeners prunes cleared entries. Every access synchronizes on
     * listenerLock.
     */
    private List<SoftReference<ConversationGroupListener>> conversationEventListeners = new ArrayList<>();
    private ConversationGroupManager groupDataManager = new ConversationGroupManager();

    /**
     * Stays false until an ability check reports true. Public listener registration, the SDK
     * callbacks, object creation and the extensions all return early while it is false.
     */
    private boolean supportAbility = false;
    /**
     * Set to true only after initGroupData has run, and back to false on logout. The two
     * ability-check paths test it so they don't load the data twice.
     */
    private AtomicBoolean groupDataInitialized = new AtomicBoolean(false);

    private BroadcastReceiver languageChangedReceiver;

    public static TUIConversationGroupService getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().appContext;
    }

    /**
     * Guards conversationEventListeners, so that registering, pruning, clearing and snapshotting
     * never interleave.
     */
    private Object listenerLock = new Object();

    /**
     * Posts its work to the main looper. Under the lock it detaches every live listener from
     * TUIConversationService and empties the registry, then loads group data and raises the flag.
     * Listeners registered before a load must register again to keep receiving events. This method
     * does not check the flag itself, so each call runs a full reload.
     */
    private void initConversationGroupData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (listenerLock) {
                    Iterator<SoftReference<ConversationGroupListener>> iterator = conversationEventListeners.iterator();
                    while (iterator.hasNext()) {
                        SoftReference<ConversationGroupListener> activityRef = iterator.next();
                        // A cleared reference yields null, which fails the instanceof test, so
                        // only listeners that are still live get detached.
                        if (activityRef.get() instanceof ConversationGroupListener) {
                            TUIConversationService.getInstance().removeConversationEventListener(activityRef.get());
                        }
                    }
                    if (conversationEventListeners != null) {
                        conversationEventListeners.clear();
                    }
                    groupDataManager.initGroupData();
                    groupDataInitialized.set(true);
                }
            }
        });
    }

    /**
     * Delegates to the group manager. Unlike the listener methods, these four delegates are not
     * gated by supportAbility.
     */
    public List<String> getGroupNameList() {
        return groupDataManager.getGroupNameList();
    }

    public List<String> getSortedGroupNameList() {
        return groupDataManager.getSortedGroupNameList();
    }

    public List<String> getHiddenGroupNameList() {
        return groupDataManager.getHiddenGroupNameList();
    }

    public void saveGroupSettings(List<String> groupList, List<String> hideGroupList) {
        groupDataManager.saveGroupSettings(groupList, hideGroupList);
    }

    /**
     * The listener is detached from TUIConversationService even if it isn't in the local list.
     * Entries are matched by identity. The loop stops right after the first removal, so the
     * for-each iterator is never advanced over the changed list.
     */
    public void removeConversationGroupListener(ConversationGroupListener conversationListener) {
        if (conversationListener == null) {
            return;
        }

        synchronized (listenerLock) {
            TUIConversationService.getInstance().removeConversationEventListener(conversationListener);
            for (SoftReference<ConversationGroupListener> activityRef : conversationEventListeners) {
                if (activityRef.get() == conversationListener) {
                    conversationEventListeners.remove(activityRef);
                    break;
                }
            }
        }
    }

    /**
     * Ignored while the ability is unsupported. Each call registers with TUIConversationService,
     * but the local list keeps one entry per listener by identity. For example, adding the same
     * listener twice calls addConversationEventListener twice, yet only one soft reference is
     * stored.
     */
    public void addConversationGroupListener(ConversationGroupListener conversationListener) {
        if (!supportAbility || conversationListener == null) {
            return;
        }

        synchronized (listenerLock) {
            TUIConversationService.getInstance().addConversationEventListener(conversationListener);
            for (SoftReference<ConversationGroupListener> activityRef : conversationEventListeners) {
                if (activityRef.get() == conversationListener) {
                    return;
                }
            }
            conversationEventListeners.add(new SoftReference<>(conversationListener));
        }
    }

    /**
     * Returns a fresh list of live listeners and removes cleared references in place through the
     * ListIterator. Dispatch loops iterate this copy outside the lock, so a listener can add or
     * remove itself during a callback without a concurrent modification.
     */
    public List<ConversationGroupListener> getConversationGroupListeners() {
        synchronized (listenerLock) {
            List<ConversationGroupListener> listeners = new ArrayList<>();
            ListIterator<SoftReference<ConversationGroupListener>> iterator = conversationEventListeners.listIterator();
            while (iterator.hasNext()) {
                ConversationGroupListener conversationListener = iterator.next().get();
                if (conversationListener == null) {
                    iterator.remove();
                } else {
                    listeners.add(conversationListener);
                }
            }
            return listeners;
        }
    }

    /**
     * appContext and instance must be set first, because registerLanguageReceiver reads the
     * context through getInstance().
     */
    @Override
    public void init(Context context) {
        appContext = context;
        instance = this;

        registerThemes();
        registerToTUICore();
        addConversationListeners();

        registerLanguageReceiver();
    }

    /**
     * Listens on LocalBroadcastManager, so only in-process broadcasts with this action reach it.
     * Each one tells the group manager that the language changed.
     */
    private void registerLanguageReceiver() {
        languageChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                groupDataManager.onLanguageChanged();
            }
        };
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("demoLanguageChangedAction");
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(languageChangedReceiver, localFilter);
    }

    /**
     * Adds this plugin's style to each of the three theme variants.
     */
    private void registerThemes() {
        TUIThemeManager.addLightTheme(R.style.TUIConversationGroupLightTheme);
        TUIThemeManager.addLivelyTheme(R.style.TUIConversationGroupLivelyTheme);
        TUIThemeManager.addSeriousTheme(R.style.TUIConversationGroupSeriousTheme);
    }

    /**
     * The four login sub-events and the SDK start-init event route to onNotifyEvent.
     * "extensionGroupSettingMenu" is handled by onRaiseExtension. The other extension IDs are
     * handled by onGetExtension.
     */
    private void registerToTUICore() {
        TUICore.registerService("TUIConversationGroupService", this);
        TUICore.registerObjectFactory("objectConversationGroup", this);
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", this);
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserKickedOffline", this);
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserSigExpired", this);
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserLogoutSuccess", this);
        TUICore.registerEvent("eventIMSDKInitStateChanged", "eventSubKeyStartInit", this);
        TUICore.registerExtension("ProfileSettingsViewClassicID", this);
        TUICore.registerExtension("extensionGroupSettingMenu", this);
        TUICore.registerExtension("ConversationPopMenuExtensionClassicID", this);
        TUICore.registerExtension("ConversationGroupPopMenuExtensionClassicID", this);
        TUICore.registerExtension("ConversationGroupBeanExtensionClassicID", this);
    }

    /**
     * The conversation listener tracks the server sync state and forwards conversation-group
     * events. The SDK listener handles only the group-order notification.
     */
    private void addConversationListeners() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            }

            // Clearing the flag at sync start means a login success that arrives mid-sync defers
            // loading to onSyncServerFinish.
            @Override
            public void onSyncServerStart() {
                syncFinished = false;
            }

            @Override
            public void onConversationDeleted(List<String> conversationList) {
            }

            // Loads group data whenever the ability is already known to be supported, without
            // checking groupDataInitialized, so every completed sync runs initGroupData again.
            @Override
            public void onSyncServerFinish() {
                syncFinished = true;
                ConversationGroupLog.d(TAG, "onSyncServerFinish initConversationGroupData");
                if (supportAbility) {
                    initConversationGroupData();
                }
            }

            @Override
            public void onSyncServerFailed() {
                syncFinished = false;
            }


            // Forwards the filter and count unchanged to the listeners. The group manager is not
            // updated here; updateUnreadCountByFilter is a separate public method.
            @Override
            public void onUnreadMessageCountChangedByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                for (ConversationGroupListener listener : listeners) {
                    listener.onUnreadMessageCountChangedByFilter(filter, totalUnreadCount);
                }
            }


            // The SDK conversations are converted once and the same list goes to every listener.
            // Listeners are notified before the manager adds the group.
            @Override
            public void onConversationGroupCreated(String groupName, List<V2TIMConversation> conversationList) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                List<ConversationInfo> conversationInfoList = ConversationGroupUtils.convertToConversationInfoList(conversationList);
                for (ConversationGroupListener listener : listeners) {
                    listener.onConversationGroupCreated(groupName, conversationInfoList);
                }
                groupDataManager.addGroup(groupName, true);
            }

            // Listeners hear of the deletion before the manager removes the group.
            @Override
            public void onConversationGroupDeleted(String conversationGroup) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                for (ConversationGroupListener listener : listeners) {
                    listener.onConversationGroupDeleted(conversationGroup);
                }
                groupDataManager.removeGroup(conversationGroup);
            }

            // Listeners are notified with both names before the manager renames its entry.
            @Override
            public void onConversationGroupNameChanged(String oldname, String newName) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                for (ConversationGroupListener listener : listeners) {
                    listener.onConversationGroupNameChanged(oldname, newName);
                }
                groupDataManager.renameGroup(oldname, newName);
            }

            // Only listeners are told about membership changes; the group manager's data is not
            // touched here.
            @Override
            public void onConversationsAddedToGroup(String conversationGroup, List<V2TIMConversation> conversationList) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                List<ConversationInfo> conversationInfoList = ConversationGroupUtils.convertToConversationInfoList(conversationList);
                for (ConversationGroupListener listener : listeners) {
                    listener.onConversationsAddedToGroup(conversationGroup, conversationInfoList);
                }
            }

            // As with additions, this only reaches listeners and does not update the group
            // manager.
            @Override
            public void onConversationsDeletedFromGroup(String conversationGroup, List<V2TIMConversation> conversationList) {
                if (!supportAbility) {
                    return;
                }
                List<ConversationGroupListener> listeners = getConversationGroupListeners();
                List<ConversationInfo> conversationInfoList = ConversationGroupUtils.convertToConversationInfoList(conversationList);
                for (ConversationGroupListener listener : listeners) {
                    listener.onConversationsDeletedFromGroup(conversationGroup, conversationInfoList);
                }
            }
        });

        // Reacts only to the group-order notification key. The param is cast to String as the
        // group ID, so any other payload type would throw a ClassCastException.
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {

            @Override
            public void onExperimentalNotify(String key, Object param) {
                if (!supportAbility) {
                    return;
                }

                if (TextUtils.equals(key, "onConversationGroupOrderDataChanged")) {
                    String groupId = (String) param;
                    groupDataManager.onGroupOrderDataChanged(groupId);
                }
            }
        });
    }

    /**
     * Sends the JSON {"UIComponentType":12,"UIStyleType":0} through the experimental API. Success
     * and failure are only logged. An exception raised while building or sending is caught and
     * logged at info level. It is called after each successful ability check on login.
     */
    private void reportComponentUsage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UIComponentType", UI_COMPONENT_TYPE);
            jsonObject.put("UIStyleType", UI_STYLE_TYPE);
            V2TIMManager.getInstance().callExperimentalAPI("reportTUIComponentUsage", jsonObject.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ConversationGroupLog.i(TAG, "reportTUIConversationGroupComponentUsage success");
                }

                @Override
                public void onError(int code, String desc) {
                    String errorMessage = ErrorMessageConverter.convertIMError(code, desc);
                    ConversationGroupLog.e(TAG, "reportTUIConversationGroupComponentUsage err = " + code + ", desc = " + errorMessage);
                }

            });
        } catch (Exception e) {
            ConversationGroupLog.i(TAG, "reportTUIConversationGroupComponentUsage exception = " + e);
        }
    }

    /**
     * Only the fragment object name is handled. It returns null while unsupported or when param is
     * null, and a fragment when the group name is non-empty. An empty name, or any other object
     * name, falls through to the plain Object created first. For example,
     * {"conversationGroupNameKey": ""} logs an error and returns that placeholder.
     */
    @Override
    public Object onCreateObject(String objectName, Map<String, Object> param) {
        Object object = new Object();
        if ("objectConversationGroupFragment".equals(objectName)) {
            if (!supportAbility) {
                return null;
            }
            if (param == null) {
                ConversationGroupLog.e(TAG, "onCreateObject OBJECT_CONVERSATION_GROUP_FRAGMENT,  param is null");
                return null;
            }
            String groupName = (String) param.get("conversationGroupNameKey");
            if (!TextUtils.isEmpty(groupName)) {
                return ConversationGroupFragmentFactory.newInstance(groupName);
            } else {
                ConversationGroupLog.e(TAG, "onCreateObject OBJECT_CONVERSATION_GROUP_FRAGMENT,  groupName is null");
            }
        }
        return object;
    }

    @Override
    public List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
        // The profile-settings entry is inflated with the application context, and a click opens
        // ConversationGroupSettingActivity with an empty bundle. Weight 550 sets its position
        // relative to other extensions.
        if (TextUtils.equals(extensionID, "ProfileSettingsViewClassicID")) {
            if (!supportAbility) {
                return null;
            }
            View view = LayoutInflater.from(TUIConversationGroupService.getAppContext()).inflate(R.layout.conversation_group_setting_extention_layout, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUICore.startActivity("ConversationGroupSettingActivity", new Bundle());
                }
            });
            LineControllerView lineControllerView = view.findViewById(R.id.group_setting);
            lineControllerView.setCanNav(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("view", view);
            TUIExtensionInfo extensionInfo = new TUIExtensionInfo();
            extensionInfo.setData(map);
            extensionInfo.setWeight(550);
            return Collections.singletonList(extensionInfo);
        } else if (TextUtils.equals(extensionID, "ConversationPopMenuExtensionClassicID")
                || TextUtils.equals(extensionID, "ConversationGroupPopMenuExtensionClassicID")) {
            // Both pop-menu IDs share one item. It needs a Context and a ConversationInfo in
            // param, and returns null without them. The click listener captures both, so the
            // dialog opens for that conversation in the given context. Weight 500 places it among
            // other menu items.
            if (!supportAbility) {
                return null;
            }
            if (param == null) {
                ConversationGroupLog.e(TAG, "onGetExtension CLASSIC_EXTENSION_ID, param is null");
                return null;
            }
            Context context = (Context) param.get("context");
            if (context == null) {
                ConversationGroupLog.e(TAG, "onGetExtension CLASSIC_EXTENSION_ID, context is null");
                return null;
            }
            ConversationInfo info = (ConversationInfo) param.get("keyConversationInfo");
            if (info == null) {
                ConversationGroupLog.e(TAG, "onGetExtension CLASSIC_EXTENSION_ID, info is null");
                return null;
            }
            TUIExtensionInfo extensionInfo = new TUIExtensionInfo();
            extensionInfo.setText(TUIConversationGroupService.getAppContext().getString(R.string.conversation_add_group));
            extensionInfo.setExtensionListener(new TUIExtensionEventListener() {
                @Override
                public void onClicked(Map<String, Object> param) {
                    ConversationGroupSettingDialog dialog = new ConversationGroupSettingDialog(true);
                    dialog.setConversation(info);
                    dialog.showConversationMoreActionDialog(context);
                }
            });
            extensionInfo.setWeight(500);
            return Collections.singletonList(extensionInfo);
        } else if (TextUtils.equals(extensionID, "ConversationGroupBeanExtensionClassicID")) {
            // Exposes the manager's current group bean data under a fixed key. No weight is set
            // for this entry.
            if (!supportAbility) {
                return null;
            }
            TUIExtensionInfo extensionInfo = new TUIExtensionInfo();
            HashMap<String, Object> map = new HashMap<>();
            map.put("conversationGroupBeanData", groupDataManager.getGroupBeanData());
            extensionInfo.setData(map);
            return Collections.singletonList(extensionInfo);
        }

        // Unknown extension IDs yield null rather than an empty list.
        return null;
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        ConversationGroupLog.d(TAG, "onNotifyEvent key = " + key + "subKey = " + subKey);
        if (TextUtils.equals(key, "eventLoginStateChanged")) {
            if (TextUtils.equals(subKey, "eventSubKeyUserLoginSuccess")) {
                // The ability check completes asynchronously. Data loads here only if the ability
                // is supported, the server sync has already finished and nothing has been loaded
                // yet. Otherwise onSyncServerFinish starts the load later. Usage is reported on
                // each supported login.
                ConversationGroupUtils.checkConversationGroupAbility(new IUIKitCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isEnterprise) {
                        supportAbility = isEnterprise;
                        ConversationGroupLog.d(TAG, "isSupportAbility = " + supportAbility);

                        if (supportAbility && syncFinished) {
                            if (!groupDataInitialized.get()) {
                                initConversationGroupData();
                            }
                        }
                        if (supportAbility) {
                            reportComponentUsage();
                        }
                    }
                });
                ConversationGroupLog.i(TAG, "TUIConversationGroup version:" + ConversationGroupConstants.defaultValue);
            } else if (TextUtils.equals(subKey, "eventSubKeyUserKickedOffline") ||
                    TextUtils.equals(subKey, "eventSubKeyUserSigExpired") ||
                    TextUtils.equals(subKey, "eventSubKeyUserLogoutSuccess")) {
                // Kicked-offline, expired-signature and logout all tear down in the same way. Live
                // listeners are detached and the registry is emptied, then the manager is cleared
                // and reset, and the flag drops so the next login reloads. supportAbility is left
                // as it was until the next ability check.
                synchronized (listenerLock) {
                    Iterator<SoftReference<ConversationGroupListener>> iterator = conversationEventListeners.iterator();
                    while (iterator.hasNext()) {
                        SoftReference<ConversationGroupListener> activityRef = iterator.next();
                        if (activityRef.get() instanceof ConversationGroupListener) {
                            TUIConversationService.getInstance().removeConversationEventListener(activityRef.get());
                        }
                    }
                    if (conversationEventListeners != null) {
                        conversationEventListeners.clear();
                    }
                }
                groupDataManager.clearGroupData();
                groupDataManager.reset();
                groupDataInitialized.set(false);
            }
        } else if (TextUtils.equals(key, "eventIMSDKInitStateChanged")) {
            if (TextUtils.equals(subKey, "eventSubKeyStartInit")) {
                // The ability check runs on the main looper 200 ms after SDK init starts. Unlike
                // the login path, it loads data without checking syncFinished, and it skips the
                // load only if data is already initialized.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ConversationGroupUtils.checkConversationGroupAbility(new IUIKitCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isEnterprise) {
                            supportAbility = isEnterprise;
                            ConversationGroupLog.d(TAG, "isSupportAbility = " + supportAbility);

                            if (supportAbility) {
                                if (!groupDataInitialized.get()) {
                                    initConversationGroupData();
                                }
                            }
                        }
                    });
                }, 200);
            }
        }
    }

    /**
     * Opens the setting dialog with false and no conversation attached, unlike the pop-menu path,
     * which passes true and a conversation.
     */
    private void showSettingDialog(Context context) {
        ConversationGroupSettingDialog dialog = new ConversationGroupSettingDialog(false);
        dialog.showConversationMoreActionDialog(context);
    }

    /**
     * Handles only the group-setting menu ID. It needs a ViewGroup parent and a Context in param.
     * The parent is made visible, and the menu view is added only when the parent has no children,
     * so repeated raises don't stack duplicates. A raise that adds nothing still returns true, and
     * the view inflated on that call is discarded.
     */
    @Override
    public boolean onRaiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        if (TextUtils.equals(extensionID, "extensionGroupSettingMenu")) {
            if (!supportAbility) {
                return false;
            }
            ViewGroup viewGroup = null;
            if (parentView instanceof ViewGroup) {
                viewGroup = (ViewGroup) parentView;
            }
            if (viewGroup == null || param == null) {
                ConversationGroupLog.e(TAG, "onRaiseExtension EXTENSION_GROUP_SETTING_MENU, viewGroup or param is null");
                return false;
            }
            Context context = (Context) param.get("context");
            if (context == null) {
                ConversationGroupLog.e(TAG, "onRaiseExtension EXTENSION_GROUP_SETTING_MENU, context is null");
                return false;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.conversation_group_setting_menu, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSettingDialog(context);
                }
            });
            viewGroup.setVisibility(View.VISIBLE);
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates directly to the group manager without checking supportAbility.
     */
    public void addConversationsToGroups(List<String> conversationGroupList, List<String> conversationList) {
        groupDataManager.addConversationsToGroups(conversationGroupList, conversationList);
    }

    /**
     * Passes the filter and count to the group manager. The SDK unread-count callback above does
     * not call this; it only notifies listeners.
     */
    public void updateUnreadCountByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {
        groupDataManager.updateUnreadCountByFilter(filter, totalUnreadCount);
    }
}
