package com.calnevan.kangbei.View;

/**
 * 快速提问页声明了这个图片选择器的字段，但从未创建或使用它，故没有成员。
 */
public class PicturePicker {
}
