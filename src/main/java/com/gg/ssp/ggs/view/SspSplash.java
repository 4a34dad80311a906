/*
 * The constructor starts the ad request at once on the SDK pool; the answer is checked on the main
 * thread, and the first bid's layout is put into the container. Showing, counting down and
 * dismissing all run on the main thread. The image loader's success starts the tick runnable,
 * which reschedules itself on mHandler every second, and dismiss stops it. mDismissed makes the
 * dismissal happen once, whether the countdown or the skip label triggers it. Each stage returns
 * early once the activity is finishing, so nothing is reported for a page that is closing.
 */
package com.gg.ssp.ggs.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.ssp.R;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspSplashListener;
import com.gg.ssp.ggs.listener.SspLoadImageListener;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.ImageLoader;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;
import com.gg.ssp.util.Logger2;

import java.util.List;

/**
 * Splash ad, loaded as soon as it is made: the slot's first bid's picture fills the container.
 * Once the picture shows it reports onLoad and the impression, then counts SHOW_SECONDS down
 * (onTick each second) and ends with onDismissed, earlier when the user taps skip. A tap on the
 * picture reports the click and opens the ad. Errors are reported as by SspBannerView.
 */
public class SspSplash {
    /**
     * Length of the countdown; mLeft starts here, so the label shows 5, 4, 3, 2 and 1 before the
     * dismissal.
     */
    public static final int SHOW_SECONDS = 5;

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final OnSspSplashListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BackgroundTask<SspEntity> mTask;
    private TextView mSkip;
    /**
     * Seconds still to show. tick lowers it and nothing resets it, so each SspSplash counts down
     * once.
     */
    private int mLeft = SHOW_SECONDS;
    /**
     * Set once by dismiss; from then on tick returns without rescheduling and dismiss does
     * nothing.
     */
    private boolean mDismissed;

    public SspSplash(Activity activity, ViewGroup container, final String adId, OnSspSplashListener listener) {
        mActivity = activity;
        mContainer = container;
        mListener = listener;
        // The final fields are assigned before this check so that error can still reach the
        // listener.
        if (activity == null || container == null || adId == null) {
            error(AdErrors.paramError());
            Logger2.log("splash activity, container or adId is null");
            return;
        }
        mTask = new BackgroundTask<SspEntity>() {
            @Override
            protected SspEntity doBackground() throws Exception {
                return AdRequester.requestAd(adId);
            }

            @Override
            protected void onSuccess(SspEntity entity) {
                show(entity);
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                if (mActivity.isFinishing()) return;
                error(AdErrors.exceptionError(ex.getMessage()));
            }
        };
        TaskExecutor.getInstance().start(mTask);
    }

    private void error(SspError error) {
        if (mListener != null) mListener.onError(error);
    }

    private void show(SspEntity entity) {
        // Results that arrive after the activity began finishing are dropped without any report.
        if (mActivity.isFinishing()) return;
        if (entity == null) {
            error(AdErrors.requestFailed());
            return;
        }
        if (!entity.isSuccess()) {
            error(AdErrors.responseError(entity.getCode(), entity.getMessage()));
            return;
        }
        List<SspEntity.BidsBean> bids = entity.getBids();
        if (bids == null) {
            error(AdErrors.requestFailed());
            return;
        }
        if (bids.isEmpty()) {
            error(AdErrors.emptyAds());
            return;
        }
        final SspEntity.BidsBean bid = bids.get(0);
        if (bid == null) {
            error(AdErrors.emptyBids());
            return;
        }
        if (bid.isDefaultad()) error(AdErrors.defaultAd());
        // Bids from another SDK are not drawn here: alliance prefix "2" reports gdtAd, "3" reports
        // csjAd, and any other prefix returns without a report.
        if ("sdk".equals(bid.getSource())) {
            if (bid.getAlliance().startsWith("2")) error(AdErrors.gdtAd());
            else if (bid.getAlliance().startsWith("3")) error(AdErrors.csjAd());
            return;
        }
        final SspEntity.BidsBean.NativeBean nativeBean = bid.getNativeX();
        if (nativeBean == null) {
            error(AdErrors.emptyBids());
            return;
        }
        // Inflated with no parent, then added below with MATCH_PARENT on both axes so that the
        // picture fills the container.
        View view = View.inflate(mActivity, R.layout.ssp_splash_layout, null);
        ImageView image = view.findViewById(R.id.ssp_splash_image);
        mSkip = view.findViewById(R.id.ssp_splash_skip);
        // Skip ends the splash at once through dismiss, which also stops the pending tick.
        mSkip.setOnClickListener(v -> dismiss());
        // SkipTouchListener hands over the press and release coordinates and the view size, which
        // handleClick receives before onClicked is reported; a click does not stop the countdown.
        image.setOnTouchListener(new SkipTouchListener((downX, downY, upX, upY, width, height) -> {
            AdConfigManager.getInstance().handleClick(mActivity, bid, downX, downY, upX, upY, width, height);
            if (mListener != null) mListener.onClicked();
        }));
        // Whatever the container held before is removed, so the splash is its only child.
        mContainer.removeAllViews();
        mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first image asset is loaded; if the asset list is null or empty, ImageLoader
        // reports onFailed.
        ImageLoader.loadImage(AdConfigManager.getImageAssets(nativeBean.getAssets()), image, new SspLoadImageListener() {
            @Override
            public void onSuccess() {
                if (mActivity.isFinishing()) return;
                if (mListener != null) mListener.onLoad();
                // The impression is reported only once the picture is really on screen, together
                // with onLoad.
                TrackerManager.getInstance().report(nativeBean.getImptrackers());
                mSkip.setVisibility(View.VISIBLE);
                // The first tick runs at once, so the label shows 5 and onTick(5000) arrives
                // immediately; later ticks follow every 1000 ms.
                tick.run();
            }

            @Override
            public void onFailed() {
                if (mActivity.isFinishing()) return;
                error(AdErrors.imageLoadFailed());
            }
        });
    }

    /**
     * Trace from mLeft 5: it shows 5, calls onTick(5000), becomes 4 and reposts itself; after it
     * shows 1, mLeft is 0, so the sixth run, five seconds after the first, calls dismiss.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mDismissed || mActivity.isFinishing()) return;
            if (mLeft <= 0) {
                dismiss();
                return;
            }
            mSkip.setText(mActivity.getString(R.string.ssp_skip_seconds, mLeft));
            // The whole seconds left are passed in milliseconds, for example 3 becomes 3000.
            if (mListener != null) mListener.onTick(mLeft * 1000L);
            mLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    private void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        // Removing the pending tick stops the countdown when the user skips early.
        mHandler.removeCallbacks(tick);
        if (mListener != null) mListener.onDismissed();
    }
}
