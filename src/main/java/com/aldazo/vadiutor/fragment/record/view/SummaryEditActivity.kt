/*
 * Lets the user edit a title and a Markdown body, using a WebView page as the rich text editor,
 * and returns both to the caller. When the page finishes loading, the launch Markdown is turned
 * into HTML line by line with regexes and pushed in through setContent. On Done, getContent()
 * returns HTML, which is decoded, turned back into Markdown and sent back in a result Intent. The
 * shared flag hasContentChanges is set both by the JavaScript bridge and by the title checks, and
 * Cancel or Back uses it to decide whether to show the discard dialog. A layout listener resizes
 * the WebView so that it stays above the soft keyboard.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.utils.setOnSafeClick

import kotlin.math.abs

import unnamed.SummaryEditBinding
import unnamed.CommonDialog

/**
 * Summary 富文本编辑页面（独立 Activity）。
 * 使用正则做 md ↔ HTML 转换，WebView 做富文本编辑。
 */
class SummaryEditActivity : BaseActivity<SummaryEditBinding>() {

    /**
     * Holds the values from the launching Intent; the title is the baseline that title edits are
     * compared against.
     */
    private var originalTitle: String = ""
    private var originalMarkdown: String = ""
    /**
     * Set by EditorInterface.onContentChanged, which can also set it back to false, and by
     * checkTitleChanges, which only ever sets it to true.
     */
    private var hasContentChanges = false
    /**
     * Becomes true only in onPageFinished, so setEditorContent cannot call setContent before the
     * page script exists.
     */
    private var isWebViewReady = false

    override fun getViewBinding(): SummaryEditBinding =
        SummaryEditBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupWebView()
        setupToolbar()
        setListeners()
        setupKeyboardListener()
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * Missing extras become empty strings, which makes markdownToHtml return "" and the editor
     * receive setContent(''). setEditorContent reads originalMarkdown when the page finishes
     * loading, so it must be set by then.
     */
    private fun loadData() {
        originalTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        originalMarkdown = intent.getStringExtra(EXTRA_MARKDOWN) ?: ""
        binding.etTitle.setText(originalTitle)
    }

