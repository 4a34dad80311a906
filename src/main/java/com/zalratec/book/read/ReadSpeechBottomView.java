package com.zalratec.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.book.BDSpeakUtil;
import com.zalratec.book.R;
import com.zalratec.book.read.widget.page.PageLoader;
import com.zalratec.book.read.widget.page.PageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's listening panel. It reads the shown page aloud piece by piece (title, paragraphs)
 * through BDSpeakUtil, has the piece being read highlighted, turns to the next page when a page
 * is done, and holds the quit button.
 */
public class ReadSpeechBottomView extends LinearLayout implements BDSpeakUtil.SpeechFinishListener {

    /** Told each time another piece starts, so that the page is drawn again. */
    public interface SpeenListen {
        void onSpeen();
    }

    private PageView mPageView;
    private OnClickListener mQuitListen;
    private SpeenListen mSpeenListen;
    private List<String> mStrings = new ArrayList<>();
    private int mIndex;
    private boolean mSpeaking;
    private boolean mInflated;
    private int mUtterance;

    // after a turn, waits until the new page's chapter has loaded
    private final Runnable mWaitPage = new Runnable() {
        @Override
        public void run() {
            if (!mSpeaking) {
                return;
            }
            int status = mPageView.getPageLoader().getPageStatus();
            if (status == PageLoader.STATUS_LOADING) {
                postDelayed(this, 500);
            } else if (status == PageLoader.STATUS_FINISH) {
                getCurrentSpeechStrings();
                speak();
            } else {
                quitSpeech();
            }
        }
    };

    public ReadSpeechBottomView(Context context) {
        super(context);
    }

    public ReadSpeechBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Context context) {
        if (mInflated) {
            return;
        }
        mInflated = true;
        LayoutInflater.from(context).inflate(R.layout.view_read_speech_bottom, this, true);
        findViewById(R.id.tv_speech_quit).setOnClickListener(v -> {
            quitSpeech();
            if (mQuitListen != null) {
                mQuitListen.onClick(v);
            }
        });
    }

    public void initTTS() {
        BDSpeakUtil.INSTANCE.setSpeechFinishListener(this);
    }

    public void setPageWidget(PageView pageView) {
        mPageView = pageView;
    }

    public void setQuitListen(OnClickListener quitListen) {
        mQuitListen = quitListen;
    }

    public void setSpeenListen(SpeenListen speenListen) {
        mSpeenListen = speenListen;
    }

    /** Takes the pieces of the shown page; throws when the page has no text (loading, failed). */
    public List<String> getCurrentSpeechStrings() {
        mStrings = mPageView.getPageLoader().getCurPageParagraphs();
        mIndex = 0;
        return mStrings;
    }

    public void startSpeech() {
        mIndex = 0;
        mSpeaking = true;
        speak();
    }

    public void pauseSpeech() {
        stop();
    }

    /** Reads on from the start of the piece that was paused. */
    public void resumeSpeech() {
        mSpeaking = true;
        speak();
    }

    public void quitSpeech() {
        stop();
        if (mPageView != null && mPageView.getPageLoader() != null) {
            mPageView.getPageLoader().setSpeechIndex(-1);
        }
    }

    private void stop() {
        mSpeaking = false;
        mUtterance++;
        removeCallbacks(mWaitPage);
        BDSpeakUtil.INSTANCE.stop();
    }

    private void speak() {
        if (mIndex >= mStrings.size()) {
            if (mPageView.skipToNextPage()) {
                mWaitPage.run();
            }
            return;
        }
        mPageView.getPageLoader().setSpeechIndex(mIndex);
        mUtterance++;
        BDSpeakUtil.INSTANCE.speak(mStrings.get(mIndex), String.valueOf(mUtterance));
        if (mSpeenListen != null) {
            mSpeenListen.onSpeen();
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        if (mSpeaking && String.valueOf(mUtterance).equals(utteranceId)) {
            mIndex++;
            speak();
        }
    }
}
