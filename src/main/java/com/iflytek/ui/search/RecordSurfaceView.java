package com.iflytek.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface around the mic button of the search view; it draws nothing of its own here.
 */
public class RecordSurfaceView extends SurfaceView {

    public RecordSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
