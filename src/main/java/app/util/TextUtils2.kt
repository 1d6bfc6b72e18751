/*
 * String, list and logging helpers live in one stateless object. Text routines split strings into
 * words, sentences, delimiter pieces or bracketed parts, most of them by clearing and refilling a
 * list the caller passes in, and other routines join pieces back with separators. Collection
 * routines such as take, sort, toList and toSet give immutable empty or singleton results for
 * sizes 0 and 1 and fresh copies otherwise, building on toList, toMutableIterableList and
 * optimizeReadOnlyList. Logging helpers pass an event name and key/value pairs to noOpVarargs,
 * whose body is empty, and some of them bump counters on TaskScheduler2. Nothing is kept between
 * calls.
 */
package app.util

import android.os.Build
import android.os.DeadSystemException
import app.browse.model.Channel
import app.channels.TaskScheduler2
import app.config.AppSettings
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Collections
import java.util.RandomAccess
import javax.net.ssl.SSLException

object TextUtils2 {
    @JvmStatic
    fun noOpTriple(first: String?, second: String?, third: String?) {}
    @JvmStatic
    fun noOpPair(first: String?, second: String?) {}

    // 用 ". " 拼接句子，跳过 skipIdx 中的下标；可复用传入的 StringBuilder
    @JvmStatic
    fun joinSentences(items: List<String>, skipIdx: Set<Int>?, reuse: StringBuilder?): String {
        // A reused builder is emptied first, so its old text never reaches the result; a new
        // builder guesses ten chars per item.
        val sb = reuse ?: StringBuilder(items.size * 10)
        if (reuse != null) sb.delete(0, sb.length)
        for (i in items.indices) {
            if (skipIdx != null && skipIdx.contains(i)) continue
            // The separator goes in only once text has been written, so skipped leading indices
            // leave no stray ". "; items [a, b, c] with skip {0} give "b. c".
            if (sb.isNotEmpty()) sb.append(". ")
            sb.append(items[i])
        }
        return sb.toString()
    }

    // 安全地解析长整型，失败返回默认值
    @JvmStatic
    fun parseLongOrDefault(s: String?, def: Long): Long {
        if (s == null) return def
        // toLong throws on blanks, padding spaces or overflow, so "12 " or "99999999999999999999"
        // returns def.
        return try {
            s.toLong()
        } catch (e: NumberFormatException) {
            def
        }
    }

    // 安全地解析 int，失败返回默认值
    @JvmStatic
    fun parseIntOrDefault(s: String?, def: Int): Int {
        if (s == null) return def
        // toInt throws on padding spaces and on values outside the Int range, so such input also
        // returns def.
        return try {
            s.toInt()
        } catch (e: NumberFormatException) {
            def
        }
    }

    // 判断字符是否为 0-9
    @JvmStatic
    fun isAsciiDigit(c: Char): Boolean {
        return c >= '0' && c <= '9'
    }

    // 判断字符串是否只包含 0-9
    @JvmStatic
    fun isNumeric(s: String): Boolean {
        // An empty string has nothing to reject, so it counts as numeric; a sign or any other char
        // gives false.
        for (c in s) {
            if (c !in '0'..'9') return false
        }
        return true
    }

    // 判断分隔符
    @JvmStatic
    fun isWordSeparator(c: Char): Boolean {
        return c == ' ' || c == '.' || c == ',' || c == '-' || c == ':' || c == '!' || c == '?' || c == '"'
    }

    // 多维拼接
    fun <T> flatten(lists: Iterable<Iterable<T>>): List<T> {
        val out = ArrayList<T>()
        for (inner in lists) {
            // Collections are added in bulk and other iterables one element at a time, keeping the
            // order of the outer and inner lists.
            when (inner) {
                is Collection<T> -> out.addAll(inner)
                else -> for (x in inner) out.add(x)
            }
        }
        return out
    }

