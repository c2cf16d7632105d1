// Stand-in for the chat UI kit's image picker screen (com.tencent.qcloud.tuikit.timcommon), which is
// not served: a plain list of the images handed in ("data", the one given as "selected" marked),
// titled "title"; a tap answers RESULT_OK with that image as "data". The kit would download a
// picked image first ("needDownload"); its images are on the kit maker's servers, which this
// stand-in does not fetch: the local path it answers is the image's address.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ImageSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        @SuppressWarnings("unchecked")
        List<ImageBean> data = (List<ImageBean>) intent.getSerializableExtra("data");
        ImageBean selected = (ImageBean) intent.getSerializableExtra("selected");
        boolean download = intent.getBooleanExtra("needDownload", false);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (data != null) {
            for (ImageBean bean : data) {
                TextView item = new TextView(this);
                String label = bean.isDefault() ? "Default" : bean.getThumbnailUri();
                boolean isSelected = selected != null && selected.isDefault() == bean.isDefault()
                        && Objects.equals(selected.getThumbnailUri(), bean.getThumbnailUri());
                item.setText(isSelected ? "✓ " + label : label);
                item.setPadding(32, 32, 32, 32);
                item.setOnClickListener(v -> {
                    if (download) bean.setLocalPath(bean.getImageUri());
                    setResult(RESULT_OK, new Intent().putExtra("data", bean));
                    finish();
                });
                list.addView(item);
            }
        }
        setContentView(list);
    }

    public static class ImageBean implements Serializable {
        private String thumbnailUri;
        private String imageUri;
        private String localPath;
        private boolean isDefault;

        public ImageBean() {
        }

        public ImageBean(String thumbnailUri, String imageUri, boolean isDefault) {
            this.thumbnailUri = thumbnailUri;
            this.imageUri = imageUri;
            this.isDefault = isDefault;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
