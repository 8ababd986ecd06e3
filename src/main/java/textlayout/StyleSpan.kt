package textlayout

import android.text.style.ClickableSpan

/**
 * 一行文字里的一段样式：type 0 普通，1 背景色，2 前景色，3 背景色加前景色，4 可点击（span）。
 * start、end 是这段在行内的字符位置；wrapped 表示这段被折行拆开过。
 */
data class StyleSpan(
    val type: Int = 0,
    var start: Int = 0,
    var end: Int = 0,
    val backgroundColor: Int = 0,
    val foregroundColor: Int = 0,
    val span: ClickableSpan? = null,
    val wrapped: Boolean = false
)
