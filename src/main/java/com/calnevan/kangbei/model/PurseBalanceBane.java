package com.calnevan.kangbei.model;

/**
 * Wallet balance as the member page reads it: the same reply as GetPurseBalanceBean.
 */
public class PurseBalanceBane extends GetPurseBalanceBean {
}
