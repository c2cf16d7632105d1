// Stand-in for the IM SDK's message search (com.tencent.imsdk.v2.V2TIMMessageSearchParam,
// V2TIMMessageSearchResult, V2TIMMessageSearchResultItem), which is not served: what to look for
// (keywords and how they combine, element types, a conversation, a page) and what was found (the
// number of matches and, by conversation, that page's messages).
package com.tencent.imsdk.v2

class V2TIMMessageSearchParam {
    var keywordList: List<String>? = null
    var keywordListMatchType: Int = V2TIM_KEYWORD_LIST_MATCH_TYPE_OR
    var messageTypeList: List<Int>? = null
    var conversationID: String? = null
    var pageIndex: Int = 0
    var pageSize: Int = 100

    companion object {
        const val V2TIM_KEYWORD_LIST_MATCH_TYPE_OR = 0
        const val V2TIM_KEYWORD_LIST_MATCH_TYPE_AND = 1
    }
}

class V2TIMMessageSearchResult internal constructor(val totalCount: Int, val messageSearchResultItems: List<V2TIMMessageSearchResultItem>)

class V2TIMMessageSearchResultItem internal constructor(val conversationID: String, val messageCount: Int, val messageList: List<V2TIMMessage>)
