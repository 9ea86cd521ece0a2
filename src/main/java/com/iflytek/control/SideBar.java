package com.iflytek.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The letter index beside a contact list: "#" and A to Z from top to bottom. Touching a letter
 * shows it in the text view and moves the list to that letter's first row (from the list adapter's
 * SectionIndexer); the list's top letter is marked.
 */
public class SideBar extends View {

    public static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    private TextView mTextView;
    private int mSelectIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void attachListView(Activity activity, ListView listView) {
        mListView = listView;
    }

    /** Where the touched letter shows; it is hidden again when the touch ends. */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    /** Marks the letter c (anything but A to Z marks "#"). */
    public void setSelectIndexByChar(char c) {
        mSelectIndex = Math.max(LETTERS.indexOf(c), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mSelectIndex ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
            return true;
        }
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        index = Math.min(Math.max(index, 0), LETTERS.length() - 1);
        if (mTextView != null) {
            mTextView.setText(LETTERS.substring(index, index + 1));
            mTextView.setVisibility(View.VISIBLE);
        }
        ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(index);
            if (position >= 0) {
                mListView.setSelection(position);
            }
        }
        return true;
    }
}
