/*
 * Reuses the rule page with the points title and points rules, passed through the parent's
 * protected constructor.
 */
package com.calnevan.kangbei.activity.freeStore;

/**
 * 积分规则页，从我的积分打开
 */
public class IntegralRuleActivity extends FreeStoreRuleActivity {

    public IntegralRuleActivity() {
        super("积分规则", "1. 积分可在积分商城兑换实物礼品和电子券，所需积分以商品页面为准。\n"
                + "2. 积分余额和收支明细可在“我的积分”中查看。\n"
                + "3. 如有疑问，请联系客服。");
    }
}
