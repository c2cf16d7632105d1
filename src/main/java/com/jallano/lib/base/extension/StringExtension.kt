/*
 * Extension helpers for Android text, number strings, JSON and network streams. Each
 * SpannableStringBuilder setter attaches one span with SPAN_EXCLUSIVE_EXCLUSIVE and returns the
 * same builder, so calls can be chained on one builder. toAnnotatedString later turns bold,
 * italic, underline and foreground colour spans into Compose styles. getPriceDecimals adds a
 * currency sign when needed and passes the string to setPriceSize. The decimal helpers all trim
 * whitespace with the same loop and then differ only in how they treat the fraction after the
 * first dot.
 */
package com.jallano.lib.base.extension

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

/**
 * 为 SpannableStringBuilder 设置前景色
 * @param start Int
 * @param end Int
 * @param color Int
 */
fun SpannableStringBuilder.setForegroundColorSpan(
    start: Int,
    end: Int,
    color: Int
): SpannableStringBuilder {
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either boundary out of the span; start
    // and end must lie within 0..length, or setSpan throws.
    setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Returning the receiver allows chaining, e.g. builder.setForegroundColorSpan(0, 2,
    // c).setBoldStyleSpan(0, 2).
    return this
}

/**
 * 为 SpannableStringBuilder 设置背景色
 * @param start Int
 * @param end Int
 * @param color Int
 */
fun SpannableStringBuilder.setBackgroundColorSpan(
    start: Int,
    end: Int,
    color: Int
): SpannableStringBuilder {
    setSpan(
        BackgroundColorSpan(color),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}



/**
 * 转换InputStream
 * @receiver String
 * @return InputStream
 */
fun String.asInputStream(): InputStream {
    // The cast holds only for http or https URLs; any other scheme gives a different connection
    // type and a ClassCastException.
    val conn = URL(this).openConnection() as HttpURLConnection
    // connect() does blocking network I/O, so Android requires this call to run off the main
    // thread.
    conn.connect()
    // The caller receives the open stream and must close it; the connection itself is not
    // disconnected here.
    return conn.inputStream
}

/**
 * 文字个数超过指定个数后省略
 * @receiver String?
 * @param num Int 指定个数
 */
fun String?.setTextNum(num: Int): String {
    return if (this.isNullOrEmpty()) {
        ""
    } else {
        val stringBuffer = StringBuffer()
        // Keeps the first num characters and appends three dots, e.g. "abcdef" with num 4 gives
        // "abcd..."; a string of exactly num characters comes back unchanged.
        if (this.length > num) stringBuffer
            .append(this.subSequence(0, num))
            .append("...").toString() else this
    }

}


/**
 * unicode转string
 * @receiver String?
 */
fun String.unicode2String(): String? {
    // Returns null for an empty receiver, whereas most helpers here return an empty string.
    if (this.isEmpty()) return null
    val sb = StringBuilder()
    var last = 0
    var i = -1
    // Each pass finds the next backslash-u after last, copies the plain text before it, and then
    // decodes the escape.
    while (this.indexOf("\\u", last).also { i = it } != -1) {
        sb.append(substring(last, i))
        // The check needs the four hex digits at i+2..i+5 to exist, so a six-character escape at
        // i=0 passes because 5 < 6 and sets last to 6; non-hex digits make toInt(16) throw
        // NumberFormatException.
        if (i + 5 < this.length) {
            last = i + 6
            sb.append(substring(i + 2, last).toInt(16).toChar())
        } else {
            // 不完整的转义序列, 剩余部分原样追加
            break
        }
    }
    // Appends the text after the last escape, including a truncated escape left behind by the
    // break.
    if (last < this.length) sb.append(this.substring(last))
    return sb.toString()
}

/**
 * 获取价钱处理结果
 * @param moneySize Int 货币符号大小
 * @param decimalsSize Int 小数点后大小
 * @return SpannableStringBuilder?
 */
fun String.getPriceDecimals(moneySize: Int, decimalsSize: Int): SpannableStringBuilder {
    // An empty input gives an empty builder; the sign is prefixed only when none is present, so
    // "12.50" becomes "¥12.50".
    return if (TextUtils.isEmpty(this))
        SpannableStringBuilder() else
        (if (this.contains(("¥")))
            this.setPriceSize(moneySize, decimalsSize)
        else
            ("¥$this").setPriceSize(moneySize, decimalsSize))
}

/**
 * 设置符号和小数点后的大小 (¥可为任意币种)
 * @return SpannableStringBuilder?
 * @param moneySize Int 货币符号大小
 * @param decimalsSize Int 小数点后大小
 */
fun String.setPriceSize(moneySize: Int, decimalsSize: Int): SpannableStringBuilder {
    val stringBuilder = SpannableStringBuilder(this)
    // Only the first sign is sized, and dip=true makes moneySize count in dp.
    if (this.contains(("¥"))) {
        stringBuilder.setSpan(
            AbsoluteSizeSpan(moneySize, true),
            this.indexOf(("¥")),
            this.indexOf(("¥")) + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // The span runs from the first dot to the end, so "¥12.50" gets decimalsSize on ".50" while
    // the integer digits keep the view's own size.
    if (this.contains(".")) {
        stringBuilder.setSpan(
            AbsoluteSizeSpan(decimalsSize, true),
            this.indexOf("."),
            this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return stringBuilder
}

/**
 * 设置AbsoluteSizeSpan
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @param size Int
 * @param dip Boolean
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setAbsoluteSizeSpan(
    start: Int,
    end: Int,
    size: Int,
    dip: Boolean = false
): SpannableStringBuilder {
    // With dip false, size is in pixels; with true, it is in dp.
    setSpan(AbsoluteSizeSpan(size, dip), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 获取序列号
 * @return String?
 */
fun getSerialNumber(): String? {
    var serialNumber: String? = ""
    try {
        // The property is read by reflection because SystemProperties is not public API; any
        // failure in lookup or call lands in the catch and yields null.
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        // get is a static method, so the object passed to invoke is ignored.
        serialNumber = get.invoke(c, "ro.serialno") as String
    } catch (e: Exception) {
        e.printStackTrace()
        serialNumber = null;
    }
    return serialNumber
}

/**
 * 设置StyleSpan
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setBoldItalicStyleSpan(
    start: Int,
    end: Int
): SpannableStringBuilder {
    // A single BOLD_ITALIC StyleSpan; toAnnotatedString maps it back to bold weight plus italic
    // style.
    setSpan(StyleSpan(Typeface.BOLD_ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 添加ImageSpan
 * @receiver SpannableStringBuilder
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setImageSpan(start: Int,end: Int,drawable :Drawable):SpannableStringBuilder{
    // ImageSpan takes its size from the drawable's bounds, so setBounds must be called on the
    // drawable first for the image to take up space.
    setSpan(ImageSpan(drawable),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * The anonymous ImageSpan's draw only calls super, so it draws exactly as setImageSpan does and
 * gives a place to adjust drawing.
 */
fun SpannableStringBuilder.setImageSpanBy(start: Int, end: Int, drawable: Drawable): SpannableStringBuilder {
    setSpan(object : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置StyleSpan 粗体
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setBoldStyleSpan(start: Int, end: Int): SpannableStringBuilder {
    setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置StyleSpan 斜体
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setItalicStyleSpan(start: Int, end: Int): SpannableStringBuilder {
    setSpan(StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置StrikethroughSpan 删除线
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setStrikethroughSpan(start: Int, end: Int): SpannableStringBuilder {
    setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置UnderlineSpan 下划线
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setUnderlineSpan(start: Int, end: Int): SpannableStringBuilder {
    setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置ClickableSpan 可点击
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setClickSpan(
    start: Int,
    end: Int,
    block: (view: View) -> Unit
): SpannableStringBuilder {
    // The click only fires when the TextView has a movement method such as LinkMovementMethod, and
    // ClickableSpan's default drawing shows the range as a link.
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            block(widget)
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 设置UnderlineSpan 自定义绘制样式
 * @receiver SpannableStringBuilder
 * @param start Int
 * @param end Int
 * @return SpannableStringBuilder
 */
fun SpannableStringBuilder.setSpanSpan(
    start: Int,
    end: Int,
    block: (TextPaint) -> Unit
): SpannableStringBuilder {
    setSpan(object : UnderlineSpan() {
        // Overriding updateDrawState replaces the underline drawing, so the text is underlined
        // only if block sets it on the paint.
        override fun updateDrawState(widget: TextPaint) {
            block(widget)
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Spanned转AnnotatedString
 * @receiver Spanned
 * @return AnnotatedString
 */
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // The plain text is copied first so that every span offset maps one-to-one onto the
    // AnnotatedString.
    append(this@toAnnotatedString.toString())
    // Every span type is collected; types not matched below, such as background, size,
    // strikethrough, click and image spans, are dropped.
    this@toAnnotatedString.getSpans(0, this@toAnnotatedString.length, Any::class.java)
        .forEach { span ->
            val start = this@toAnnotatedString.getSpanStart(span)
            val end = this@toAnnotatedString.getSpanEnd(span)
            when (span) {
                is StyleSpan -> {
                    // Any other style value, such as NORMAL, adds no style.
                    when (span.style) {
                        Typeface.BOLD -> addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            start = start,
                            end = end
                        )

                        Typeface.ITALIC -> addStyle(
                            SpanStyle(fontStyle = FontStyle.Italic),
                            start = start,
                            end = end
                        )

                        Typeface.BOLD_ITALIC -> addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                            start = start,
                            end = end
                        )
                    }
                }

                is UnderlineSpan -> {
                    // setSpanSpan's spans subclass UnderlineSpan, so they also arrive here and
                    // become an underline whatever their block did.
                    addStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        start = start,
                        end = end
                    )
                }

                is ForegroundColorSpan -> {
                    // The Android ARGB colour int is passed straight to Compose's Color(Int).
                    addStyle(
                        SpanStyle(color = Color(span.foregroundColor)),
                        start = start,
                        end = end
                    )
                }
            }
        }
}

/**
 * 转为JavaBean
 * @receiver String
 * @return T
 */
inline fun <reified T> String.toBean(): T {
    // T::class.java drops generic arguments, so a type such as List<Foo> needs toTypeBean;
    // malformed JSON makes Gson throw.
    return Gson().fromJson<T>(this, T::class.java)
}

/**
 * 转为日期
 * @receiver String
 * @param pattern String
 * @param local Locale
 * @return Date
 */
fun String.parseDate(pattern: String, local: Locale = Locale.CHINA): Date {
    // parse throws ParseException when the start of the string does not match the pattern; the
    // default Locale.CHINA governs month and day names.
    return SimpleDateFormat(pattern, local).parse(this) ?: Date()
}

/**
 * 支持多层级类型分解(List<JavaBean>等...)
 * @receiver String
 * @return T
 */
inline fun <reified T> String.toTypeBean(): T {
    // The anonymous TypeToken subclass records the full reified type, e.g. List<Foo>, so Gson can
    // build the nested elements.
    return Gson().fromJson<T>(this, object : TypeToken<T>() {}.type)
}

fun String?.isNullAndEmpty(default: String): String {
    // Both null and "" give default, while a blank string such as "  " is returned as it is.
    return if (this.isNullOrEmpty()) default else this
}

fun Any?.beanToString():String{
    val gson = Gson()
    // Gson serialises a null receiver as the text "null".
    val data = gson.toJson(this)
    return data
}


fun String.download(
    path: String,
): Flow<Int> = flow {
    // Nothing runs until the flow is collected; the first stage opens the connection and emits it
    // for the next stage.
    val conn = URL(this@download).openConnection() as HttpURLConnection
    conn.connect()
    emit(conn)
}.flatMapConcat { conn ->
    val length = conn.contentLengthLong
    val inputStream = conn.inputStream
    // The Flow<Int> from write2FileWithProcess becomes the flow that this function returns.
    inputStream.write2FileWithProcess(length, path)
}

/**
 * 转换成Uri, 网络地址直接解析, 本地路径通过FileProvider获取
 * @return Uri
 */
fun String.asUri(
    context: Context,
    authorities: String = "${context.packageName}.fileProvider"
): Uri {
    // Any string starting with "http" matches, which already covers https, and the check is
    // case-sensitive; every other string is treated as a file path.
    return if (startsWith("http") or startsWith("https")) {
        Uri.parse(this)
    } else {
        // The file must sit under a root declared for this FileProvider authority, and the default
        // authority must match the manifest, otherwise getUriForFile throws
        // IllegalArgumentException.
        FileProvider.getUriForFile(context, authorities, File(this))
    }
}

/**
 * 保留两位小数并去除末尾的0
 * @return String
 */
fun String?.takeOutDecimals(): String {
    if (this == null) {
        return ""
    }
    //是否负数
    if (contains("-")) {
        return this
    }
    var startIndex = 0
    var endIndex: Int = length - 1
    var startFound = false
    // The loop trims like String.trim: startIndex skips leading characters at or below the space
    // code, then endIndex walks back; "  3.1 " gives "3.1" and an all-blank string gives "".
    while (startIndex <= endIndex) {
        val value: Char = this[if (startFound) endIndex else startIndex]
        val match = value.code <= ' '.code
        if (!startFound) {
            if (!match) {
                startFound = true
            } else {
                startIndex++
            }
        } else {
            if (!match) {
                break
            } else {
                endIndex--
            }
        }
    }
    var string = this.subSequence(startIndex, endIndex + 1).toString()
    val index: Int = string.indexOf(".")
    if (index != -1) {
        val str: String = string.substring(0, index + 1)
        // Removes the integer part and the dot, so "12.345" gives str "12." and s1 "345".
        var s1 = string.replace(str, "")
        // Pads the fraction to two digits so substring(0, 2) below cannot go out of range; an
        // empty fraction such as "5." becomes "00".
        while (s1.length < 2) {
            s1 += "0"
        }
        // Truncates rather than rounds, so "12.345" becomes "12.34".
        string =
            string.substring(0, index) + "." + s1.substring(0, 2)
        // Two checks strip trailing zeros: "12.30" becomes "12.3", while "12.00" becomes "12.0"
        // and then, at the next check, "12" because two characters are removed.
        if (string.substring(string.length - 1) == "0") {
            string = string.substring(0, string.length - 1)
        }
        if (string.substring(string.length - 1) == "0") {
            string = string.substring(0, string.length - 2)
        }
    }
    return string
}

/**
 * 去除不可见字符
 */
fun String?.replaceBlank(): String {
    return if (this == null) "" else {
        // \s* matches every whitespace run, spaces included, so "a b\n" becomes "ab".
        val p = Pattern.compile("\\s*|\t|\r|\n")
        val m = p.matcher(this)
        m.replaceAll("")
    }
}

/**
 * Gives exactly two decimals after the same trim: "3" becomes "3.00", "3.5" becomes "3.50",
 * "3.456" becomes "3.45"; null gives "" and negative values are returned unchanged.
 */
fun String?.replenishDecimals(): String {
    if (this == null) {
        return ""
    }
    //是否负数
    if (contains("-")) {
        return this
    }
    var startIndex = 0
    var endIndex: Int = this.length - 1
    var startFound = false
    while (startIndex <= endIndex) {
        val value: Char = this[if (startFound) endIndex else startIndex]
        val match = value.code <= ' '.code
        if (!startFound) {
            if (!match) {
                startFound = true
            } else {
                startIndex++
            }
        } else {
            if (!match) {
                break
            } else {
                endIndex--
            }
        }
    }
    val string = this.subSequence(startIndex, endIndex + 1).toString()

    val index: Int = string.indexOf(".")
    return if (index != -1) {
        val str: String = string.substring(0, index + 1)
        var s1 = string.replace(str, "")
        // Padding makes substring(0, 2) safe for short fractions such as "3." or "3.5".
        while (s1.length < 2) {
            s1 += "0"
        }
        string.substring(0, index) + "." + s1.substring(0, 2)
    } else {
        "$string.00"
    }
}

/**
 * Returns the integer part after trimming, so "12.7" gives "12" with no rounding; null gives "0"
 * and negative values are returned unchanged.
 */
fun String?.replenish(): String {
    if (this == null) {
        return "0"
    }
    //是否负数
    if (contains("-")) {
        return this
    }
    var startIndex = 0
    var endIndex: Int = this.length - 1
    var startFound = false
    while (startIndex <= endIndex) {
        val value: Char = this[if (startFound) endIndex else startIndex]
        val match = value.code <= ' '.code
        if (!startFound) {
            if (!match) {
                startFound = true
            } else {
                startIndex++
            }
        } else {
            if (!match) {
                break
            } else {
                endIndex--
            }
        }
    }
    val string = this.subSequence(startIndex, endIndex + 1).toString()

    val index: Int = string.indexOf(".")
    return if (index != -1) {
        val str: String = string.substring(0, index + 1)
        string.replace(str, "")
        // Only this substring decides the result, ending just before the first dot.
        string.substring(0, index)
    } else {
        string
    }
}

fun String?.imgHeight(height: Int): String {
    // The receiver is followed directly by a query string that asks for a resize to height with
    // fill mode, and a null receiver appears as the text "null".
    return "$this?x-oss-process=image/resize,h_$height,m_fill"
}

fun String.toLongOrZero(): Long {
    // toLong does not trim, so "12a", " 12", "" and values outside the Long range all fall to the
    // catch and return 0.
    return try {
        this.toLong()
    } catch (e: NumberFormatException) {
        println("转换异常：${e.message}")
        0
    }
}
