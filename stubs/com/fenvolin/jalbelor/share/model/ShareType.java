// Stand-in for the share library's share targets.
package com.fenvolin.jalbelor.share.model;

public enum ShareType {
    MOMENT, WECHAT, QZONE, QQ, WEIBO, OTHER
}
