/*
 * Wraps the location message content layout and exposes its root and four child views as final
 * fields. Both inflate methods load the layout and then delegate to bind. bind looks up each child
 * by id and throws if one is absent, so a binding it returns never holds a null view.
 */
package com.jallano.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallano.module.chat.R;

public final class ChatMessageAdapterContentLocationBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout clMapContainer;

    public final ImageView ivLocation;

    public final ImageView ivMap;

    public final TextView tvDesc;

    public final TextView tvTitle;

    /**
     * bind passes the same root view as both rootView and clMapContainer.
     */
    private ChatMessageAdapterContentLocationBinding(ConstraintLayout rootView,
            ConstraintLayout clMapContainer,
            ImageView ivLocation,
            ImageView ivMap,
            TextView tvDesc,
            TextView tvTitle) {
        this.rootView = rootView;
        this.clMapContainer = clMapContainer;
        this.ivLocation = ivLocation;
        this.ivMap = ivMap;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ChatMessageAdapterContentLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatMessageAdapterContentLocationBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean root) {
        // attachToRoot is false, so the parent only supplies layout params here. When root is true
        // the view is added below, and parent must then be non-null; the one-argument overload
        // passes null with false.
        View view = inflater.inflate(R.layout.chat_message_adapter_content_location, parent, false);
        if (root) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ChatMessageAdapterContentLocationBinding bind(View view) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        missingId: {
            // The root itself is cast to ConstraintLayout. A root of another type fails with
            // ClassCastException before any child is looked up.
            ConstraintLayout clMapContainer = (ConstraintLayout) view;
            id = R.id.iv_location;
            // Lookups run in a fixed order: iv_location, iv_map, tv_desc, then tv_title. Each one
            // assigns id first, so if iv_map is absent id still equals R.id.iv_map when control
            // breaks out.
            ImageView ivLocation = ViewBindings.findChildViewById(view, id);
            if (ivLocation != null) {
                id = R.id.iv_map;
                ImageView ivMap = ViewBindings.findChildViewById(view, id);
                if (ivMap != null) {
                    id = R.id.tv_desc;
                    TextView tvDesc = ViewBindings.findChildViewById(view, id);
                    if (tvDesc != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = ViewBindings.findChildViewById(view, id);
                        if (tvTitle != null) {
                            return new ChatMessageAdapterContentLocationBinding((ConstraintLayout) view, clMapContainer, ivLocation, ivMap, tvDesc, tvTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // exception message names the view that is missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
