package com.veldalin.lingmeng.common.suger

/**
 * The rows shown so far followed by those of [list] that are not among them yet.
 */
infix fun <T> MutableList<T>?.mergeNoDuplicateNew(list: List<T>?): MutableList<T> {
    val merged = ArrayList<T>(this ?: emptyList<T>())
    list?.forEach {
        if (!merged.contains(it)) merged.add(it)
    }
    return merged
}

@JvmName("mergeNoDuplicateNewOf")
fun <T> mergeNoDuplicateNew(source: MutableList<T>?, list: List<T>?): MutableList<T> = source.mergeNoDuplicateNew(list)

/**
 * Sorts the list in place and returns it.
 */
fun <T> MutableList<T>.sortList(comparator: Comparator<in T>): MutableList<T> {
    sortWith(comparator)
    return this
}

fun <T> MutableList<T>.sortList(compare: (T, T) -> Int): MutableList<T> = sortList(Comparator(compare))

/**
 * Drops the repeats in place, keeping each first occurrence and the order.
 */
fun <T> MutableList<T>.removeDuplicate() {
    val kept = LinkedHashSet(this)
    clear()
    addAll(kept)
}

@JvmName("removeDuplicateOf")
fun <T> removeDuplicate(list: MutableList<T>) = list.removeDuplicate()

/**
 * The list cut into groups of [length], the last one possibly shorter.
 */
fun <T> sliceBySubLengthNew(list: List<T>, length: Int): List<List<T>> = list.chunked(length)
