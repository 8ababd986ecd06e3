/*
 * Lays out and draws the view's text itself instead of relying on TextView's own rendering.
 * onMeasure passes the text and the width inside the padding to computeLayoutHeight. That method
 * splits the text into runs at character-style spans, rebuilds the unstyled parts with reflowText,
 * then wraps the runs into lines at newlines, at the measured width and around emoji ranges. The
 * resulting lines, each with style runs covering its whole length, go into `lines`. onDraw paints
 * that list and onTouchEvent hit-tests it, so both see new text only after a measure pass.
 * pressedSpans carries the pressed link runs from a down event to the matching up event and
 * recolors them while drawn.
 */
package com.alpha.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

import app.dialog.ColoredLinkSpan

import emoji.EmojiFinder

import textlayout.StyleSpan
import textlayout.TextLine

import java.util.regex.Pattern

/**
 * super.onMeasure still runs, but the measured size is then replaced, and onDraw never calls
 * super, so only the lines built here are shown.
 */
class FitWidthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Separate from the TextView's paint; its text size is copied from textSize only inside
     * computeLayoutHeight, so drawing and touch handling measure with the size of the last layout.
     */
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Wrapped lines from the last layout; after computeLayoutHeight finishes, each line's spans
     * form consecutive runs from 0 to its text length.
     */
    private val lines = mutableListOf<TextLine>()
    /**
     * Height factor for gap records; at 1.0 a gap record adds lh * (1.0 - 1.0) = 0 to the computed
     * height, and onDraw adds nothing unless this exceeds lineSpacingMultiplier.
     */
    private val blankLineScale = 1.0f
    /**
     * Content width used by the last layout; it is both the wrap limit and part of the cache key.
     */
    private var availableWidth = 0
    /**
     * Text inserted after each line break that reflowText adds; computeLayoutHeight may shorten it
     * to its second half first.
     */
    private var indent = "        "
    /**
     * Added as its own first run only when it is not empty.
     */
    private val firstLineIndent = ""
    /**
     * Upper bound on queued spaces between two kept characters.
     */
    private val maxSpaces = 4

    /**
     * lastText, lastTextSize and availableWidth together key cachedHeight; any change in one of
     * them triggers a full relayout.
     */
    private var lastText: CharSequence = ""
    private var lastTextSize = 0f
    private var cachedHeight = 0f

    /**
     * Rebuilds the input one character at a time: one class of characters is dropped, two classes
     * become queued spaces, one class becomes a line break plus indent, and every other character
     * first flushes the queued spaces and is then appended. Spaces still queued when the input
     * ends are lost.
     */
    private fun reflowText(input: CharSequence, indentForNewline: String): CharSequence {

        val out = StringBuilder()
        // Spaces only reach the output just before the next kept character; with the cap of 4, ten
        // space-producing characters in a row between "a" and "b" give "a    b".
        val spaceBuffer = StringBuilder()

        var i = 0
        while (i < input.length) {
            val c = input[i]

            when (c.toString()) {
                // dropped from the output
                "" -> { }
                "", "" -> {
                    // A space is queued only when the output is not empty and does not already end
                    // in a newline, space or tab, so there are no leading spaces. The output does
                    // not change while spaces are queued, so consecutive characters keep adding up
                    // to the cap.
                    val outEndsWithWhitespaceOrNewline = out.toString().endsWith("\n") || out.toString().endsWith(" ") || out.toString().endsWith("\t")
                    val shouldAddDelaySpace = out.isNotEmpty() && !outEndsWithWhitespaceOrNewline
                    if (shouldAddDelaySpace) {
                        if (spaceBuffer.length < maxSpaces) spaceBuffer.append(" ")
                    }
                }
                "" -> {
                    // Queued spaces are dropped so none are written in front of the break.
                    if (spaceBuffer.isNotEmpty()) spaceBuffer.delete(0, spaceBuffer.length)
                    // Removing spaces and tabs exposes the last visible character; if it is
                    // already a newline, no second break is added, so "x\n  " followed by this
                    // character adds nothing.
                    val textBeforeBlank = out.toString().replace(" ", "").replace("\t", "")
                    val suppressLineBreak = textBeforeBlank.endsWith("\n")
                    if (out.isNotEmpty() && !suppressLineBreak) {
                        out.append("\n")
                        if (indentForNewline.isNotEmpty()) {
                            out.append(indentForNewline)
                            spaceBuffer.delete(0, spaceBuffer.length)
                        }
                    }
                }
                else -> {
                    // Pending spaces go out before the character that ends them.
                    if (spaceBuffer.isNotEmpty()) {
                        out.append(spaceBuffer.toString())
                        spaceBuffer.delete(0, spaceBuffer.length)
                    }
                    out.append(c)
                }
            }
            i += 1
        }
        return out
    }

    /**
     * Runs currently shown as pressed; filled on ACTION_DOWN, possibly with the halves of one link
     * from several lines, and cleared on up, cancel or a move outside the content area.
     */
    private val pressedSpans = mutableListOf<StyleSpan>()

    /**
     * Compiles the literal pattern on every call and reports whether it occurs anywhere in str,
     * since find is used rather than matches.
     */
    private fun matchesPattern(str: String): Boolean {
        val patten = Pattern.compile("")
        val matcher = patten.matcher(str)
        return matcher.find()
    }

    /**
     * Returns the layout height including vertical padding and, as a side effect, replaces
     * `lines`. Blank text returns 0 without touching the cache or the lines.
     */
    private fun computeLayoutHeight(text: CharSequence, w: Int): Float {
        if (text.isBlank()) return 0f
        // On a cache hit the stored height is returned and `lines` is left as built before.
        if (lastText == text && availableWidth == w && lastTextSize == textSize) return cachedHeight

        lastText = text
        lastTextSize = textSize
        availableWidth = w
        paint.textSize = textSize
        // Single line height from the font's top and bottom; it is the unit for every vertical
        // step here, in onDraw and in onTouchEvent.
        val lh = paint.fontMetrics.bottom - paint.fontMetrics.top
        // When the text has no match, an indent longer than 2 characters keeps only its second
        // half, so the 8-character indent becomes its last 4 characters; indents of 2 characters
        // or fewer are kept whole.
        val firstIndentStr = if (firstLineIndent.length > 2 && !matchesPattern(text.toString()))
            firstLineIndent.substring(firstLineIndent.length / 2)
        else firstLineIndent
        val indentForNewlineStr = if (indent.length > 2 && !matchesPattern(text.toString()))
            indent.substring(indent.length / 2)
        else indent
        // First-phase runs in text order: each styled span becomes one run with its text unchanged
        // and one StyleSpan, and every gap between spans is reflowed and carries no spans.
        val memCheckOutputRecords = mutableListOf<TextLine>()
        if (firstLineIndent.isNotEmpty()) {
            memCheckOutputRecords.add(TextLine(firstIndentStr))
        }
        // Span types: 0 plain, 1 background, 2 foreground, 3 background and foreground, 4 clickable
        when (text) {
            is SpannedString -> {
                val sp = text
                // Spans are visited in the order getSpans returns them; tmpCursor marks how far
                // the text has been consumed.
                val paragraphStyles = sp.getSpans(0, sp.length, CharacterStyle::class.java)
                if (paragraphStyles != null && paragraphStyles.isNotEmpty()) {
                    var tmpCursor = 0
                    for (ps in paragraphStyles) {
                        val start = sp.getSpanStart(ps)
                        val end = sp.getSpanEnd(ps)
                        // A span over text an earlier span already took is skipped, so no text is added twice.
                        if (start < tmpCursor) continue
                        // Text between the previous span and this one is reflowed as plain text.
                        if (start > tmpCursor) {
                            val t = sp.subSequence(tmpCursor, start)
                            val transformedText = reflowText(t, indentForNewlineStr)
                            memCheckOutputRecords.add(TextLine(transformedText))
                        }
                        // Styled text is not reflowed, so its length and the offsets set on its
                        // StyleSpan stay in step.
                        val t = sp.subSequence(start, end)
                        val isBackground = ps is BackgroundColorSpan
                        val isForeground = ps is ForegroundColorSpan
                        if (isBackground && isForeground) {
                            val bgColor = ps.backgroundColor
                            val fgColor = ps.foregroundColor
                            val spans = mutableListOf(StyleSpan(type = 3, backgroundColor = bgColor, foregroundColor = fgColor))
                            memCheckOutputRecords.add(TextLine(t, spans))
                        }
                        else if (isBackground) {
                            val bgColor = ps.backgroundColor
                            val spans = mutableListOf(StyleSpan(type = 1, backgroundColor = bgColor))
                            memCheckOutputRecords.add(TextLine(t, spans))
                        }
                        else if (isForeground) {
                            val fgColor = ps.foregroundColor
                            val spans = mutableListOf(StyleSpan(type = 2, foregroundColor = fgColor))
                            memCheckOutputRecords.add(TextLine(t, spans))
                        }
                        else if (ps is ClickableSpan) {
                            val span = ps
                            val spans = mutableListOf(StyleSpan(type = 4, span = span))
                            memCheckOutputRecords.add(TextLine(t, spans))
                        }
                        else {
                            val transformedText = reflowText(t, indentForNewlineStr)
                            memCheckOutputRecords.add(TextLine(transformedText))
                        }
                        tmpCursor = end
                    }
                    // Whatever follows the last span is reflowed as the final plain run.
                    if (tmpCursor < sp.length) {
                        val t = sp.subSequence(tmpCursor, sp.length)
                        val transformedText = reflowText(t, indentForNewlineStr)
                        memCheckOutputRecords.add(TextLine(transformedText))
                    }
                }
                else {
                    val transformedText = reflowText(text, indentForNewlineStr)
                    memCheckOutputRecords.add(TextLine(transformedText))
                }
            }
            else -> {
                val transformedText = reflowText(text, indentForNewlineStr)
                memCheckOutputRecords.add(TextLine(transformedText))
            }
        }

        // Second phase: runs are appended to `line`, and whenever it reaches the width or ends in
        // a newline, finished lines are cut from its front into layoutRecords.
        val layoutRecords = mutableListOf<TextLine>()
        val line = SpannableStringBuilder()
        // Styled runs currently in `line`, with offsets relative to its start; they are shifted
        // left each time a prefix is cut off.
        var activeRunCount = mutableListOf<StyleSpan>()
        memCheckOutputRecords.forEachIndexed loop@{ index, textLine ->
            val activeRun : StyleSpan? = textLine.spans.find { it.type != 0 }
            if (activeRun != null) {
                // The offsets are written onto the StyleSpan object itself, placing it at the end
                // of the text already in `line`.
                activeRun.start = line.length
                activeRun.end = activeRun.start + textLine.text.length
                activeRunCount.add(activeRun)
            }
            line.append(textLine.text)
            val currentWidth = paint.measureText(line, 0, line.length)
            if (currentWidth >= availableWidth || line.toString().endsWith("\n")) {
                // Each pass cuts off one line, repeating while the remainder still ends in a
                // newline or is still too wide.
                while (line.isNotEmpty() && (line.toString().endsWith("\n") || paint.measureText(line, 0, line.length) >= availableWidth)) {
                    // Emoji ranges are found so a wrap never splits an emoji sequence.
                    val allWrapCandidateText = EmojiFinder.getInstance().findAllEmojis(line)
                    // Scanning from the start, the first newline or the first prefix reaching the
                    // width decides where to cut.
                    for (lineIndex in 0 until line.length) {
                        val startText = line.subSequence(lineIndex, lineIndex + 1).toString()
                        if (startText == "\n") {
                            // The text before the newline becomes a record and the newline itself
                            // is dropped, so the cut length is k + 1. For "ab\ncd", k is 2 and a
                            // run at 4..5 is shifted to 1..2.
                            val extraWrappedText = line.subSequence(0, lineIndex)
                            line.delete(0, lineIndex + 1)
                            val oldActiveRun = activeRunCount.filter { it.end < extraWrappedText.length + 1}.toMutableList()
                            val text = activeRunCount.find { it.start <= extraWrappedText.length + 1 && extraWrappedText.length + 1 <= it.end}
                            val oldRunCount = activeRunCount.filter { it.start > extraWrappedText.length + 1}.map {
                                it.start -= extraWrappedText.length + 1
                                it.end -= extraWrappedText.length + 1
                                it
                            }
                            activeRunCount = oldRunCount.toMutableList()
                            if (text != null) {
                                // A run straddling the cut is split into a copy ending at the cut
                                // on this line and a copy starting at 0 on the rest, both marked
                                // wrapped.
                                val r = text.copy(end = extraWrappedText.length, wrapped = true)
                                val y = text.copy(start = 0, end = text.end - (extraWrappedText.length + 1), wrapped = true)
                                oldActiveRun.add(r); activeRunCount.add(0, y);
                            }
                            val record = TextLine(extraWrappedText, oldActiveRun)
                            layoutRecords.add(record)
                            if (!(index == memCheckOutputRecords.lastIndex && lineIndex == line.length - 1)) {
                                layoutRecords.add(TextLine("\n"))
                            }
                            break
                        }
                        // Prefix widths grow one character at a time; a prefix of zero width is
                        // skipped.
                        val currentWidthWrap = paint.measureText(line, 0, lineIndex + 1)
                        if (currentWidthWrap == 0f) continue
                        else if (currentWidthWrap >= availableWidth * 1f) {
                            // If the limit is reached inside an emoji, the whole emoji stays on
                            // this line when the line up to its end is within maxWidth; otherwise
                            // the line breaks before it.
                            val wrap = allWrapCandidateText.firstOrNull { lineIndex < it.end && it.start <= lineIndex }
                            // A prefix that exactly fills the width keeps the current character,
                            // and one that overflows drops it. With width 100, if chars 0..9
                            // measure 100 the cut is 10 chars, and if they measure 103 it is 9.
                            val lineOffset = if (currentWidthWrap == availableWidth * 1f) 1 else 0
                            // At least one character goes, even when the first one alone is wider than the line.
                            val actualWrap = (if (wrap != null) wrap.run { if (paint.measureText(line, 0, end) > maxWidth) start else end } else (lineIndex + lineOffset)).coerceAtLeast(1)
                            val extraWrappedText = line.subSequence(0, actualWrap)
                            line.delete(0, actualWrap)
                            // Runs are split as in the newline branch but with cut length n. A run
                            // at 3..8 cut at 5 leaves 3..5 on this line and 0..3 on the next, both
                            // wrapped, which lets a touch press both halves.
                            val oldActiveRun = activeRunCount.filter { it.end < extraWrappedText.length }.toMutableList()
                            val text = activeRunCount.find { it.start <= extraWrappedText.length && extraWrappedText.length <= it.end}
                            val oldRunCount = activeRunCount.filter { it.start > extraWrappedText.length}.map {
                                it.start -= extraWrappedText.length
                                it.end -= extraWrappedText.length
                                it
                            }
                            activeRunCount = oldRunCount.toMutableList()
                            if (text != null) {
                                val r = text.copy(end = extraWrappedText.length, wrapped = true)
                                val y = text.copy(start = 0, end = text.end - extraWrappedText.length, wrapped = true)
                                oldActiveRun.add(r); activeRunCount.add(0, y);
                            }
                            val record = TextLine(extraWrappedText, oldActiveRun)
                            layoutRecords.add(record)
                            break
                        }
                    }
                }
                // After the last run, any remaining text becomes the final record with the
                // remaining runs.
                if (index == memCheckOutputRecords.lastIndex && line.isNotEmpty()) {
                    val extraWrappedText = line.subSequence(0, line.length)
                    val oldActiveRun = activeRunCount
                    activeRunCount = mutableListOf()
                    line.delete(0, line.length)
                    val record = TextLine(extraWrappedText, oldActiveRun)
                    layoutRecords.add(record)
                    return@loop
                }
            } else if (index == memCheckOutputRecords.lastIndex) {
                val extraWrappedText = line.subSequence(0, line.length)
                val oldActiveRun = activeRunCount
                activeRunCount = mutableListOf()
                line.delete(0, line.length)
                val record = TextLine(extraWrappedText, oldActiveRun)
                layoutRecords.add(record)
            }
        }

        // Gap records, those whose text equals the literal, are counted apart from ordinary
        // records.
        val longNewLineCount = layoutRecords.count { it.text.toString() == "" }
        val recordCount = (layoutRecords.size - longNewLineCount)
        // Each ordinary record costs lh * lineSpacingMultiplier and each gap record lh *
        // (blankLineScale - 1). The extra spacing below the last line is then removed. With lh 20,
        // multiplier 1.5 and three records: 3 * 30 - 10 = 80, plus padding.
        val textHeight = longNewLineCount * (lh * (blankLineScale - 1f)) + recordCount * (lh * lineSpacingMultiplier)
        cachedHeight = (if (layoutRecords.isNotEmpty()) textHeight - lh * (lineSpacingMultiplier - 1f) else textHeight) + paddingTop + paddingBottom
        // Each record's runs are completed so they cover the whole text: a line without runs gets
        // one run over all of it, and gaps before, between and after styled runs get runs built
        // from start and end only.
        for (line in layoutRecords) {
            if (line.spans.isEmpty()) {
                val normalRun = StyleSpan(start = 0, end = line.text.length)
                line.spans.add(normalRun)
                continue
            }
            val radixRanges = mutableListOf<StyleSpan>()
            var cursorIdx = 0
            for (run in line.spans) {
                if (run.start > cursorIdx) {
                    val space = StyleSpan(start = cursorIdx, end = run.start)
                    radixRanges.add(space)
                }
                radixRanges.add(run)
                cursorIdx = run.end
            }
            if (cursorIdx < line.text.length) {
                val endSpace = StyleSpan(start = cursorIdx, end = line.text.length)
                radixRanges.add(endSpace)
            }
            line.spans.clear()
            line.spans.addAll(radixRanges)
        }
        // `lines` is replaced only here, so it changes only when the cache misses.
        lines.clear()
        lines.addAll(layoutRecords)
        return cachedHeight

    }

    /**
     * Draws only from `lines`; nothing is drawn until a measure pass has built them.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val fontMetrics = paint.fontMetrics
        val startY = paddingTop.toFloat()
        val lineHeight = fontMetrics.bottom - fontMetrics.top
        var y = startY

        // Distance from the top of a line box to its baseline; top is negative, so subtracting it
        // moves down.
        val baseline = paint.baselineShift - fontMetrics.top

        for (line in lines) {
            val textWidth = line.text
            // Gap records draw nothing and advance only by the amount blankLineScale exceeds
            // lineSpacingMultiplier.
            val lineGap = if (textWidth.toString() == "") {
                if (blankLineScale > lineSpacingMultiplier)
                    (blankLineScale - lineSpacingMultiplier) * lineHeight
                else 0f
            } else {
                // Backgrounds are painted in a first pass so the text drawn afterwards sits on
                // top; each fills the full line box between the x positions of the run's ends.
                for (run in line.spans) {
                    val isBackground = run.type == 1 || run.type == 3
                    if (!isBackground) continue
                    paint.color = run.backgroundColor
                    val runStartX = paddingStart + paint.measureText(textWidth, 0, run.start)
                    val runEndX = paddingStart + paint.measureText(textWidth, 0, run.end)
                    canvas.drawRect(runStartX, y, runEndX, y + lineHeight, paint)
                }

                // Runs that are not foreground-colored use the pressed color while pressed,
                // otherwise the link's normal color, and fall back to currentTextColor when the
                // run has no ColoredLinkSpan.
                for (run in line.spans) {
                    val isForeground = run.type == 2 || run.type == 3
                    if (!isForeground) {
                        val pressedSpan = pressedSpans.find { it == run }
                        val color = if (pressedSpan != null) {
                            val span = pressedSpan.span as? ColoredLinkSpan
                            span?.pressedColor  ?: currentTextColor
                        } else {
                            if (run.span != null) {
                                val span = run.span as? ColoredLinkSpan
                                span?.normalColor  ?: currentTextColor
                            }
                            else currentTextColor
                        }
                        paint.color = color
                        val start = paddingStart + paint.measureText(textWidth, 0, run.start)
                        val extent = paint.measureText(textWidth, run.start, run.end)
                        // The underline is a 1.3-pixel-high bar at the bottom of the line box.
                        if ((run.span as? ColoredLinkSpan)?.isUnderlined() == true) {
                            val lineY = y + lineHeight
                            canvas.drawRect(start, lineY - 1.3f, start + extent, lineY, paint)
                        }
                        canvas.drawText(textWidth, run.start, run.end, start, y + baseline, paint)
                        continue
                    }
                    // Foreground-colored runs are drawn in their own color.
                    paint.color = run.foregroundColor
                    val start = paddingStart + paint.measureText(textWidth, 0, run.start)
                    canvas.drawText(textWidth, run.start, run.end, start, y + baseline, paint)
                }

                val alpha = lineSpacingMultiplier - 1f

                // Advances lh * lineSpacingMultiplier per line, the same step computeLayoutHeight
                // charges per record, so the drawn text fits the measured height.
                lineHeight + lineHeight * alpha
            }
            y += lineGap
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Blank text keeps the size from super and clears the lines, so nothing is drawn or
        // hit-tested.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (text.isBlank()) {
            lines.clear()
            lastText = text
            return
        }
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)

        var w = MeasureSpec.getSize(widthMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        // With no width constraint the screen width is used as the wrap width.
        if (wMode == MeasureSpec.UNSPECIFIED) w = context.resources.displayMetrics.widthPixels
        // The lines are laid out for every mode; only the height is kept when it is exact.
        val layoutHeight = computeLayoutHeight(text, w - paddingStart - paddingEnd)
        // Adding 1 before truncating rounds up, so 80.4 becomes 81 and the last line is not
        // clipped.
        if (hMode != MeasureSpec.EXACTLY) h = (layoutHeight + 1).toInt()
        setMeasuredDimension(w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (lines.isEmpty() || event == null) return super.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpans.clear()
                val x = event.x
                val y = event.y
                val fontMetrics = paint.fontMetrics
                val lineH = (fontMetrics.bottom - fontMetrics.top)
                // Steps down the lines with the same advances onDraw uses and stops at the first
                // line whose bottom reaches y; a touch below all lines picks the last one.
                var acc = paddingTop.toFloat()
                var line: TextLine? = null
                for (m in lines) {
                    line = m
                    acc += if (m.text.toString() != "") {
                        lineH + lineH * (lineSpacingMultiplier - 1f)
                    } else {
                        if (blankLineScale > lineSpacingMultiplier)
                            (blankLineScale - lineSpacingMultiplier) * lineH
                        else 0f
                    }
                    if (acc >= y) {
                        break
                    }
                }
                if (line != null) {
                    val existClickRange = mutableListOf<StyleSpan>()
                    // Link ranges are read from the ColoredLinkSpan spans carried in the line's
                    // text; a line without any passes the touch on to TextView.
                    if (line.text is SpannableStringBuilder) {
                        val spans = (line.text as SpannableStringBuilder).getSpans(0, (line.text as SpannableStringBuilder).length, ColoredLinkSpan::class.java)
                        spans?.forEach {
                            val start = (line.text as SpannableStringBuilder).getSpanStart(it)
                            val end = (line.text as SpannableStringBuilder).getSpanEnd(it)
                            existClickRange.add(StyleSpan(start = start, end = end))
                        }
                    }
                    if (existClickRange.isEmpty())
                        return super.onTouchEvent(event)
                    // The first clickable run whose horizontal extent contains x decides the
                    // outcome; if it lies in no link range, the loop stops without pressing
                    // anything.
                    for (run in line.spans) {
                        val isClickable = run.type == 4
                        if (!isClickable) continue
                        val start = paddingStart + paint.measureText(line.text, 0, run.start)
                        val end = paddingStart + paint.measureText(line.text, 0, run.end)
                        if (!(start <= x && x <= end)) continue
                        val exist = existClickRange.find { run.start >= it.start && run.end <= it.end}
                        if (exist != null) {
                            pressedSpans.add(run)
                            // For a wrapped run, halves of the same link on neighboring lines are
                            // pressed too. The walk moves outward while the edge run is wrapped
                            // and stops at a line with more than one run, so a link over three
                            // lines with a single-run middle line gets all three halves.
                            if (run.wrapped) {
                                val lineIndex = lines.indexOf(line)
                                if (run.start == 0 && lineIndex > 0) {
                                    for (i in lineIndex - 1 downTo  0) {
                                        val prevLine = lines[i]
                                        val span = prevLine.spans.last()
                                        if (span.wrapped)
                                            pressedSpans.add(0, span)
                                        if (prevLine.spans.size > 1) break
                                    }
                                }
                                if (run.end == line.text.length && lineIndex < lines.size - 1) {
                                    for (i in lineIndex + 1 until lines.size) {
                                        val prevLine = lines[i]
                                        val span = prevLine.spans.first()
                                        if (span.wrapped)
                                            pressedSpans.add(span)
                                        if (prevLine.spans.size > 1) break
                                    }
                                }
                            }
                            // Redraws in the pressed color and returns true so the gesture's later
                            // events come here.
                            invalidate()
                            return true
                        }
                        break
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressedSpans.isNotEmpty()) {
                    // The first pressed run that has a span receives the click.
                    val pressedClickableSpans = pressedSpans.find { it.span != null }
                    // A cancelled gesture, such as a parent taking over to scroll, clicks nothing.
                    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) pressedClickableSpans?.span?.onClick(this)
                    pressedSpans.clear()
                    invalidate()
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {

                val x = event.x
                val y = event.y
                // Leaving the content area drops the press and redraws; moves inside it go to
                // TextView.
                if (x < paddingStart || x > width - paddingEnd || y < paddingTop || y > height - paddingBottom) {
                    pressedSpans.clear()
                    invalidate()
                } else {
                    return super.onTouchEvent(event)
                }
                return false
            }

            else -> return super.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Lines are built only during measure, so new text forces a layout pass; computeLayoutHeight's
     * cache then decides whether they are rebuilt.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        requestLayout()
    }
}
