/*
 * A button that, when clicked, disables itself and counts down once a second showing the seconds
 * left, then re-enables with its first label. performClick schedules a java.util.Timer task whose
 * ticks run off the UI thread and post each text change back with post(). The final tick posts
 * reset(), which cancels that timer and makes a fresh one, because a cancelled Timer cannot
 * schedule again. Click listeners are kept here and called from performClick rather than by the
 * base class.
 */
package com.lordalor.componet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lordalor.mhpapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class DelayButton extends Button {
    private int remainTime;
    private Timer mTimer;
    private Runnable mPostTask;
    private android.view.View.OnClickListener mListener;
    /**
     * The configured countdown length in seconds; remainTime counts down from it.
     */
    private int setDuration = 60;

    public DelayButton(Context context) {
        super(context);
        reset();
    }

    public DelayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DelayBtnAttr);
        // Reads the first attribute of DelayBtnAttr, or 60 if it is absent.
        setDuration = typedArray.getInteger(0, 60);
        typedArray.recycle();
        reset();
    }

    public void reset() {
        // Drops a pending text update or reset so it cannot overwrite the restored label.
        removeCallbacks(mPostTask);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        remainTime = setDuration;
        setText("获取验证码");
        setEnabled(true);
    }

    @Override
    public boolean performClick() {
        setEnabled(false);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs at a fixed rate with the first tick at once. With a length of 60,
                // the first tick leaves 59 and shows 60, and the tick that reaches 0 posts reset
                // about 59 seconds later.
                remainTime--;
                if (remainTime > 0) {
                    mPostTask = new Runnable() {
                        @Override
                        public void run() {
                            setText(remainTime + 1 + "秒后重新获取");
                        }
                    };
                    post(mPostTask);
                } else {
                    mPostTask = new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    };
                    post(mPostTask);
                }
            }
        }, 0, 1000);
        if (mListener != null) {
            mListener.onClick(this);
        }
        return true;
    }

    /**
     * Returns the seconds left, not the configured length.
     */
    public int getDuration() {
        return remainTime;
    }

    public void setDuration(int duration) {
        // remainTime equals the configured length only while no countdown is running, so only then
        // does it take the new length at once.
        if (remainTime == setDuration) {
            remainTime = duration;
        }
        this.setDuration = duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A later attach calls reset(), which gives performClick a new mTimer to schedule on.
        mTimer = null;
        remainTime = setDuration;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer == null) {
            reset();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return this.mListener;
    }
}
