/*
 * Supplies BaseLinkMethod with methodType "paidCards", bizType 2, and the picker's title and
 * empty-state texts for paid membership cards.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.base.BaseLinkMethod

internal class PaidCardsLinkMethod : BaseLinkMethod() {

    override val methodType = "paidCards"

    override val bizType = 2

    override val title = "选择付费会员卡"

    override val emptyTitle = "暂无付费会员卡"

    override val emptyHint = "请前往网页端客户管理--付费会员卡设置"

}