    // 按分隔符拆分
    @JvmStatic
    fun splitOn(s: String?, delim: Char): List<String> {
        return splitOn(s, delim, null)
    }

    // 按分隔符拆分；传入的 list 会先被清空并用于存放结果
    @JvmStatic
    fun splitOn(s: String?, delim: Char, reuse: MutableList<String>?): List<String> {
        var res = reuse
        res?.clear()
        if (s != null && s.isNotEmpty()) {
            var start = 0
            while (true) {
                // Adjacent delimiters give empty pieces: "a,,b" gives [a, "", b], and a trailing
                // delimiter adds a final "".
                val idx = s.indexOf(delim, start)
                if (idx == -1) {
                    val last = s.substring(start)
                    // With no reuse list, text without the delimiter comes back as an immutable
                    // singleton.
                    if (res == null) return Collections.singletonList(last)
                    res.add(last)
                    return res
                }
                // The ArrayList is created only when a first delimiter is found, so single-piece
                // input allocates no list.
                if (res == null) res = ArrayList()
                res.add(s.substring(start, idx))
                start = idx + 1
            }
        }
        // Null or empty input gives the emptied reuse list, or an immutable empty list when none
        // was passed.
        return res ?: Collections.emptyList()
    }

    // 忽略大小写判断 s 是否包含 part（从末尾向前查找）
    @JvmStatic
    fun containsIgnoreCase(s: String?, part: String): Boolean {
        if (s != null && s.isNotEmpty()) {
            val length = part.length
            // An empty part matches any non-empty s; a null or empty s has already fallen through
            // to false.
            if (length == 0) return true
            if (s.length < length) return false
            // Comparing the first char in both cases filters positions before the costlier
            // regionMatches; the scan starts at the last index where part still fits, so s of
            // length 10 and part of length 3 start at 7.
            val lower = Character.toLowerCase(part[0])
            val upper = Character.toUpperCase(part[0])
            for (i in s.length - length downTo 0) {
                val c = s[i]
                if ((c == lower || c == upper) && s.regionMatches(i, part, 0, length, true)) return true
            }
        }
        return false
    }

    // —— Logging ——
    fun logSearchSuccess(query: String?, channelName: String?, videoName: String?) {
        // Arguments after the event name are name/value pairs; noOpVarargs has an empty body, so
        // the values are only evaluated.
        noOpVarargs(
            "search_lead_to_play",
            "query", query,
            "channel_name", channelName,
            "video_name", videoName
        )
        logCoreFeature("search_success")
    }

    @JvmStatic
    fun logEpgLoaded(sources: Int, seconds: Long, rows: Int) {
        // Seconds become rounded minutes (90 s is 1.5 and rounds to 2), and rows become whole
        // thousands by integer division (2999 gives 2).
        noOpVarargs(
            "epg_loaded",
            "sources", sources,
            "minutes", Math.round(seconds.toDouble() / 60.0),
            "Krows", rows / 1000
        )
    }

    fun logPip(channelName: String?, operation: String?) {
        noOpVarargs("feature_pip", "operation", operation, "channel_name", channelName)
    }

    @JvmStatic
    fun logTimeshift(channelName: String?) {
        noOpVarargs("feature_timeshift", "channel_name", channelName)
    }

    fun logCoreFeature(feature: String?) {
        noOpVarargs("use_core_feature", "feature", feature)
    }

    // Char 拼接
    @JvmStatic
    fun joinStrings(joiner: Char, items: List<String>?): String {
        if (items == null || items.isEmpty()) return ""
        // One or two items skip the builder; a single item is returned unchanged.
        if (items.size == 1) return items[0]
        if (items.size == 2) return items[0] + joiner + items[1]
        val sb = StringBuilder(50)
        for (s in items) {
            // The joiner is added only once the builder holds text, so leading empty items add no
            // joiner.
            if (sb.isNotEmpty()) sb.append(joiner)
            sb.append(s)
        }
        return sb.toString()
    }

