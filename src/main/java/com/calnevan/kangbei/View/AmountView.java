/*
 * Keeps a purchase quantity between 1 and the stock limit, which the user changes by typing or
 * with the minus and plus cells. Every change goes through the EditText's text. setAmount, the
 * buttons and setGoods_storage only write text. afterTextChanged then parses it, corrects it by
 * writing new text (which re-enters afterTextChanged), and only after that keeps the value and
 * notifies the listener.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：减号、数量、加号。数量在 1 和库存（setGoods_storage）之间，每次改动都报给监听者。
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Holds the last parsed number. afterTextChanged stores even an out-of-range value here before
     * correcting it, and the correcting re-entry then overwrites it. onClick steps from this
     * value.
     */
    private int amount = 1;
    /**
     * Upper bound, starting at 1. Until setGoods_storage is called, the plus cell does nothing and
     * any typed number above 1 is pulled back to 1.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private TextView btnDecrease, btnIncrease;
    private EditText etAmount;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = cell(new TextView(context), "-");
        etAmount = (EditText) cell(new EditText(context), "1");
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Nine digits keep every typed value within int range (at most 999999999), so
        // Integer.parseInt below cannot overflow.
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        etAmount.setBackgroundColor(0xFFFFFFFF);
        btnIncrease = cell(new TextView(context), "+");
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    private TextView cell(TextView view, String text) {
        // Cells are 40dp squares; for example, at density 3 each is 120 px wide and tall.
        int width = (int) (getResources().getDisplayMetrics().density * 40);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setPadding(0, 0, 0, 0);
        LayoutParams lp = new LayoutParams(width, width);
        lp.setMargins(1, 1, 1, 1);
        addView(view, lp);
        return view;
    }

    /**
     * Only writes text. amount and the listener are updated through afterTextChanged, which also
     * corrects an out-of-range value.
     */
    public void setAmount(int a) {
        etAmount.setText(String.valueOf(a));
    }

    /**
     * Lowers a current amount that no longer fits; for example, amount 5 with new stock 3 writes
     * "3". A stock below 1 is stored as given. For stock 0 the text becomes "0", and because the
     * lower clamp requires stock of at least 1, the listener receives 0.
     */
    public void setGoods_storage(int s) {
        goods_storage = s;
        if (amount > s) {
            setAmount(s);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Each press steps from the last accepted amount. At either bound the press is ignored, so
        // no text change or callback happens.
        if (v == btnDecrease && amount > 1) {
            setAmount(amount - 1);
        } else if (v == btnIncrease && amount < goods_storage) {
            setAmount(amount + 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field keeps the previous amount and notifies no one, so the user can clear
        // the field and type a new number.
        if (s.length() == 0) {
            return;
        }
        amount = Integer.parseInt(s.toString());
        if (amount > goods_storage) {
            // 超过库存时改回库存，改动会再次回到这里
            setAmount(goods_storage);
            return;
        }
        // A typed 0 becomes 1 when stock is available. When stock is below 1, the value is left as
        // it is and reported.
        if (amount < 1 && goods_storage >= 1) {
            setAmount(1);
            return;
        }
        // Moves the cursor to the end after every accepted edit, including text set by code.
        etAmount.setSelection(s.length());
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
