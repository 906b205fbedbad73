// Stand-in for BaseRecyclerViewAdapterHelper MultiItemEntity: an item that names its view type (Kotlin, as its one implementer overrides a property).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
