package textlayout

/**
 * 排版后的一行（或一段）文字及其样式段
 */
class TextLine(
    val text: CharSequence,
    val spans: MutableList<StyleSpan> = mutableListOf()
)
