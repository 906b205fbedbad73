package com.veldalin.lingmeng.common.suger

/**
 * The rows shown so far followed by those of [list] that are not among them yet.
 */
fun <T> MutableList<T>?.mergeNoDuplicateNew(list: List<T>?): MutableList<T> {
    val merged = ArrayList<T>(this ?: emptyList<T>())
    list?.forEach {
        if (!merged.contains(it)) merged.add(it)
    }
    return merged
}

/**
 * Sorts the list in place and returns it.
 */
fun <T> MutableList<T>.sortList(comparator: Comparator<in T>): MutableList<T> {
    sortWith(comparator)
    return this
}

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
