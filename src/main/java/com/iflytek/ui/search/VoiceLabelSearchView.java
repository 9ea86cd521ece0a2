/*
 * A compound view for the voice label search. It inflates a microphone layout and turns mic
 * touches and cancel clicks into calls on its VoiceLabelSearchViewListener. It tracks a
 * SpeakState: onStartStatus sets waiting_result and starts a spinning wait icon, and onEndStatus
 * sets has_result. setErrorStatus returns to idle and shows a message with a retry tip.
 * startRequest checks that a network is available and asks the listener to start only from idle,
 * so touches while waiting or after a result start nothing. The start and stop helpers both use
 * one shared rotation animation.
 */
package com.iflytek.ui.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.NetworkUtils;

@TargetApi(8)
public class VoiceLabelSearchView extends LinearLayout implements View.OnTouchListener, View.OnClickListener
{
    private TextView mTextView;
    private TextView mSubTextView;
    private ImageButton mMic;
    private RecordSurfaceView mSurfaceView;
    private ImageView mWaiting;
    private Animation mRotateAnimationOut;
    private Context mContext;
    private SpeakState mCurState;

    private View mCancelBtn;

    private View mRetryTip;

    public long last_click_time = 0;
    private VoiceLabelSearchViewListener mListener;
    /**
     * onStartRequest is asked for when a search should begin from idle; onCancelRequest is called
     * when the cancel button is clicked.
     */
    public interface VoiceLabelSearchViewListener { void onStartRequest(); void onCancelRequest(); }

  


    public VoiceLabelSearchView(Context context)
    {
        this(context, null);
    }

    public VoiceLabelSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
        // initView must run first because it creates the views, and initData then sets the state
        // to idle so the first mic release can start a request.
        initData();
    }

  

    private void initData()
    {
        setCurState(SpeakState.idle);
    }

    private void initView()
    {
        // The layout is inflated without a parent and then added, so the findViewById calls below
        // search inside it.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.hum_speech_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.addView(layout, params);

        mMic = (ImageButton) findViewById(R.id.mic_bg);
        mMic.setOnTouchListener(this);

        mWaiting = (ImageView) findViewById(R.id.mic_waiting);

        mTextView = (TextView) findViewById(R.id.hum_speech_tip);
        mSubTextView = (TextView) findViewById(R.id.hum_speech_subtip);
        // The sub-tip and the record surface start hidden; of the code here, only resetTitle shows
        // the sub-tip again.
        mSubTextView.setVisibility(View.GONE);
        mSurfaceView = (RecordSurfaceView) findViewById(R.id.mic_out_circle_surfaceview);
        mSurfaceView.setVisibility(View.GONE);
        mRetryTip = findViewById(R.id.retry_tip);
        mCancelBtn = findViewById(R.id.cancel_record);
        mCancelBtn.setOnClickListener(this);
        // Animation
        mRotateAnimationOut = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        mWaiting.setVisibility(View.GONE);
        // set defult invisible
        mRetryTip.setVisibility(View.GONE);
    }

    public SpeakState getCurState()
    {
        return mCurState;
    }

   

    @Override
    public void onClick(View v)
    {
        if (v == mCancelBtn)
        {
            if(mListener!=null){
                mListener.onCancelRequest();
            }
        }
    }

    /**
     * The tip text is left as set by onStartStatus until setErrorStatus or resetTitle replaces it.
     */
    public void onEndStatus()
    {
        mCurState = SpeakState.has_result;
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(View.GONE);
        mMic.setBackgroundResource(R.drawable.record_bg);
        mRetryTip.setVisibility(View.GONE);
      
    }

    public void onStartStatus()
    {
        mCurState = SpeakState.waiting_result;
        mTextView.setText(R.string.voice_search_searching);
        startRotationAnimation(mWaiting);
        mMic.setBackgroundResource(R.drawable.record_pressed_bg);
        mRetryTip.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v == mMic)
        {
            // Pressing shows the pressed background, and releasing tries to start a request
            // through startRequest.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                mMic.setBackgroundResource(R.drawable.record_pressed_bg);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)

            {
                startRequest();
            }
        }

        // Returning false leaves the event to the button's own handling as well.
        return false;
    }

    

    /**
     * Reset labels
     */
    public void resetTitle()
    {
        // Both labels become visible but empty.
        mTextView.setVisibility(VISIBLE);
        mSubTextView.setVisibility(VISIBLE);
        mTextView.setText("");
        mSubTextView.setText("");
    }

    public void setCurState(SpeakState mCurState)
    {
        this.mCurState = mCurState;
    }

    public void setErrorStatus(String error)
    {
        // Returning to idle is what lets the next mic release retry the search.
        mCurState = SpeakState.idle;
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(error);
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(View.GONE);
        mRetryTip.setVisibility(View.VISIBLE);
        mMic.setBackgroundResource(R.drawable.record_bg);
      
    }
    public void setListener(VoiceLabelSearchViewListener listener){
        mListener=listener;
    }

    public void startRequest()
    {
        // Without a network, the network error is shown and the listener is not called, whatever
        // the current state.
        if (!NetworkUtils.isNetworkAvailable(mContext))
        {
            setErrorStatus(mContext.getString(R.string.voice_search_network_error));
            return;
        }
        final SpeakState curState = getCurState();
        // The waiting_result and has_result branches do nothing, so only the idle state starts a
        // request.
        if (curState == SpeakState.waiting_result)
        {

        }
        else if (curState == SpeakState.has_result)
        {

        }
        else if (curState == SpeakState.idle)
        {

            if (mListener != null)
            {
                mListener.onStartRequest();
            }
        }
    }

   
    public void startRotationAnimation(ImageView v)
    {
        if (v == null)
            return;
        v.setVisibility(View.VISIBLE);
        // One full turn every 1200 ms, repeated without end at a constant speed, and started
        // immediately rather than on the next layout.
        mRotateAnimationOut.setDuration(1200);
        mRotateAnimationOut.setRepeatCount(Animation.INFINITE);
        mRotateAnimationOut.setInterpolator(new LinearInterpolator());
        v.setAnimation(mRotateAnimationOut);
        mRotateAnimationOut.startNow();
    }

    public void stopOutRotationAnimation(ImageView v)
    {
        // Cancelling the shared animation and clearing it from the view stops the spin; callers
        // hide the view separately.
        if (mRotateAnimationOut != null)
        {
            mRotateAnimationOut.cancel();
            v.clearAnimation();
        }
    }

  
}