    // 记录视频文件开始播放
    @JvmStatic
    fun logVideoFileStart(player: String?, installed: Boolean, mode: Int) {
        // Mode 0 maps to live and 1 to archive; every other value is video, which gets a feature
        // entry but no counter.
        val modeText = when (mode) {
            0 -> "live"
            1 -> "archive"
            else -> "video"
        }
        noOpVarargs(
            "video_file_start",
            "player", player,
            "installed", if (installed) "yes" else "no",
            "mode", modeText
        )
        // Feature and counter are recorded only when installed is true; live and archive each bump
        // their own counter key, the same keys logLiveStart and logArchivePlayStart use.
        if (installed) {
            logCoreFeature("play_$modeText")
            if (mode == 0) {
                TaskScheduler2.INSTANCE.mainTasksAlt.incrementCounter("102")
            } else if (mode == 1) {
                TaskScheduler2.INSTANCE.mainTasksAlt.incrementCounter("103")
            }
        }
    }

    // 去掉首尾空白，结果为空时返回 null
    @JvmStatic
    fun trimToNull(sequence: CharSequence?): String? {
        if (sequence == null || sequence.isEmpty()) return null
        // The predicate trims every char up to ' ', control chars included; text made only of such
        // chars becomes null.
        val trimmed = sequence.toString().trim { it <= ' ' }
        return if (trimmed.isEmpty()) null else trimmed
    }

    @JvmStatic
    fun logLiveStart(channel: Channel) {
        // Unlike logVideoFileStart, this bumps the live counter with no installed check.
        noOpVarargs("video_start_live", "channel_name", channel.name)
        logCoreFeature("play_live")
        TaskScheduler2.INSTANCE.mainTasksAlt.incrementCounter("102")
    }

    // ignored 为 false 时按分隔符拆词，始终返回 true
    @JvmStatic
    fun splitWordsUnless(s: String, out: MutableList<String>, ignored: Boolean): Boolean {
        // Both paths return true, so the result can't show whether out was refilled; when ignored
        // is true, out is left as it was, not cleared.
        if (ignored) return true
        splitWords(s, out)
        return true
    }

    // 按分隔符拆词，去掉空白项
    @JvmStatic
    fun splitWords(s: String, out: MutableList<String>) {
        out.clear()
        var i = 0
        var start = 0
        while (i < s.length) {
            // A separator at start (right after another separator) is passed over without moving
            // start, so it stays in the next piece: "a, b" gives [a, b] after trimming, but "a,-b"
            // gives [a, -b].
            if (isWordSeparator(s[i]) && start != i) {
                val word = s.substring(start, i).trim { it <= ' ' }
                if (word.isNotEmpty()) out.add(word)
                start = i + 1
            }
            i++
        }
        if (start < i) {
            val word = s.substring(start, i).trim { it <= ' ' }
            if (word.isNotEmpty()) out.add(word)
        }
    }

    // 按句末标点拆分句子；引号内的标点以及后面紧跟 ':' 的标点不作为分隔
    @JvmStatic
    fun splitSentences(s: String, out: MutableList<String>) {
        out.clear()
        var i = 0
        var start = 0
        var inQuotes = false
        while (i < s.length) {
            val c = s[i]
            // Each double quote flips inQuotes, so one unmatched quote turns off splitting for the
            // rest of the string.
            if (c == '"') inQuotes = !inQuotes
            if (!inQuotes && (c == '.' || c == '!' || c == '?' || c == '\u2026')) {
                val next = i + 1
                // A terminator followed by ':' stays inside the sentence.
                if (next >= s.length || s[next] != ':') {
                    // A terminator at the start of the pending text is dropped by moving start:
                    // "Hi.. Yo" gives [Hi, Yo].
                    if (start == i) {
                        start++
                    } else {
                        val sentence = s.substring(start, i).trim { it <= ' ' }
                        if (sentence.isNotEmpty()) out.add(sentence)
                        start = next
                    }
                }
            }
            i++
        }
        if (start < i) {
            val sentence = s.substring(start, i).trim { it <= ' ' }
            if (sentence.isNotEmpty()) out.add(sentence)
        }
    }

