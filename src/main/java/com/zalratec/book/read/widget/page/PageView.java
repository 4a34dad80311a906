package com.zalratec.book.read.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zalratec.book.read.model.bean.CollBookBean;

/**
 * The reading view. It shows the page its PageLoader draws and turns pages: a tap on the left or
 * right third turns back or on, a tap in the middle reports center(), and a drag turns with the
 * finger (sideways, or up and down in SCROLL mode). The turn is animated as the PageMode says:
 * a page folding back (SIMULATION), sliding sideways (SLIDE) or up (SCROLL), or none (NONE).
 */
public class PageView extends View {

    public interface TouchListener {
        /** False makes the view ignore touches. */
        boolean onTouch();

        void center();

        /** A turn back was asked for; isFirst is false when there is no earlier page. */
        void prePage(boolean isFirst);

        /** A turn on was asked for; isLast is false when there is no later page. */
        void nextPage(boolean isLast);

        /** A dragged turn was taken back. */
        void cancel();

        /** The page now shows the in-page ad space. */
        void showAD();
    }

    private static final int DURATION = 300;

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private PageMode mPageMode = PageMode.SIMULATION;
    // the page shown, and the page a turn goes to
    private Bitmap mCurBitmap;
    private Bitmap mNextBitmap;
    private final Scroller mScroller;
    private final Paint mPaint = new Paint();
    private final int mTouchSlop;
    private final float mDensity;

    private int mDirection;     // turn under way: 1 on, -1 back, 0 none
    private float mOffset;      // how far it has gone, 0 .. page width (height in SCROLL)
    private boolean mCancel;    // the running animation takes the turn back
    private boolean mBack;      // the finger's last move went back toward the start
    private boolean mMoved;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public PageLoader getPageLoader() {
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void setPageMode(PageMode pageMode) {
        endAnim();
        mPageMode = pageMode == null ? PageMode.SIMULATION : pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        mScroller.forceFinished(true);
        mDirection = 0;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    public boolean skipToPrePage() {
        return turn(false);
    }

    public boolean skipToNextPage() {
        return turn(true);
    }

    /** Redraws the current page; during a turn only the page it goes to. */
    void drawCurPage() {
        if (mNextBitmap == null || mPageLoader == null) {
            return;
        }
        mPageLoader.drawPage(mNextBitmap);
        if (mDirection == 0) {
            swap();
        }
        invalidate();
    }

    void showAD() {
        if (mTouchListener != null) {
            mTouchListener.showAD();
        }
    }

    private boolean turn(boolean next) {
        if (!startTurn(next)) {
            return false;
        }
        if (mPageMode == PageMode.NONE) {
            endAnim();
        } else {
            animate(false);
        }
        return true;
    }

    /** Moves the loader a page on or back and draws that page; false if there is none. */
    private boolean startTurn(boolean next) {
        if (mPageLoader == null || mCurBitmap == null) {
            return false;
        }
        endAnim();
        // set first, so that a redraw the loader asks for meanwhile leaves the shown page alone
        mDirection = next ? 1 : -1;
        mOffset = 0;
        mCancel = false;
        boolean ok = next ? mPageLoader.next() : mPageLoader.prev();
        if (ok) {
            mPageLoader.drawPage(mNextBitmap);
        } else {
            mDirection = 0;
        }
        if (mTouchListener != null) {
            if (next) {
                mTouchListener.nextPage(ok);
            } else {
                mTouchListener.prePage(ok);
            }
        }
        return ok;
    }

    private int turnSize() {
        return mPageMode == PageMode.SCROLL ? getHeight() : getWidth();
    }

    private void animate(boolean cancel) {
        mCancel = cancel;
        int target = cancel ? 0 : turnSize();
        mScroller.startScroll((int) mOffset, 0, target - (int) mOffset, 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mDirection == 0 || mDragging) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
            if (mScroller.isFinished()) {
                endAnim();
            } else {
                invalidate();
            }
        } else {
            endAnim();
        }
    }

    /** Ends the running turn at once: keeps the new page, or the old one if it was taken back. */
    private void endAnim() {
        if (mDirection == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mDirection = 0;
        mDragging = false;
        if (mCancel) {
            mPageLoader.pageCancel();
            if (mTouchListener != null) {
                mTouchListener.cancel();
            }
            drawCurPage();
        } else {
            swap();
        }
        invalidate();
    }

    private void swap() {
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) {
            return;
        }
        if (mDirection == 0) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            return;
        }
        boolean next = mDirection > 0;
        float d = mOffset;
        switch (mPageMode) {
            case SLIDE:
                canvas.drawBitmap(mCurBitmap, next ? -d : d, 0, null);
                canvas.drawBitmap(mNextBitmap, next ? getWidth() - d : d - getWidth(), 0, null);
                break;
            case SCROLL:
                canvas.drawBitmap(mCurBitmap, 0, next ? -d : d, null);
                canvas.drawBitmap(mNextBitmap, 0, next ? getHeight() - d : d - getHeight(), null);
                break;
            default:
                // turning on, the shown page folds away; turning back, the earlier page unfolds
                drawFold(canvas, next ? mCurBitmap : mNextBitmap, next ? mNextBitmap : mCurBitmap, next ? getWidth() - d : d);
        }
    }

    /** The top page shows up to x = fold; its back, half as wide as the rest, lies beyond it. */
    private void drawFold(Canvas canvas, Bitmap top, Bitmap under, float fold) {
        int h = getHeight();
        float back = fold + (getWidth() - fold) / 2;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, h);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        mPaint.setShader(null);
        mPaint.setColor(mPageLoader.getBgColor());
        canvas.drawRect(fold, 0, back, h, mPaint);
        mPaint.setShader(new LinearGradient(fold, 0, back, 0, 0x11000000, 0x44000000, Shader.TileMode.CLAMP));
        canvas.drawRect(fold, 0, back, h, mPaint);
        float shadow = 20 * mDensity;
        mPaint.setShader(new LinearGradient(back, 0, back + shadow, 0, 0x55000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(back, 0, back + shadow, h, mPaint);
        mPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener != null && !mTouchListener.onTouch()) {
            return true;
        }
        if (mPageLoader == null || mCurBitmap == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float delta = mPageMode == PageMode.SCROLL ? y - mDownY : x - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved) {
                    if (Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) {
                        break;
                    }
                    mMoved = true;
                    if (mPageMode != PageMode.NONE && delta != 0 && startTurn(delta < 0)) {
                        mDragging = true;
                    }
                }
                if (mDragging) {
                    float offset = Math.max(0, Math.min(turnSize(), mDirection > 0 ? -delta : delta));
                    mBack = offset < mOffset;
                    mOffset = offset;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    animate(mBack || mOffset == 0);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (!mMoved) {
                        tap(x, y);
                    } else if (mPageMode == PageMode.NONE && delta != 0) {
                        turn(delta < 0);
                    }
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        if (mPageLoader.onTap(x, y)) {
            return;
        }
        if (x < getWidth() / 3f) {
            turn(false);
        } else if (x > getWidth() * 2 / 3f) {
            turn(true);
        } else if (mTouchListener != null) {
            mTouchListener.center();
        }
    }
}
