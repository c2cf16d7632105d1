/*
 * Kotlin extension functions and input filters for Android views. They cover touch hand-off
 * between a scrollable EditText and its parent, collapsing a long TextView behind a clickable
 * icon, visibility switches, throttled clicks, soft keyboard control, RecyclerView edge detection
 * and jumps, layout-param setters, a seek bar callback, and decimal and integer-range input
 * filters. Any state, such as the last touch y, the last click time or the two spans fold swaps
 * between, is held only in closures captured by the listeners each function installs.
 */
package com.jallano.lib.base.extension

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a scrollable EditText inside a scrolling parent scroll itself, and hands the gesture back
 * to the parent once the text reaches the edge it is moving toward.
 */
fun EditText.initScroll() {
    // Holds the y of the previous touch event, so each move is compared with the last step and not
    // with the first touch.
    var action=0f
    setOnTouchListener { _, event ->
        when (event.action and MotionEvent.ACTION_MASK) {
            // 按下时请求父控件不拦截事件，由输入框自己滚动
            MotionEvent.ACTION_DOWN->{
                this.parent.requestDisallowInterceptTouchEvent(true)
                action=event.y
            }

            // 抬起时允许父控件拦截事件
            MotionEvent.ACTION_UP->{
                this.parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
                /**
                 * 输入框已滚动到滑动方向的边界时，交还给父控件处理
                 */
                if(event.y < action){
                    /**
                     * canScrollVertically(1) 为 false 表示已滚动到底部
                     */
                    if(!this.canScrollVertically(1)){
                        // A finger moving up scrolls the text toward its end, so only the bottom
                        // edge (direction 1) matters here.
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                else if(event.y > action){
                    // A finger moving down scrolls toward the start, so direction -1 checks
                    // whether the text is already at its top.
                    if(!this.canScrollVertically(-1)){
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                action = event.y
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still scrolls, places the
        // cursor and selects text itself.
        false
    }
}

/**
 * Needs an existing layout (the view already measured), because it reads layout right after
 * setting the text. maxLine should be at least 2, because line maxLine-2 is read. Beyond maxLine
 * lines, it shows the first maxLine lines with openDrawable over their last characters, and
 * tapping the icon swaps in the full text with closeDrawable appended.
 */
fun TextView.fold(string: String, maxLine: Int = 2, @DrawableRes openDrawableRes: Int, @DrawableRes closeDrawableRes: Int) {
    this.text = string
    Log.e("fold", "string = $string")
    val textview = this
    if (layout.lineCount > maxLine) {
        // Without LinkMovementMethod the click spans set below would never receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        val openDrawable = context.getBoundDrawable(openDrawableRes)
        val closeDrawable = context.getBoundDrawable(closeDrawableRes)

        var firstLine = string.substring(layout.getLineStart(0), layout.getLineEnd(maxLine - 2))
        Log.e("fold", "第1行开始至第${maxLine - 1}行结束的string = $firstLine")
        var nextLine = string.substring(layout.getLineStart(maxLine - 1), layout.getLineEnd(maxLine - 1))
        Log.e("fold", "第${maxLine}行开始至第${maxLine}行结束的string = $nextLine")

        // Returns how many trailing characters of nextLine the icon will replace, and may rewrite
        // nextLine itself. Example: width 300, line text 280 wide, icon 40, so 20 is free; with
        // characters 12 wide each, one character frees 32 and two free 44, so it returns 2.
        fun getRemoveCount(drawable: Drawable, line: Int): Int {
            val lineText = nextLine.replace("\n", "")
            var myStart = 0
            var restBlankWidth = width - paint.measureText(lineText)
            //判断最后一行剩余宽度是否放得下图标
            if (restBlankWidth >= drawable.intrinsicWidth) {
                if (nextLine.contains("\n")) {
                    //如果有/n 直接替换掉
                    nextLine = nextLine.replace("\n", "fold")
                    // The newline became the four characters "fold", so the icon covers exactly
                    // those four.
                    myStart = 4
                    Log.e("fold", "第${line}行剩下的宽度可以放下drawable 并且里面有/n 替换之后第${line}行的数据为 ‘’${nextLine}' 图片替换最后四位")
                } else {
                    // With enough room, a single "*" is appended as the character the icon covers.
                    nextLine += "*"
                    myStart = 1
                    Log.e("fold", "第${line}行剩下的宽度可以放下drawable  替换之后第${line}行的数据为 ‘’${nextLine}'  图片替换最后一位 ")
                }
                return myStart
            }

            if (nextLine.contains("\n")) {
                //如果有/n 直接替换掉
                nextLine = nextLine.replace("\n", "fold")
                // Counting starts at 4 so the replaced newline is covered as well as the
                // characters freed below.
                myStart = 4
                Log.e("fold", "第${line}行剩下的宽度放不下drawable  替换/n为fold 图片替换从第四位开始")
            }

            // 从行尾往前累加字符宽度，直到空出足够放图标的位置
            var nextLastLine = lineText.reversed()
            for (i in nextLastLine.indices) {
                val ch = nextLastLine[i]
                val textWidth = paint.measureText(ch.toString())
                restBlankWidth += (textWidth)
                myStart += 1
                if (restBlankWidth >= drawable.intrinsicWidth) {
                    Log.e("fold", "字符为$ch 宽度为$textWidth 宽度够了 截取长度为 $myStart")
                    return myStart
                }
            }
            if (restBlankWidth >= drawable.intrinsicWidth) {
                return myStart
            } else {
                // Reached only when the whole line plus its free space is still narrower than the
                // icon.
                throw RuntimeException()
            }
        }

        // Must run before openMessage is built, because it rewrites nextLine.
        val removeCount = getRemoveCount(openDrawable, maxLine)
        val openMessage = SpannableStringBuilder("$firstLine$nextLine")

        // The trailing "*" is the placeholder the close icon replaces.
        val closeMessage = SpannableStringBuilder("$string*")

        // The two builders reference each other through their click lambdas, so each tap swaps one
        // for the other.
        openMessage.setImageSpan(openMessage.length - removeCount, openMessage.length, openDrawable)
            .setClickSpan(openMessage.length - removeCount, openMessage.length) {
                textview.text = closeMessage
            }
        closeMessage.setImageSpan(closeMessage.length - 1, closeMessage.length, closeDrawable)
            .setClickSpan(closeMessage.length - 1, closeMessage.length) {
                textview.text = openMessage
            }
        textview.text = openMessage
    }
}

/**
 * Renders the view's current appearance into a new ARGB_8888 bitmap of its current size. Before
 * layout the width or height is 0, and Bitmap.createBitmap rejects that.
 */
fun View.draw(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's space in the layout, whereas hide's GONE removes it.
 */
fun View.placeholder() {
    visibility = View.INVISIBLE
}

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a missing
 * "#" on hex values.
 */
fun TextView.setTextColorString(color: String) {
    setTextColor(Color.parseColor(color))
}

inline fun View.showOrHide(block: () -> Boolean) {
    if (block()) visibility = View.VISIBLE else visibility = View.GONE
}

/**
 * A hardware Enter sends both a down and an up event, so only ACTION_UP runs block; IME send
 * actions arrive with a null event. Returning true consumes every editor action, including ones
 * that run nothing.
 */
inline fun EditText.setOnEnterClickListener(crossinline block: (String?) -> Unit) {
    setOnEditorActionListener { v, actionId, event ->
        if((event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEND)) {
            if(event == null || event.action == KeyEvent.ACTION_UP){
               block(v?.text?.toString())
            }
        }
        true
    }
}

inline fun View.showOrPlaceholder(block: () -> Boolean) {
    if (block()) visibility = View.VISIBLE else visibility = View.INVISIBLE
}

inline fun View.placeholderOrHide(block: () -> Boolean) {
    if (block()) visibility = View.INVISIBLE else visibility = View.GONE
}

/**
 * Uses the default 1000 ms throttle of onClickWithDelayNext.
 */
inline fun <T : View> T.onClick(crossinline block: T.() -> Unit) {
    onClickWithDelayNext { this@onClick.block() }
}


/**
 * lastTime belongs to this listener only and is set after block returns, so the delay counts from
 * the end of the last handled click. Example: block runs from 0 to 200 ms, so clicks until 1200 ms
 * are ignored.
 */
fun <T : View> T.onClickWithDelayNext(delay: Long = 1000, block: T.() -> Unit) {
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastTime <= delay) return@setOnClickListener
        block()
        lastTime = System.currentTimeMillis()
    }
}

/**
 * The view stays unclickable for delayMillis after each click, until the posted runnable turns it
 * back on.
 */
fun View.setOnSingleClickListener(onClick: () -> Unit, delayMillis: Long){
    setOnClickListener{
        this.isClickable = false
        onClick()
        postDelayed({this.isClickable = true},delayMillis)
    }
}

/**
 * An EditText is made focusable and focused first, because the keyboard is shown for the focused
 * view.
 */
fun View.showSoftInput() {
    if (this is EditText) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }
    context.getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { it as InputMethodManager }
        .showSoftInput(this, 0)
}
/**
 * windowToken is null while the view is detached.
 */
fun View.hideSoftInput() {
    context.getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { it as InputMethodManager }
        .hideSoftInputFromWindow(windowToken, 0)
}
/**
 * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
 */
fun Activity.hideSoftInput() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}


val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * attachToRoot is false, so this parent only supplies layout params and the caller adds the view.
 */
fun ViewGroup.inflate(layoutId: Int): View {
    return layoutInflater.inflate(layoutId, this, false)
}

/**
 * Fires only when scrolling settles at the top. Each call adds another listener, so repeated calls
 * run block more than once.
 */
fun RecyclerView.addOnScrollToTopListener(block: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !this@addOnScrollToTopListener.canScrollVertically(-1)) {
                block()
            }
        }
    })
}

