/*
 * Has the same shape as the paid-card handler but for benefit cards: methodType "stakeCards",
 * bizType 1, with its own title and empty-state texts.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.base.BaseLinkMethod

internal class StakeCardsLinkMethod : BaseLinkMethod() {

    override val methodType = "stakeCards"

    override val bizType = 1

    override val title = "选择权益卡"

    override val emptyTitle = "暂无权益卡"

    override val emptyHint = "请前往网页端客户管理--权益卡设置"

}
