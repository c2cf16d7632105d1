/*
 * Horizontal strip of the currently selected media in the previewer. Callers fill it with
 * setPhotoList or addPhoto and keep it in step with removePhoto and freshPhoto. switchPhoto marks
 * the bean being previewed, which draws a colored border around that item. The inner adapter reads
 * the view's list, current bean, primary color and click listener directly, so changes to them
 * show on the next bind. Clicking a thumbnail reports its bean to the AlbumClickListener.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.ui.previewer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuimultimediacore.R;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.interfaces.AlbumClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectedPhotosView extends RecyclerView {
    private AlbumClickListener albumClickListener;
    /**
     * Backing list for the adapter; setPhotoList replaces it with the caller's list object itself
     * rather than a copy.
     */
    private List<BaseBean> selectedList = new ArrayList<>();
    private SelectedListAdapter selectedListAdapter;
    /**
     * Compared by reference, not equals, when deciding which item gets the border.
     */
    private BaseBean currentBean;
    /**
     * -1 means no override, so binds use the theme's core_primary_color.
     */
    private int primaryColor = -1;

    public SelectedPhotosView(@NonNull Context context) {
        super(context);
        init();
    }

    public SelectedPhotosView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedPhotosView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        selectedListAdapter = new SelectedListAdapter();
        // Each thumbnail is a 50dp square, spaced by a 5dp SelectedDecoration.
        selectedListAdapter.viewHeight = selectedListAdapter.viewWidth = ScreenUtil.dip2px(50);
        setAdapter(selectedListAdapter);
        ItemDecoration itemDecoration = new SelectedDecoration(ScreenUtil.dip2px(5));
        addItemDecoration(itemDecoration);
    }

    /**
     * Appends at the end and makes the strip visible again, even if the last removal hid it.
     */
    public void addPhoto(BaseBean baseBean) {
        setVisibility(View.VISIBLE);
        selectedList.add(baseBean);
        selectedListAdapter.notifyItemInserted(selectedList.size() - 1);
    }

    /**
     * Rebinds one item so a changed editedUri or border state shows; beans not in the list are
     * ignored.
     */
    public void freshPhoto(BaseBean baseBean) {
        int index = selectedList.indexOf(baseBean);
        if (index != -1) {
            selectedListAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The index is looked up before removal because notifyItemRemoved needs the old position. The
     * strip hides once the list is empty, whether or not the bean was found.
     */
    public void removePhoto(BaseBean baseBean) {
        int index = selectedList.indexOf(baseBean);
        if (index != -1) {
            selectedList.remove(baseBean);
            selectedListAdapter.notifyItemRemoved(index);
        }
        if (selectedList.isEmpty()) {
            setVisibility(View.GONE);
        }
    }

    public void setAlbumClickListener(AlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public void setClickListener(AlbumClickListener clickListener) {
        this.albumClickListener = clickListener;
    }

    /**
     * A null or empty list is ignored and leaves visibility unchanged; otherwise every item is
     * announced as inserted from position 0.
     */
    public void setPhotoList(List<BaseBean> list) {
        if (list != null && !list.isEmpty()) {
            setVisibility(View.VISIBLE);
            selectedList = list;
            selectedListAdapter.notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Does not rebind, so the new color applies only to items bound afterwards.
     */
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void switchPhoto(BaseBean baseBean) {
        this.currentBean = baseBean;
        // The whole list is rebound so the previous current item loses its border while the new
        // one gains it.
        selectedListAdapter.notifyDataSetChanged();
    }

    public static class SelectedDecoration extends ItemDecoration {
        private int space;

        public SelectedDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Each side gets space, so neighbours sit two spaces apart, and top and bottom get
            // twice space. For example, 5dp gives a 10dp gap between items and 10dp above and
            // below.
            outRect.left = space;
            outRect.right = space;
            outRect.top = outRect.bottom = space * 2;
        }
    }

    public class SelectedListAdapter extends RecyclerView.Adapter<SelectedViewHolder> {
        public int viewWidth;
        public int viewHeight;

        private void setLayoutParam(SelectedViewHolder holder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                holder.itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            return selectedList.size();
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position) {
            setLayoutParam(holder);

            BaseBean baseBean = selectedList.get(position);
            // The border background must be a GradientDrawable; its stroke is 1.5dp in the primary
            // color or the theme fallback.
            if (baseBean == currentBean) {
                holder.selectBorderView.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable) holder.selectBorderView.getBackground();
                int color = primaryColor != -1 ? primaryColor
                        : getResources().getColor(TUIThemeManager.getAttrResId(getContext(), com.tencent.qcloud.tuicore.R.attr.core_primary_color));
                drawable.setStroke(ScreenUtil.dip2px(1.5f), color);
            } else {
                holder.selectBorderView.setVisibility(View.GONE);
            }

            Uri thumbUri;
            // The edited image takes priority over the original for the thumbnail, and the edit
            // badge marks that case.
            if (baseBean.editedUri != null) {
                thumbUri = baseBean.editedUri;
                holder.editImageView.setVisibility(VISIBLE);
            } else {
                thumbUri = baseBean.uri;
                holder.editImageView.setVisibility(GONE);
            }

            Glide.with(holder.imageView.getContext()).load(thumbUri).into(holder.imageView);

            // The listener field is read when the click happens, so a listener set after binding
            // is still used; with no listener a click does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (albumClickListener != null) {
                    albumClickListener.onClick(baseBean);
                }
            });
        }

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.multimedia_plugin_picker_preview_selected_item_layout, viewGroup, false);
            return new SelectedViewHolder(view);
        }
    }

    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView editImageView;
        public View selectBorderView;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            editImageView = itemView.findViewById(R.id.edit_icon);
            selectBorderView = itemView.findViewById(R.id.select_border_view);
        }
    }
}
