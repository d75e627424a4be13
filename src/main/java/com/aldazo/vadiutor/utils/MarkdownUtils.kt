/*
 * Renders Markdown into TextViews with one shared Markwon instance, and marks every occurrence of
 * a stored search term with a background colour. init must run before any rendering, because it
 * builds the instance once, and later calls only replace the highlight term. setMarkdown tidies
 * blank lines and special spaces, renders the result, then runs applyHighlight over it. The
 * RecyclerView variant squeezes blank lines down and does no highlighting.
 */
package com.aldazo.vadiutor.utils

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CoreProps
import io.noties.markwon.ext.tables.TablePlugin
import org.commonmark.node.Heading
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin

object MarkdownUtils {

    /**
     * Null until init first runs. The render methods do nothing while it is null, because they
     * call it through a safe call.
     */
    private var mMarkdown: Markwon? = null
    private const val highlightColor = -0x380007
    /**
     * Set on every init call and read by applyHighlight. Null or blank text means nothing gets
     * highlighted.
     */
    private var highlightText: String? = null

    private fun applyHighlight(textView: TextView, color: Int) {
        val hl = if (highlightText != null) highlightText!!.trim().toString() else null
        val rawText = textView.text ?: return
        val fullText = rawText.toString()

        // CharSequence 强转 Spannable，失败时包一层 SpannableStringBuilder
        val spannable = (rawText as? Spannable) ?: SpannableStringBuilder(rawText)

        // 清除旧的 BackgroundColorSpan，防止叠加
        // 注意：这里用 spannable.length 而不是 rawText.length
        spannable.getSpans(0, spannable.length, BackgroundColorSpan::class.java)
            .forEach { spannable.removeSpan(it) }

        // hl 为空时不高亮，直接 setText
        if (hl.isNullOrEmpty()) {
            textView.text = spannable
            return
        }

        // Matching ignores case and never overlaps, because the search restarts after each match.
        // For example, "aaaa" with term "aa" gets spans at [0,2) and [2,4).
        var startIndex = 0
        while (startIndex < fullText.length) {
            val foundIndex = fullText.indexOf(hl, startIndex, true)
            if (foundIndex < 0) break
            startIndex = foundIndex + hl.length
            spannable.setSpan(
                BackgroundColorSpan(color),
                foundIndex,
                startIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannable
    }

    @JvmOverloads
    @JvmStatic
    fun applyHighlightText(textView: TextView?, color: Int = highlightColor) {
        if (textView == null) return
        applyHighlight(textView, color)
    }

    @JvmOverloads
    fun init(context: Context, lightText: String? = null) {
        highlightText = lightText
        // Pixel size used for the line break after a heading. For example, density 2.0 gives
        // 4*2+32 = 40 px.
        val textSize4 = (4 * context.resources.displayMetrics.density + 32.0f).toInt()

        mMarkdown ?: run {
            mMarkdown = Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TaskListPlugin.create(context))
                .usePlugin(object : AbstractMarkwonPlugin() {
                    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                        builder.on(
                            Heading::class.java,
                            object : MarkwonVisitor.NodeVisitor<Heading> {
                                override fun visit(visitor: MarkwonVisitor, heading: Heading) {
                                    visitor.ensureNewLine()

                                    val length = visitor.length()
                                    visitor.visitChildren(heading)
                                    // The level is set before the spans are applied, because the
                                    // heading span factory reads the level from the render props.
                                    CoreProps.HEADING_LEVEL.set(visitor.renderProps(), heading.level)

                                    visitor.setSpansForNodeOptional(heading, length)

                                    // A heading at the end of the document gets no trailing break.
                                    // Otherwise the forced newline gets the fixed size textSize4,
                                    // so the gap after a heading does not scale with the heading
                                    // font.
                                    if (visitor.hasNext(heading)) {
                                        val length2 = visitor.length()
                                        visitor.forceNewLine()
                                        visitor.setSpans(length2, AbsoluteSizeSpan(textSize4))
                                    }
                                }
                            }
                        )
                    }

                    // 调整各级标题字号倍率，并去掉标题下方的分割线
                    override fun configureTheme(builder: MarkwonTheme.Builder) {
                        // One multiplier per heading level, from level 1 to level 6.
                        builder.headingTextSizeMultipliers(floatArrayOf(1.1f, 1.05f, 1.0f, 0.9f, 0.85f, 0.8f))

                        builder.headingBreakHeight(0)
                        builder.headingBreakColor(Color.TRANSPARENT)
                    }

                    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    }
                })
                .build()
        }
    }

    @JvmOverloads
    @JvmStatic
    fun setHighlightText(textView: TextView?, color: Int = highlightColor) {
        if (textView == null) return
        applyHighlight(textView, color)
    }

    @JvmStatic
    fun setMarkdown(textView: TextView?, markdown: String?) {
        // Does nothing for a detached view or empty Markdown, so the view keeps its earlier text.
        if (textView == null || !textView.isAttachedToWindow || markdown.isNullOrEmpty()) return
        // "**\n\n" is replaced before "**\n". In the other order, "**\n\n" would become "**<br>\n"
        // and leave a blank line behind.
        val content = markdown
            .replace("\n\n\n", "<br>")
            .replace("**\n\n", "**<br>")
            .replace("**\n", "**<br>")
            .replace("\u00a0", "<br>")   // 不间断空格
            .replace("\u3000", " ")    // 全角空格
        mMarkdown?.setMarkdown(textView, content)
        // Highlighting always uses the default colour and the term stored by the last init call.
        setHighlightText(textView)
    }

    @JvmStatic
    fun setMarkdownInRecyclerView(textView: TextView?, markdown: String?) {
        // Unlike setMarkdown, this skips the attachment check and highlighting. Empty markdown
        // clears the previous text.
        if (textView == null) return
        if (!markdown.isNullOrEmpty()) {
            // Replacing triple newlines first and then double ones collapses longer runs. For
            // example, four newlines become two and then one.
            val content = markdown.replace("\n\n\n", "\n")
                .replace("\n\n", "\n")
                .replace("\u00a0", "\n")   // 不间断空格
                .replace("\u3000", " ")    // 全角空格
            mMarkdown?.setMarkdown(textView, content)
        } else {
            textView.text = ""
        }
    }
}
