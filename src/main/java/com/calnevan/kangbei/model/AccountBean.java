package com.calnevan.kangbei.model;

/***
 * 帐户信息
 */
public class AccountBean {

}
