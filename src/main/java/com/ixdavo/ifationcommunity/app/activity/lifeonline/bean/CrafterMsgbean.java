package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeMsgBean;

/** A craftsman post's message: the same fields as a tribe's message. */
public class CrafterMsgbean extends InterestTribeMsgBean {
}