    /**
     * JavaScript is required for the toolbar calls, setContent/getContent and the "Android"
     * bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webEditor.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            // A textZoom of 100 percent keeps the page text at its own size whatever the system
            // font scale is.
            textZoom = 100
            standardFontFamily = "sans-serif-medium"
            sansSerifFontFamily = "sans-serif-medium"
        }
        binding.webEditor.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isWebViewReady = true
                setEditorContent()
            }
        }
        binding.webEditor.webChromeClient = WebChromeClient()
        // Registered before loadUrl because an injected interface is exposed only to pages loaded
        // after the call.
        binding.webEditor.addJavascriptInterface(EditorInterface(), "Android")
        binding.webEditor.loadUrl("file:///android_asset/rich_editor.html")
    }

    private fun setupToolbar() {
        // Each button calls a function defined by the page script; evaluateJavascript discards
        // whatever it returns.
        binding.btnHeading.setOnSafeClick { executeJs("toggleHeading()") }
        binding.btnBold.setOnSafeClick { executeJs("toggleBold()") }
        binding.btnItalic.setOnSafeClick { executeJs("toggleItalic()") }
        binding.btnListBullet.setOnSafeClick { executeJs("insertUnorderedList()") }
        binding.btnListNumber.setOnSafeClick { executeJs("insertOrderedList()") }
        binding.btnIndentDecrease.setOnSafeClick { executeJs("outdent()") }
        binding.btnIndentIncrease.setOnSafeClick { executeJs("indent()") }
        binding.btnQuote.setOnSafeClick { executeJs("insertQuote()") }
        binding.btnUndo.setOnSafeClick { executeJs("undo()") }
        binding.btnRedo.setOnSafeClick { executeJs("redo()") }
        binding.btnKeyboard.setOnSafeClick { hideKeyboard() }
    }

    private fun setListeners() {
        binding.tvCancel.setOnSafeClick { handleCancel() }
        binding.tvDone.setOnSafeClick { saveAndFinish() }
        // Title edits are recorded when the field loses focus; hasChanges re-checks the title as
        // well.
        binding.etTitle.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) checkTitleChanges()
        }
    }

    private fun setupKeyboardListener() {
        val rootView = window.decorView.rootView
        // Captured by the listener so that the previous height survives from one layout callback
        // to the next.
        var lastKeyboardHeight = 0
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView.height
                // The keyboard height is the root height minus the bottom of the visible frame,
                // e.g. 2400 - 1400 = 1000 px.
                val keyboardHeight = screenHeight - rect.bottom

                // Changes under 10 px are ignored, so the relayout caused by setting layoutParams
                // below, which leaves keyboardHeight unchanged, does not apply the height again.
                if (abs(keyboardHeight - lastKeyboardHeight) < 10) return
                lastKeyboardHeight = keyboardHeight

                val params = binding.webEditor.layoutParams as ConstraintLayout.LayoutParams
                // The keyboard counts as open above 15% of the root height: for 2400 that is 360
                // px, so 1000 qualifies but a 100 px bottom inset does not.
                if (keyboardHeight > screenHeight * 0.15) {
                    val dividerBottom = binding.divider2.bottom
                    val toolbarHeight = binding.toolbarContainer.height
                    val availableHeight = rect.bottom - dividerBottom - toolbarHeight
                    // Example: screen 2400, rect.bottom 1400 (keyboard 1000), divider bottom 300,
                    // toolbar 120 gives 980 px.
                    val visibleHeight = availableHeight
                    if (visibleHeight > 0) {
                        params.height = visibleHeight
                        binding.webEditor.layoutParams = params
                    }
                } else {
                    // A height of 0 is MATCH_CONSTRAINT in ConstraintLayout, which gives the
                    // editor back its constrained size once the keyboard closes.
                    params.height = 0
                    binding.webEditor.layoutParams = params
                }
            }
        })
    }

    // ── Markdown ↔ HTML 转换 ──
    // 使用简单的正则方式处理常见 Markdown 语法。

    private fun markdownToHtml(markdown: String): String {
        if (markdown.isEmpty()) return ""

        // inList and listType track the list that is currently open, so that consecutive items
        // share one <ul> or <ol>, and any other kind of line closes it first.
        val lines = markdown.split("\n")
        val html = StringBuilder()
        var inList = false
        var listType = ""

        for (line in lines) {
            val trimmed = line.trim()

            // 标题
            if (trimmed.startsWith("# ")) {
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
                // Headings are only escaped, not run through the inline rules, so a "**" inside a
                // heading stays literal.
                html.append("<h1>${escapeHtml(trimmed.substring(2))}</h1>")
            } else if (trimmed.startsWith("## ")) {
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
                html.append("<h2>${escapeHtml(trimmed.substring(3))}</h2>")
            } else if (trimmed.startsWith("### ")) {
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
                html.append("<h3>${escapeHtml(trimmed.substring(4))}</h3>")
            }
            // 无序列表
            else if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                // Switching list type closes the other list first, e.g. "- a" then "1. b" gives
                // <ul><li>a</li></ul><ol><li>b</li></ol>.
                if (!inList || listType != "ul") {
                    if (inList) html.append(if (listType == "ul") "</ul>" else "</ol>")
                    html.append("<ul>"); inList = true; listType = "ul"
                }
                html.append("<li>${processInlineMarkdown(trimmed.substring(2))}</li>")
            }
            // 有序列表
            else if (trimmed.matches(Regex("^\\d+\\.\\s.*"))) {
                if (!inList || listType != "ol") {
                    if (inList) html.append(if (listType == "ul") "</ul>" else "</ol>")
                    html.append("<ol>"); inList = true; listType = "ol"
                }
                // The source numbers are dropped; htmlToMarkdown renumbers each list from 1 on
                // save.
                html.append("<li>${processInlineMarkdown(trimmed.replaceFirst(Regex("^\\d+\\.\\s"), ""))}</li>")
            }
            // 引用
            else if (trimmed.startsWith("> ")) {
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
                html.append("<blockquote>${processInlineMarkdown(trimmed.substring(2))}</blockquote>")
            }
            // 空行
            else if (trimmed.isEmpty()) {
                // A blank line adds nothing to the output but ends any open list.
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
            }
            // 普通段落
            else {
                if (inList) { html.append(if (listType == "ul") "</ul>" else "</ol>"); inList = false }
                html.append("<p>${processInlineMarkdown(trimmed)}</p>")
            }
        }
        // Closes a list that runs to the end of the input.
        if (inList) html.append(if (listType == "ul") "</ul>" else "</ol>")

        return html.toString()
    }

    private fun processInlineMarkdown(text: String): String {
        // Escaping happens first, so tags typed as text stay literal and only the tags inserted
        // below are real markup.
        var result = escapeHtml(text)
        // 粗体
        result = result.replace(Regex("\\*\\*(.+?)\\*\\*"), "<strong>$1</strong>")
        // 斜体
        result = result.replace(Regex("\\*(.+?)\\*"), "<em>$1</em>")
        // Bold runs before italic so that "**a** *b*" gives <strong>a</strong> <em>b</em> and not
        // nested <em> tags.
        return result
    }

    private fun escapeHtml(text: String): String {
        // "&" is replaced first so that the entities added afterwards are not escaped again, e.g.
        // "<" becomes "&lt;" and not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    }

    private fun htmlToMarkdown(html: String): String {
        if (html.isEmpty()) return ""
        // None of these regexes use DOT_MATCHES_ALL, so a "." never matches across a newline.
        var md = html
        // 标题
        md = md.replace(Regex("<h1[^>]*>(.*?)</h1>"), "# $1\n")
        md = md.replace(Regex("<h2[^>]*>(.*?)</h2>"), "## $1\n")
        md = md.replace(Regex("<h3[^>]*>(.*?)</h3>"), "### $1\n")
        // 粗体/斜体
        md = md.replace(Regex("<strong>(.*?)</strong>"), "**$1**")
        md = md.replace(Regex("<b>(.*?)</b>"), "**$1**")
        md = md.replace(Regex("<em>(.*?)</em>"), "*$1*")
        md = md.replace(Regex("<i>(.*?)</i>"), "*$1*")
        // 引用
        md = md.replace(Regex("<blockquote[^>]*>(.*?)</blockquote>"), "> $1\n")
        // 列表项
        md = md.replace(Regex("<ol[^>]*>(.*?)</ol>")) { ol -> var n = 0; ol.groupValues[1].replace(Regex("<li>(.*?)</li>")) { "${++n}. ${it.groupValues[1]}\n" } }
        md = md.replace(Regex("<li>(.*?)</li>"), "- $1\n")
        md = md.replace(Regex("<ul[^>]*>"), "")
        md = md.replace(Regex("</ul>"), "")
        md = md.replace(Regex("<ol[^>]*>"), "")
        md = md.replace(Regex("</ol>"), "")
        // 段落 / 换行
        md = md.replace(Regex("<p[^>]*>(.*?)</p>"), "$1\n")
        md = md.replace(Regex("<br\\s*/?>"), "\n")
        // div
        md = md.replace(Regex("<div[^>]*>(.*?)</div>"), "$1\n")
        // 移除所有剩余 HTML 标签
        md = md.replace(Regex("<[^>]+>"), "")
        // HTML 实体解码
        md = md.replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
        // 清理连续空行
        md = md.replace(Regex("\n{3,}"), "\n\n")
        return md.trim()
    }

    // ── 编辑器 ↔ Android 通信 ──

    private fun setEditorContent() {
        if (!isWebViewReady) return
        val html = markdownToHtml(originalMarkdown)
        // Makes the HTML safe inside a single-quoted JS literal: backslashes are escaped first so
        // the escapes added after them are not doubled, then quotes and newlines are escaped and
        // CR is dropped.
        val escaped = html.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "")
        executeJs("setContent('$escaped')")
    }

    private fun executeJs(script: String) {
        binding.webEditor.evaluateJavascript(script, null)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.webEditor.windowToken, 0)
        // Clearing focus after hiding the IME stops the editor from keeping the caret active.
        binding.webEditor.clearFocus()
    }

    // ── 保存与导航 ──

    private fun checkTitleChanges() {
        if (binding.etTitle.text.toString() != originalTitle) {
            hasContentChanges = true
        }
    }

    private fun hasChanges(): Boolean {
        checkTitleChanges()
        // True if the bridge reported an edit or the title differs from the launch value.
        return hasContentChanges || binding.etTitle.text.toString() != originalTitle
    }

    private fun handleCancel() {
        if (hasChanges()) {
            showDiscardDialog()
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes through the same unsaved-changes check as Cancel.
        handleCancel()
    }

    private fun showDiscardDialog() {
        val dialog = CommonDialog.getInstance(
            this, 0,
            getString(R.string.common_tips), getString(R.string.summary_edit_discard_message), true
        )
        dialog.changeBtnText(getString(R.string.common_cancel), getString(R.string.summary_edit_discard))
        // Confirming discards the edits: the activity finishes as cancelled with no data.
        dialog.confirmCallback = {
            setResult(RESULT_CANCELED)
            finish()
        }
        dialog.show()
    }

    private fun saveAndFinish() {
        // getContent() 的结果以 JSON 字符串形式返回，需要去掉引号并还原转义
        binding.webEditor.evaluateJavascript("getContent()") { rawHtml ->
            val html = decodeUnicodeEscapes(rawHtml?.trim('"') ?: "")
                .replace(Regex("""\\(["'\\n])""")) { if (it.groupValues[1] == "n") "\n" else it.groupValues[1] }

            val markdown = htmlToMarkdown(html)
            val newTitle = binding.etTitle.text.toString()

            val resultIntent = Intent().apply {
                putExtra(RESULT_TITLE, newTitle)
                putExtra(RESULT_MARKDOWN, markdown)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun decodeUnicodeEscapes(input: String): String {
        val regex = Regex("""\\u([0-9a-fA-F]{4})""")
        // Each four-hex-digit escape becomes the matching UTF-16 char.
        return regex.replace(input) { it.groupValues[1].toInt(16).toChar().toString() }
    }

    /** 编辑器到 Android 的 JavaScript 桥 */
    inner class EditorInterface {
        @JavascriptInterface
        fun onContentChanged(changed: Boolean) {
            // Bridge methods are called on a background thread; posting to the UI thread keeps the
            // write on the thread where hasChanges reads the flag.
            runOnUiThread { hasContentChanges = changed }
        }

        @JavascriptInterface
        fun onEditorFocused() {
        }
    }

    companion object {
        /**
         * The input extras are private, so callers go through createIntent or start; the RESULT_
         * keys are public for reading the returned Intent.
         */
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_MARKDOWN = "extra_markdown"
        const val RESULT_TITLE = "result_title"
        const val RESULT_MARKDOWN = "result_markdown"

        /**
         * Null arguments become "", so loadData always finds both extras present.
         */
        fun createIntent(context: Context, title: String?, markdown: String?): Intent {
            return Intent(context, SummaryEditActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title ?: "")
                putExtra(EXTRA_MARKDOWN, markdown ?: "")
            }
        }

        /**
         * The result goes to the fragment's onActivityResult with requestCode, RESULT_OK and the
         * RESULT_TITLE/RESULT_MARKDOWN extras, or to RESULT_CANCELED with no data.
         */
        fun start(fragment: Fragment, title: String?, markdown: String?, requestCode: Int) {
            val ctx = fragment.requireContext()
            fragment.startActivityForResult(createIntent(ctx, title, markdown), requestCode)
        }
    }
}
