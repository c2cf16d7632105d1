// Stand-in for the chat UI kit's conversation event listener (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: what a part hands the conversation kit to hear of its lists (the kit's
// stand-in list tells it nothing more).
package com.tencent.qcloud.tuikit.tuiconversation.interfaces;

public interface ConversationEventListener {
}
