/*
 * Binds one album grid cell for a media bean: it sizes the image and selection mask, shows the
 * selection state and a 1-based order number, toggles the edit badge and hands the bean itself to
 * Glide for the thumbnail. Callers set viewWidth, viewHeight and the AlbumGridView before
 * bindData. Each bind reads the grid's selected list and primary color again.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.ui.picker;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuimultimediacore.R;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cell size in pixels, applied to the image and mask on every bind.
     */
    public int viewHeight;
    public int viewWidth;
    public ImageView imageView;
    public ImageView editImageView;
    public TextView selectIndexTextView;
    public View selectLayout;
    private View selectMask;
    private BaseBean baseBean;
    private AlbumGridView albumGridView;

    public AlbumViewHolder(View view) {
        super(view);

        imageView = (ImageView) view.findViewById(R.id.iv_album_item);
        editImageView = (ImageView) view.findViewById(R.id.edit_icon);
        selectIndexTextView = (TextView) view.findViewById(R.id.select_count_tv);
        selectMask = view.findViewById(R.id.album_item_mask);
        selectLayout = view.findViewById(R.id.select_count_layout);
    }

    /**
     * Views that have no layout params yet are left at their current size.
     */
    private void setLayoutParams() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = viewWidth;
            params.height = viewHeight;
            imageView.setLayoutParams(params);
        }

        ViewGroup.LayoutParams maskParams = selectMask.getLayoutParams();
        if (maskParams != null) {
            maskParams.width = viewWidth;
            maskParams.height = viewHeight;
            selectMask.setLayoutParams(maskParams);
        }
    }

    public void bindData(BaseBean baseBean) {
        this.baseBean = baseBean;
        setLayoutParams();
        // setSelected runs before getCurrent so the StateListDrawable returns its selected-state
        // GradientDrawable, which is then tinted. A grid primary color of -1 means unset and falls
        // back to the theme's core_primary_color.
        if (baseBean.isSelected) {
            selectIndexTextView.setSelected(true);
            selectMask.setVisibility(View.VISIBLE);
            StateListDrawable selectStateListDrawable = (StateListDrawable) selectIndexTextView.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) selectStateListDrawable.getCurrent();
            int color = albumGridView.getPrimaryColor() != -1 ? albumGridView.getPrimaryColor()
                    : itemView.getResources().getColor(
                            TUIThemeManager.getAttrResId(itemView.getContext(), com.tencent.qcloud.tuicore.R.attr.core_primary_color));
            gradientDrawable.setColor(color);
        } else {
            selectIndexTextView.setSelected(false);
            selectMask.setVisibility(View.GONE);
        }

        // The number is the bean's 1-based position in the grid's selected list, found with
        // indexOf, so the third selected item shows "3". Beans not in the list get empty text, so
        // a recycled cell does not keep an old number.
        int selectIndex = albumGridView.getSelectedPhotoList().indexOf(baseBean);
        if (selectIndex != -1) {
            selectIndexTextView.setText("" + (selectIndex + 1));
        } else {
            selectIndexTextView.setText("");
        }

        if (baseBean.editedUri != null) {
            editImageView.setVisibility(View.VISIBLE);
        } else {
            editImageView.setVisibility(View.GONE);
        }

        // Loading the bean rather than a URI routes it through the BaseBean loader that
        // ThumbGlideModule registers.
        Glide.with(imageView.getContext()).load(baseBean).into(imageView);
    }

    public void setAlbumGridView(AlbumGridView albumGridView) {
        this.albumGridView = albumGridView;
    }
}
