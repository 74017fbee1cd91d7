/*
 * One list row: two display lines and the caller's payload.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list

data class SubListItemBean<T>(
    val mainTitle: String,
    val subTitle: String,
    val data: T,
)
