/*
 * Paints solid bars between RecyclerView children in a set color and thickness. onDrawOver runs
 * after the children are drawn and chooses a loop by orientation. For VERTICAL it draws a
 * horizontal bar below each child across the parent's padded width; for any other value it draws a
 * vertical bar right of each child down the padded height. The class does not override
 * getItemOffsets, so the bars are painted over the layout without reserving space for them.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义 RecyclerView 的 ItemDecoration 实现网格间隔效果的绘制
 * */
public class MyGridItemDecoration extends RecyclerView.ItemDecoration {

   public static final int HORIZONTAL = 0;
   public static final int VERTICAL = 1;

    /**
     * 用于绘制间隔样式
     */
    private Paint paint;

    /**
     * Any value other than VERTICAL takes the drawVertical branch, the same as HORIZONTAL.
     */
    private int orientation;

    /**
     * Kept only as a copy; the paint holds the color actually used, which is black until setColor
     * is called.
     */
    private int color;

    /**
     * Bar thickness in pixels; it stays 0 until setSize is called, so every rectangle has zero
     * height or width and nothing shows.
     */
    private int size;


    public MyGridItemDecoration(){
        this(VERTICAL);
    }

    public MyGridItemDecoration(int orientation){
        super();
        if(paint == null){
            paint = new Paint();
        }
        this.orientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // A VERTICAL list stacks its items top to bottom, so the bars between them are horizontal
        // lines; the branch names follow the bar's shape.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 设置间隔颜色
     */
    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }

    /**
     * 设置间隔大小
     */
    public void setSize(int size){
        this.size = size;
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child whose right edge is at 300 with a right margin of 8 and size 4
            // gets a bar from x=308 to x=312, spanning the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child whose bottom is at 200 with a bottom margin of 10 and size 2
            // gets a bar from y=210 to y=212, spanning the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