    // 原地排序
    fun <T : Comparable<T>> sortInPlace(list: MutableList<T>) {
        if (list.size > 1) {
            java.util.Collections.sort(list)
        }
    }

    // 取最后一个元素
    fun <T> lastElement(list: List<T>): T {
        // An empty list throws NoSuchElementException, not an index error.
        if (list.isEmpty()) throw NoSuchElementException("List is empty.")
        return list[list.size - 1]
    }

    @JvmStatic
    fun noOpFlag(flag: String?, @Suppress("UNUSED_PARAMETER") v: Boolean) {}

    @JvmStatic
    fun noOpThrowable(@Suppress("UNUSED_PARAMETER") t: Throwable?) {}

    // 去掉末尾 n 个字符
    fun dropLast(s: String, n: Int): String {
        require(n >= 0) { "Requested character count $n is less than zero." }
        // An n longer than s clamps to zero, so dropLast("abc", 5) returns ""; a negative n throws
        // IllegalArgumentException.
        return takeChars(s, (s.length - n).coerceAtLeast(0))
    }

    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        if (list.size > 1) {
            // Collections.sort needs Comparator<T>; a Comparator<in T> accepts every T, so the
            // narrowing cast holds.
            java.util.Collections.sort(list, comparator as (Comparator<T>))
        }
    }

    @JvmStatic
    fun logArchivePlayStart(channel: Channel) {
        noOpVarargs("video_start_archive", "channel_name", channel.name)
        logCoreFeature("play_archive")
        TaskScheduler2.INSTANCE.mainTasksAlt.incrementCounter("103")
    }

    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean {
        return s == null || s.isEmpty()
    }

    // 临时错误判断
    fun isTransientError(e: Throwable): Boolean {
        // Type checks include subclasses, so ConnectException counts as transient because it is a
        // SocketException.
        val direct = e is SocketTimeoutException ||
                     e is SocketException ||
                     e is UnknownHostException ||
                     e is MalformedURLException ||
                     e is SSLException ||
                     e is FileNotFoundException ||
                     e is OutOfMemoryError
        if (direct) return true
        // DeadSystemException exists only from API 24, so the check is gated by SDK level and
        // older devices get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return e is DeadSystemException
        }
        return false
    }

    @JvmStatic
    fun noOpVarargs(event: String?, vararg args: Any?) {}

    @JvmStatic
    fun logStudioAction(action: String?) {
        // Passes action as a lone argument, not as a key/value pair, and records the play_live
        // feature.
        noOpVarargs("studio_action", action)
        logCoreFeature("play_live")
    }

    // 空列表与单元素列表换成只读实现
    fun <T> optimizeReadOnlyList(list: List<T>): List<T> {
        // Lists longer than one come back as the same instance, so a mutable argument stays
        // mutable and later changes show through.
        return when (list.size) {
            0 -> emptyList()
            1 -> listOf(list[0])
            else -> list
        }
    }

    // 数字或正负号
    fun isNumericSign(c: Char): Boolean {
        return c in '0'..'9' || c == '-' || c == '+'
    }

    @JvmStatic
    fun noOpWithArgs(event: String?, first: Int, second: Int, text: String?) {}

    @JvmStatic
    fun logAutoSwitchOff(mode: String?) {
        // IdleStopPlayAfter is read when the call is made.
        noOpVarargs(
            "auto_switch_off_stream",
            "mode", mode,
            "conf_minutes", AppSettings.IdleStopPlayAfter.getInt()
        )
    }

    // 拆出括号中的内容，剩余文本插入到列表首位
    @JvmStatic
    fun splitTopLevel(s: String, out: MutableList<String>) {
        out.clear()
        var text = s
        // Text with no complete pair of either kind, or with more than one '(' or more than one
        // '[', is added whole and trimmed.
        val hasPar = text.indexOf('(') != -1 && text.indexOf(')') != -1
        val hasBr = text.indexOf('[') != -1 && text.indexOf(']') != -1
        if (!hasPar && !hasBr) {
            out.add(text.trim { it <= ' ' })
            return
        }
        var openPar = 0
        var openBr = 0
        for (ch in text) {
            if (ch == '(') openPar++
            if (ch == '[') openBr++
        }
        if (openPar > 1 || openBr > 1) {
            out.add(text.trim { it <= ' ' })
            return
        }
        while (true) {
            var start = text.indexOf('(')
            val sb = text.indexOf('[')
            // Starts at the first opening bracket of either kind, or -1 when none is left.
            if (start == -1) start = sb else if (sb != -1) start = minOf(start, sb)
            val search = start + 1
            var end = -1
            var depth = 0
            // Each opener inside the group adds one level of depth; the first ')' or ']' met at
            // depth 0 ends the group, so either closer can close either kind.
            for (i in search until text.length) {
                val c = text[i]
                if (c == '(' || c == '[') {
                    depth++
                    continue
                }
                if ((c == ')' || c == ']') && depth > 0) {
                    depth--
                    continue
                }
                if (c == ')' || c == ']') {
                    end = i
                    break
                }
            }
            // Once no group is left, the remaining text goes to index 0, ahead of the bracket
            // contents: "Title (2020) [HD]" gives [Title, 2020, HD].
            if (start == -1 || end == -1 || start >= end) {
                out.add(0, text.trim { it <= ' ' })
                break
            } else {
                // Contents are stored untrimmed; the prefix keeps its spaces and the trimmed
                // suffix is joined straight onto it, so "a(b)c" gives [ac, b].
                out.add(text.substring(search, end))
                val prefix = text.substring(0, start)
                val suffix = text.substring(end + 1).trim { it <= ' ' }
                text = prefix + suffix
            }
        }
    }

    // ——— Core ———
    @JvmStatic
    fun keyedHash(a: String?, b: String?): Int = ((a ?: "") + (b ?: "")).hashCode()

    @JvmStatic
    fun md5Hex(s: String): String {
        // Hashes the UTF-8 bytes; %02x turns each of the 16 digest bytes, negative ones included,
        // into two lowercase hex digits, 32 chars in all.
        val digest = java.security.MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) sb.append(String.format("%02x", b))
        return sb.toString()
    }

    /**
     * Whitespace-only strings become null, while non-blank input comes back untrimmed; emptyToNull
     * below keeps whitespace-only strings.
     */
    @JvmStatic
    fun nullIfBlank(s: String?): String? = if (s == null || s.isBlank()) null else s

    @JvmStatic
    fun emptyToNull(s: String?): String? = if (s == null || s.isEmpty()) null else s

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo DER encoding of an RSA key; bad Base64
     * throws IllegalArgumentException and a malformed key throws InvalidKeySpecException.
     */
    @JvmStatic
    fun generatePublicKey(base64: String): java.security.PublicKey =
        java.security.KeyFactory.getInstance("RSA").generatePublic(
            java.security.spec.X509EncodedKeySpec(android.util.Base64.decode(base64, android.util.Base64.DEFAULT)))

    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    fun <T> contains2(iter: Iterable<T>, value: T): Boolean {
        if (iter is Collection<T>) return iter.contains(value)
        val index = if (iter is List<T>) {
            iter.indexOf(value)
        } else {
            var i = 0
            var found = -1
            // Plain iterables are walked to the first element equal to value; throwIndexOverflow
            // fires if the counter wraps past Int.MAX_VALUE.
            for (item in iter) {
                if (i < 0) throwIndexOverflow()
                if (value == item) {
                    found = i
                    break
                }
                i++
            }
            found
        }
        return index >= 0
    }

    // ——— Sizes ———
    @JvmStatic
    fun collectionSizeOrDefault(iter: Iterable<*>, def: Int): Int {
        // Only a Collection knows its size without being walked; any other iterable reports def.
        return if (iter is Collection<*>) iter.size else def
    }

    // ——— Join ———
    fun <T> joinToString(
        iterable: Iterable<T>,
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((T) -> CharSequence)? = null
    ): String {
        val sb = StringBuilder()
        sb.append(prefix)
        var count = 0
        for (item in iterable) {
            ++count
            if (count > 1) sb.append(separator)
            // A negative limit means no limit; the item past the limit gets its separator and then
            // stops the loop.
            if (limit < 0 || count <= limit) {
                appendElement(sb, item, transform)
            } else break
        }
        // This holds only when more items came than limit, so [a, b, c] with limit 2 gives "a, b,
        // ...".
        if (limit in 0..(count - 1)) sb.append(truncated)
        sb.append(postfix)
        return sb.toString()
    }

    fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
        // A transform takes priority; otherwise null and CharSequences are appended as they are
        // (null as "null"), a Char as one char, and anything else through toString.
        when {
            transform != null -> appendable.append(transform(element))
            element == null || element is CharSequence -> appendable.append(element as CharSequence?)
            element is Char -> appendable.append(element)
            else -> appendable.append(element.toString())
        }
    }

    // ——— String helpers ———
    fun takeChars(s: String, n: Int): String {
        require(n >= 0) { "Requested character count $n is less than zero." }
        // An n past the end clamps to the whole string.
        return s.substring(0, n.coerceAtMost(s.length))
    }

    // ——— Take ———
    fun <T> takeItems(iter: Iterable<T>, n: Int): List<T> {
        require(n >= 0) { "Requested element count $n is less than zero." }
        if (n == 0) return emptyList()
        if (iter is Collection<T>) {
            // For Collections, an n at or above the size gives a toList copy, and an n of 1 gives
            // an immutable singleton of the first element.
            if (n >= iter.size) return toList(iter)
            if (n == 1) {
                val first = if (iter is List<T>) {
                    if (iter.isEmpty()) throw NoSuchElementException("List is empty.")
                    iter[0]
                } else {
                    val iterator = iter.iterator()
                    if (!iterator.hasNext()) throw NoSuchElementException("Collection is empty.")
                    iterator.next()
                }
                return singletonList(first)
            }
        }
        var index = 0
        val dest = ArrayList<T>(n)
        for (item in iter) {
            // The check uses index before it is incremented, so exactly n items are copied; the
            // item after them is read but not added, and shorter input gives a shorter list.
            if (index++ == n) break
            dest.add(item)
        }
        return optimizeReadOnlyList(dest)
    }

    fun <T> takeLast(list: List<T>, n: Int): List<T> {
        require(n >= 0) { "Requested element count $n is less than zero." }
        return when {
            n == 0 -> emptyList()
            n >= list.size -> toList(list)
            n == 1 -> singletonList(lastElement(list))
            else -> {
                val result = ArrayList<T>(n)
                // Copying starts at size - n, so size 5 and n 2 copy indices 3 and 4; a list
                // without RandomAccess uses a listIterator from that spot to avoid slow repeated
                // get calls.
                var i = list.size - n
                if (list is RandomAccess) {
                    while (i < list.size) {
                        result.add(list[i])
                        i++
                    }
                } else {
                    for (item in list.listIterator(i)) {
                        result.add(item)
                    }
                }
                result
            }
        }
    }

    fun <T> sorted(iter: Iterable<T>): List<T> where T : Comparable<T> {
        if (iter is Collection<T>) {
            if (iter.size <= 1) return toList(iter)
            // Collections are sorted into an Object array with natural order, then wrapped by
            // asList, a fixed-size list backed by that array.
            val source: Collection<Any?> = iter
            val array = source.toTypedArray()
            if (array.size > 1) Arrays.sort(array)
            @Suppress("UNCHECKED_CAST")
            return array.asList() as List<T>
        }
        // Other iterables are copied into an ArrayList and sorted in place.
        val out = toMutableIterableList(iter)
        sortInPlace(out)
        return out
    }

    // ——— FirstOrNull ———
    fun <T> firstOrNull(iter: List<T>): T? = if (iter.isEmpty()) null else iter[0]

    fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)

    // ——— Parsing ———
    @JvmStatic
    fun parseDoubleOrDefault(s: String?, def: Double): Double {
        // A null s reaches def through the elvis; exponent forms such as "1e3" parse instead of
        // falling back.
        return try {
            s?.toDouble() ?: def
        } catch (e: NumberFormatException) {
            def
        }
    }

    // ——— AddAll ———
    inline fun <T, C : MutableCollection<in T>> toCollection(iterable: Iterable<T>, collection: C): C {
        // Returns the filled target so calls can chain; duplicates follow the target's own rules.
        for (item in iterable) collection.add(item)
        return collection
    }

    // ——— ToList ———
    fun <T> toList(iter: Iterable<T>): List<T> = when (iter) {
        is Collection<T> -> when (iter.size) {
            // Collections of size 0 or 1 give immutable lists and larger ones a new ArrayList;
            // plain iterables are collected, then shrunk by optimizeReadOnlyList.
            0 -> emptyList()
            1 -> listOf(if (iter is List<T>) iter[0] else iter.iterator().next())
            else -> toMutableList(iter)
        }
        else -> optimizeReadOnlyList(toMutableIterableList(iter))
    }

    // ——— MakeMutable ———
    fun <T> toMutableIterableList(iter: Iterable<T>): MutableList<T> = when (iter) {
        is Collection<T> -> toMutableList(iter)
        else -> toCollection(iter, ArrayList<T>())
    }

    // 复制为新的 ArrayList
    fun <T> toMutableList(collection: Collection<T>): MutableList<T> {
        return ArrayList(collection)
    }

    // ——— to Set ———
    fun <T> toSet(iter: Iterable<T>): Set<T> {
        if (iter is Collection<T>) {
            // A LinkedHashSet keeps first-seen order and drops duplicates; a two-item collection
            // of equal elements still returns that LinkedHashSet, now holding one element.
            return when (iter.size) {
                0 -> emptySet()
                1 -> Collections.singleton(if (iter is List<T>) iter[0] else iter.iterator().next())
                else -> toCollection(iter, LinkedHashSet<T>(iter.size))
            }
        }
        // Plain iterables are sized only after collecting, so a result of one element becomes an
        // immutable singleton.
        val set: Set<T> = toCollection(iter, LinkedHashSet<T>())
        return when (set.size) {
            0 -> emptySet()
            1 -> Collections.singleton(set.iterator().next())
            else -> set
        }
    }

    // ——— Arrays ———
    @JvmStatic
    fun <T> arrayToList(vararg elements: T): List<T> {
        // Returns a fixed-size list view over the vararg array.
        return if (elements.isNotEmpty()) elements.asList() else emptyList()
    }

    fun <T> newArrayList(vararg elements: T): ArrayList<T> {
        // Always returns a new mutable ArrayList, even when there are no arguments.
        return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
    }

    // ——— SortWith ———
    fun <T> sortedWith(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> {
        if (iterable is Collection<T>) {
            if (iterable.size <= 1) return toList(iterable)
            val source: Collection<Any?> = iterable
            // Works like sorted but with the comparator; Arrays.sort on objects is stable, so
            // equal elements keep their input order.
            val array = source.toTypedArray()
            @Suppress("UNCHECKED_CAST")
            if (array.size > 1) Arrays.sort(array, comparator as Comparator<Any?>)
            @Suppress("UNCHECKED_CAST")
            return array.asList() as List<T>
        }
        val list = toMutableIterableList(iterable)
        sortWith(list, comparator)
        return list
    }
}
