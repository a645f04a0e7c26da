/*
 * Six-cell numeric PIN field that draws its own frame and dots instead of text. The EditText still
 * holds the digits; onDraw reads only the text length and paints one dot per digit.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六格密码输入框：只收数字，最多六位；每输入一位，对应的格子里画一个圆点，不显示数字。
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // The dots replace the caret as the sign of progress.
        setCursorVisible(false);
        setBackgroundColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(0xFF333333);
    }

    /**
     * super.onDraw is not called, so neither the typed text nor a cursor is painted; only the grid
     * and the dots are.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: width 600 and height 100 give 100 px cells, dividers at 100 through 500, and
        // dots of radius 100 / 6 ≈ 16.7 centred at x = 50, 150, and so on.
        float cell = (float) width / LENGTH;
        // Inset by 1 px so the 2 px stroke stays inside the view.
        canvas.drawRect(1, 1, width - 1, height - 1, mBorderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        float radius = Math.min(cell, height) / 6;
        // The length filter caps the text at six characters, so there are never more dots than
        // cells.
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2f, radius, mDotPaint);
        }
    }
}
