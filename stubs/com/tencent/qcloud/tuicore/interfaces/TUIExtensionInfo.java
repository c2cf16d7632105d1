// Stand-in for the chat UI kit's extension entry (com.tencent.qcloud.tuicore): a labelled item,
// its icon (a drawable id), its order (higher weight first), what a click does, and data it hands
// the screen (e.g. a view to show).
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public class TUIExtensionInfo {
    private int weight;
    private String text;
    private Object icon;
    private TUIExtensionEventListener extensionListener;
    private Map<String, Object> data;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
