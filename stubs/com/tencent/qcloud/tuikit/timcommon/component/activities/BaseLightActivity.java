// Stand-in for the chat UI kit's base screen (com.tencent.qcloud.tuikit.timcommon), which is not
// served: a plain AppCompat screen.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLightActivity extends AppCompatActivity {
}