/**
 * Same as the top listener, but checks the bottom edge (direction 1).
 */
fun RecyclerView.addOnScrollToBottomListener(block: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !this@addOnScrollToBottomListener.canScrollVertically(1)) {
                block()
            }
        }
    })
}

/**
 * Offset 0 puts the top of the last item at the top of the list. Managers that are not
 * LinearLayoutManager (GridLayoutManager is one) are ignored.
 */
fun RecyclerView.scrollToBottom() {
    if (layoutManager is LinearLayoutManager) {
        if (adapter == null) return
        var position = adapter?.itemCount ?: return
        if (position > 0) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position - 1, 0)
        }
    }
}

fun RecyclerView.scrollToTop() {
    if (layoutManager is LinearLayoutManager) {
        if (adapter == null) return
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }
}

/**
 * Reassigning layoutParams is what triggers a relayout; the view must already have params.
 */
inline fun View.width(width: Int) {
    layoutParams = layoutParams.apply { this.width = width }
}

inline fun View.height(height: Int) {
    layoutParams = layoutParams.apply { this.height = height }
}

/**
 * Throws ClassCastException if the view's params are not MarginLayoutParams.
 */
inline fun View.topMargin(topMargin: Int) {
    this.layoutParams =
        (this.layoutParams as MarginLayoutParams).apply { this.topMargin = topMargin }
}

