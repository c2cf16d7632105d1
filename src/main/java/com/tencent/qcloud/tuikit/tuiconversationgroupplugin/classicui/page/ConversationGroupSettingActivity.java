/*
 * Lets the user manage conversation groups on one screen, with a visible group list and a hidden
 * group list, each in its own RecyclerView with its own adapter. Both lists belong to the
 * activity. They are loaded from TUIConversationGroupService in initData, then changed by row
 * taps, the group adapter's action and name callbacks, and results from
 * AddConversationGroupActivity. A single isEditMode flag comes from the launching intent and is
 * toggled from the title bar. It gates delete and rename, turns drag reordering on or off, and
 * each toggle writes both lists back through saveGroupSettings.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.GroupAdapter;
import adapter.HideAdapter;
import adapter.TouchCallback;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.ConversationGroupManager;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.TUIConversationGroupService;

import conversationgroup.GroupConversationPresenter;
import conversationgroup2.ConversationGroupLog;
import conversationgroup2.ConversationGroupUtils;
import listener.GroupNameListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ConversationGroupSettingActivity extends BaseLightActivity {

    /**
     * Log tag, used when a group delete fails.
     */
    public static final String TAG = ConversationGroupSettingActivity.class.getSimpleName();

    private TitleBarLayout               titleBarLayout;
    private RecyclerView                 groupRecyclerView;
    private RecyclerView                 hideRecyclerView;
    private ViewGroup                    addGroupLayout;
    private HideAdapter                  hideAdapter;
    private GroupAdapter                 groupAdapter;
    private GroupConversationPresenter   presenter;
    /**
     * Visible group names in display order; initData puts the all-group name from
     * ConversationGroupManager first, and refreshGroupList de-duplicates the list before each
     * redraw.
     */
    private List<String>                 groupList;
    /**
     * Hidden group names; a name moves between this list and groupList by a tap or a hide action,
     * and is added to the target list only if it is not already there.
     */
    private List<String>                 hideGroupList;
    /**
     * Read once by each adapter and the title bar at setup, then flipped by the right title; it
     * also decides whether delete and rename actions run.
     */
    private boolean                      isEditMode;
    /**
     * Kept so the title-bar toggle can switch drag on and off; it stays null until
     * initGroupRecyclerView runs.
     */
    private TouchCallback                touchCallback;

    /**
     * Edit mode starts off here; initView may switch it on from the intent extra before any view
     * reads it.
     */
    public ConversationGroupSettingActivity() {
        this.isEditMode = false;
        this.groupList = new ArrayList<>();
        this.hideGroupList = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1011 is the request code for both the add row and the rename action, and -1 is
        // Activity.RESULT_OK. The same handling applies to both launches: a non-empty returned
        // name is appended, and refreshGroupList de-duplicates the list before redrawing.
        if (requestCode == 1011 && resultCode == -1 && intent != null) {
            String stringExtra = intent.getStringExtra("conversationAddGroupNameKey");
            if (!TextUtils.isEmpty(stringExtra)) {
                this.groupList.add(stringExtra);
                refreshGroupList();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before initView, which looks up its views by id.
        setContentView(R.layout.conversation_group_setting_layout);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initGroupRecyclerView and drops the reference.
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets up the hidden list as a divider-separated vertical list whose adapter mode mirrors
     * isEditMode; tapping a hidden row moves its name back to the visible list.
     */
    private void initHideRecyclerView() {
        this.hideAdapter = new HideAdapter();
        this.hideRecyclerView.setAdapter(this.hideAdapter);
        this.hideAdapter.setEditMode(this.isEditMode ? "conversationAdapterEditGroup" : "conversationAdapterEditNull");
        this.hideRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        // Orientation 1 is vertical, so dividers are drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.tencent.qcloud.tuikit.timcommon.R.drawable.core_list_divider));
        this.hideRecyclerView.addItemDecoration(dividerItemDecoration);
        this.hideAdapter.setItemListener(new HideAdapter.ItemListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions outside 0 to size-1 are ignored, so the get and remove below cannot
                // throw.
                if (position < 0 || position >= hideGroupList.size()) {
                    return;
                }
                String groupName = hideGroupList.get(position);
                // A name that is already visible is not added twice, but it is still removed from
                // the hidden list. For example, with hidden [A, B] and visible [All, A], tapping
                // position 0 leaves visible unchanged and hidden becomes [B].
                if (!groupList.contains(groupName)) {
                    groupList.add(groupName);
                    groupAdapter.notifyDataSetChanged();
                }
                hideGroupList.remove(position);
                hideAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The left group closes the screen, and the right title toggles edit mode; the right icon is
     * hidden (8 is View.GONE) so only the text shows.
     */
    private void initTitleBar() {
        this.titleBarLayout.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R.string.conversation_group_setting), ITitleBarLayout.Position.MIDDLE);
        this.titleBarLayout.getLeftGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConversationGroupSettingActivity.this.finish();
            }
        });
        updateRightTitle(this.isEditMode);
        this.titleBarLayout.getRightIcon().setVisibility(8);
        this.titleBarLayout.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first so the title and both adapters pick up the new value.
                isEditMode = !isEditMode;
                updateRightTitle(isEditMode);
                groupAdapter.setEditMode(isEditMode ? "conversationAdapterEditGroup" : "conversationAdapterEditNull");
                groupAdapter.notifyDataSetChanged();
                hideAdapter.setEditMode(!isEditMode ? "conversationAdapterEditNull" : "conversationAdapterEditGroup");
                hideAdapter.notifyDataSetChanged();
                // Settings are saved on every toggle, both entering and leaving edit mode, with
                // the current order of both lists.
                TUIConversationGroupService.getInstance().saveGroupSettings(groupList, hideGroupList);
                if (touchCallback != null) {
                    // Drag follows edit mode and swipe stays off in both modes, matching the
                    // initial setup in initGroupRecyclerView; the return skips the non-edit
                    // branch.
                    if (isEditMode) {
                        touchCallback.setDragEnabled(true);
                        touchCallback.setSwipeEnabled(false);
                        return;
                    }
                    touchCallback.setDragEnabled(false);
                    touchCallback.setSwipeEnabled(false);
                }
            }
        });
    }

    /**
     * Reads the edit flag before building anything, because initTitleBar and both adapter setups
     * read isEditMode once. initData runs after the adapters exist, because its refresh calls use
     * them.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            this.isEditMode = intent.getBooleanExtra("conversationGroupSettingEditKey", false);
        }
        this.titleBarLayout = (TitleBarLayout) findViewById(R.id.group_setting_title_bar);
        this.groupRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        this.addGroupLayout = (ViewGroup) findViewById(R.id.add_group_layout);
        this.hideRecyclerView = (RecyclerView) findViewById(R.id.group_hide_recycler_view);
        initTitleBar();
        initGroupRecyclerView();
        initHideRecyclerView();
        initData();
        // The add row opens AddConversationGroupActivity with no extras; the new name comes back
        // through onActivityResult.
        this.addGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent = new Intent(ConversationGroupSettingActivity.this.getBaseContext(), AddConversationGroupActivity.class);
                ConversationGroupSettingActivity.this.startActivityForResult(addIntent, 1011);
            }
        });
    }

    /**
     * De-duplicates groupList in place, hands it to the adapter and redraws; called after adds,
     * removals and renames coming from callbacks and activity results.
     */
    private void refreshGroupList() {
        ConversationGroupUtils.removeDuplicates(this.groupList);
        this.groupAdapter.setGroups(this.groupList);
        this.groupAdapter.notifyDataSetChanged();
    }

    /**
     * Only initData calls this; taps that move names into the hidden list notify the adapter
     * directly.
     */
    private void refreshHideGroupList() {
        ConversationGroupUtils.removeDuplicates(this.hideGroupList);
        this.hideAdapter.setItems(this.hideGroupList);
        this.hideAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the save label while editing and the edit label otherwise, and reapplies the theme
     * colour, resolved against the title bar's context, on each call.
     */
    private void updateRightTitle(boolean isEdit) {
        if (isEdit) {
            this.titleBarLayout.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R.string.conversation_group_save), ITitleBarLayout.Position.RIGHT);
        } else {
            this.titleBarLayout.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R.string.conversation_group_edit_setting), ITitleBarLayout.Position.RIGHT);
        }
        this.titleBarLayout.getRightTitle().setTextColor(getResources().getColor(TUIThemeManager.getAttrResId(this.titleBarLayout.getContext(), com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R.attr.conversation_group_title_bar_color)));
    }

    /**
     * Creates the presenter and the group adapter, registers the adapter as the presenter's group
     * listener, and wires drag reordering plus the action, hide and name callbacks.
     */
    private void initGroupRecyclerView() {
        this.presenter = new GroupConversationPresenter();
        this.groupAdapter = new GroupAdapter();
        this.presenter.setConversationListener();
        this.presenter.setGroupListener(this.groupAdapter);
        this.groupAdapter.setEditMode(this.isEditMode ? "conversationAdapterEditGroup" : "conversationAdapterEditNull");
        this.groupRecyclerView.setAdapter(this.groupAdapter);
        // Vertical and not reversed, so list order matches groupList order.
        this.groupRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.tencent.qcloud.tuikit.timcommon.R.drawable.core_list_divider));
        this.groupRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter and 63 dp converted to pixels are passed to the callback.
        this.touchCallback = new TouchCallback(this.groupAdapter, ScreenUtil.dip2px(63.0f));
        // Attaching the helper routes touch gestures on groupRecyclerView through touchCallback;
        // the flags set below decide whether drags are allowed.
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.groupRecyclerView);
        if (this.isEditMode) {
            this.touchCallback.setDragEnabled(true);
            this.touchCallback.setSwipeEnabled(false);
        } else {
            this.touchCallback.setDragEnabled(false);
            this.touchCallback.setSwipeEnabled(false);
        }
        this.groupAdapter.setItemListener(new GroupAdapter.ItemListener() {
            @Override
            public void onActionClick(int actionType, final int itemIndex) {
                // Delete and rename actions are ignored outside edit mode.
                if (!isEditMode) {
                    return;
                }
                // 1001: delete the group, 1002: edit the group name
                if (actionType == 1001) {
                    // Asks for confirmation before deleting; the dialog is 75% wide, can be
                    // cancelled by tapping outside, and has an empty negative handler.
                    new TUIKitDialog(ConversationGroupSettingActivity.this)
                            .builder()
                            .setCancelable(true)
                            .setCancelOutside(true)
                            .setTitle(ConversationGroupSettingActivity.this.getBaseContext().getString(R.string.conversation_group_delete_tips))
                            .setDialogWidth(0.75f)
                            .setPositiveButton(ConversationGroupSettingActivity.this.getBaseContext().getString(com.tencent.qcloud.tuicore.R.string.sure),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The index is checked again on confirm because the list can
                                    // change while the dialog is open. The local entry is removed
                                    // only after the presenter reports success.
                                    if (itemIndex < groupList.size()) {
                                        final String deletedName = groupList.get(itemIndex);
                                        presenter.deleteConversationGroup(deletedName, new IUIKitCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // The name taken before the server call is removed
                                                // by value, so a list change meanwhile does not
                                                // shift the target; an already removed name is a no-op.
                                                groupList.remove(deletedName);
                                                refreshGroupList();
                                            }

                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {
                                                // On failure the list is left unchanged and only a
                                                // log line is written.
                                                ConversationGroupLog.e(ConversationGroupSettingActivity.TAG, "deleteConversationGroup failed");
                                            }
                                        });
                                    }
                                }
                            })
                            .setNegativeButton(ConversationGroupSettingActivity.this.getBaseContext().getString(com.tencent.qcloud.tuicore.R.string.cancel),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();

                } else {
                    if (actionType == 1002) {
                        // Rename opens the add screen with the edit flag and the current name.
                        if (itemIndex < groupList.size()) {

                            Intent intent = new Intent(ConversationGroupSettingActivity.this.getBaseContext(), AddConversationGroupActivity.class);
                            intent.putExtra("conversationGroupSettingEditKey", true);
                            intent.putExtra("conversationAddGroupNameKey", groupList.get(itemIndex));
                            ConversationGroupSettingActivity.this.startActivityForResult(intent, 1011);

                        }
                    }
                }
            }

            @Override
            public void onItemHidden(int position) {
                // Out-of-range positions are ignored, so get and remove cannot throw.
                if (position < 0 || position >= groupList.size()) {
                    return;
                }
                String groupName = groupList.get(position);
                // Mirrors the hidden-list tap: the name is appended to the hidden list only if
                // absent, then removed from the visible list by position.
                if (!hideGroupList.contains(groupName)) {
                    hideGroupList.add(groupName);
                    hideAdapter.notifyDataSetChanged();
                }
                groupList.remove(position);
                groupAdapter.notifyDataSetChanged();
            }
        });
        this.groupAdapter.setGroupNameListener(new GroupNameListener() {
            @Override
            public void onGroupAdded(String groupName) {
                // Names already shown are ignored, so repeated add notifications cannot create a
                // second entry.
                if (groupList.contains(groupName)) {
                    return;
                }
                groupList.add(groupName);
                refreshGroupList();
            }

            @Override
            public void onGroupRemoved(String groupName) {
                // Names not in the visible list are ignored, including names the user has moved to
                // the hidden list.
                if (!groupList.contains(groupName)) {
                    return;
                }
                groupList.remove(groupName);
                refreshGroupList();
            }

            @Override
            public void onGroupRenamed(String oldName, String newName) {
                // Only the first matching entry is replaced, in place, so it keeps its position;
                // for example, [All, A, B] with A renamed to C becomes [All, C, B].
                if (!groupList.contains(oldName)) {
                    return;
                }
                ListIterator<String> iterator = groupList.listIterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (iterator.next().equals(oldName)) {
                        iterator.set(newName);
                        refreshGroupList();
                        break;
                    }
                }
            }
        });
    }

    private void initData() {

        // Both lists are cleared before loading, and the all-group name is put ahead of the stored
        // names.
        this.groupList.clear();
        this.groupList.add(ConversationGroupManager.allGroupName);
        this.groupList.addAll(TUIConversationGroupService.getInstance().getGroupNameList());
        refreshGroupList();

        this.hideGroupList.clear();
        // Hidden names come from the service and are de-duplicated before the first draw.
        this.hideGroupList.addAll(TUIConversationGroupService.getInstance().getHiddenGroupNameList());
        refreshHideGroupList();

    }
}
