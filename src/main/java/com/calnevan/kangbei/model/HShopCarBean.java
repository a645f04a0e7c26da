package com.calnevan.kangbei.model;

// 购物车数据传递
public class HShopCarBean {
}