inline fun View.bottomMargin(bottomMargin: Int) {
    this.layoutParams =
        (this.layoutParams as MarginLayoutParams).apply { this.bottomMargin = bottomMargin }
}

inline fun View.leftMargin(leftMargin: Int) {
    this.layoutParams =
        (this.layoutParams as MarginLayoutParams).apply { this.leftMargin = leftMargin }
}

inline fun View.rightMargin(rightMargin: Int) {
    this.layoutParams =
        (this.layoutParams as MarginLayoutParams).apply { this.rightMargin = rightMargin }
}

/**
 * Every progress change reaches block, including ones set in code, because fromUser is ignored.
 */
inline fun AppCompatSeekBar.onProgress(crossinline block: (progress: Int) -> Unit) {
    this.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            block(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}

/**
 * Returning "" rejects the typed text and returning source accepts it. Example with before=3 and
 * after=2: dest "12.3" plus "4" at the end leaves 2 decimals and is accepted, while a further "5"
 * makes 3 and is rejected.
 */
fun decimalsFilter(before: Int, after: Int): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
        val dotIndex = dest?.indexOf(".") ?: -1
        val sourceLength = source?.length ?: 0
        val newLength = (dest?.length ?: 0) + sourceLength
        if ((dest.isNullOrEmpty() && source == ".")
        ) {
            return@InputFilter ""
        } else if (dotIndex == -1) {
            //还没有小数点时限制整数部分长度
            if (newLength > before && source != ".") return@InputFilter ""
        } else {
            //光标在小数点之前时限制整数部分，否则限制小数部分
            if (source?.contains(".") == true && dotIndex !in dstart until dend) return@InputFilter ""
            if (dstart <= dotIndex) {
                // dotIndex equals the length of the integer part, so this caps its length after
                // insertion at before.
                if (dotIndex + sourceLength > before) return@InputFilter ""
            } else {
                if (newLength - (dotIndex + 1) > after) return@InputFilter ""
            }
        }
        return@InputFilter source
    }
}

/**
 * Forms the candidate value by appending source to dest, whatever the cursor position, and accepts
 * a lone "-" on empty input so negative numbers can be started.
 */
fun sectionFilter(min: Int, max: Int, filter: IntArray? = null): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
        if (dest.isNullOrEmpty() && source.toString() == "-") return@InputFilter source
        val string = "${dest ?: ""}${source ?: ""}"

        val int = string.toIntOrNull()
        return@InputFilter when {
            int == null -> ""
            int > max -> ""
            // Values below min pass while typing if another digit can still stay within max.
            // Example with min 10 and max 100: "5" is kept because 50 ≤ 100.
            int < min -> if (int >= 0 && int.toLong() * 10 <= max) source else ""
            // Values listed in filter are rejected even inside the range.
            filter?.contains(int) == true -> ""
            else -> source
        }
    }
}
/**
 * Returns a new ArrayList holding the same elements.
 */
inline fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList(this)
}
