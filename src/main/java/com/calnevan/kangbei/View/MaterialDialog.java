package com.calnevan.kangbei.View;

/**
 * 收藏页声明了这个对话框的字段，但从未创建或使用它，故没有成员。
 */
public class MaterialDialog {
}
