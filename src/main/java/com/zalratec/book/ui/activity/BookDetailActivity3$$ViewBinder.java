/*
 * Wires the book detail screen's layout into a BookDetailActivity3 instance. bind looks up each
 * required view by its resource id from the given source, casts it to the declared field type and
 * stores it on the target, and attaches click listeners that forward to the activity's onclick,
 * videoView or videoSkip handlers. unbind later clears the same fields so the activity no longer
 * holds its views. The lookups run in a fixed order, and the first missing id stops binding with
 * an error, leaving every later field unassigned.
 */
package com.zalratec.book.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalratec.book.R;
import com.zalratec.book.view.CustomerVideoView;
import com.zalratec.book.view.expandable.ExpandableTextView;
import com.zalratec.book.view.scroll.CustomScrollView2;

/**
 * Generic over T, so one binder serves BookDetailActivity3 and any subclass; bind and unbind must
 * be given the same target.
 */
public class BookDetailActivity3$$ViewBinder<T extends BookDetailActivity3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // top_view is declared as a plain View, so the found view is stored without a castView step.
    // findRequiredView fails when the id is absent from the source, and the quoted description is
    // the text used in that failure.
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    // castView converts the found view to the field's declared type; if the layout puts a
    // different widget type under this id, binding fails here rather than later when the field is
    // used.
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    // The description names both a field and a method because this one view is stored in iv_back
    // and also gets the onclick listener below; both steps reuse the same lookup.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onclick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops a click that follows another debounced click within the same
    // main-thread cycle, across all debounced views, so a rapid double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All these views share onclick, which picks its action from the clicked view's id, so p0
        // must be passed through unchanged.
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.iv_book_img, "field 'ivBookImg'");
    target.ivBookImg = finder.castView(view, R.id.iv_book_img, "field 'ivBookImg'");
    view = finder.findRequiredView(source, R.id.tv_book_title, "field 'tvBookTitle'");
    target.tvBookTitle = finder.castView(view, R.id.tv_book_title, "field 'tvBookTitle'");
    view = finder.findRequiredView(source, R.id.tv_book_author, "field 'tvBookAuthor'");
    target.tvBookAuthor = finder.castView(view, R.id.tv_book_author, "field 'tvBookAuthor'");
    view = finder.findRequiredView(source, R.id.tv_book_type, "field 'tvBookType'");
    target.tvBookType = finder.castView(view, R.id.tv_book_type, "field 'tvBookType'");
    view = finder.findRequiredView(source, R.id.tv_book_status, "field 'tvBookSratus'");
    target.tvBookSratus = finder.castView(view, R.id.tv_book_status, "field 'tvBookSratus'");
    view = finder.findRequiredView(source, R.id.tv_book_desc, "field 'tvBookDesc'");
    target.tvBookDesc = finder.castView(view, R.id.tv_book_desc, "field 'tvBookDesc'");
    view = finder.findRequiredView(source, R.id.ll_book_type_list, "field 'llBookTypeList'");
    target.llBookTypeList = finder.castView(view, R.id.ll_book_type_list, "field 'llBookTypeList'");
    view = finder.findRequiredView(source, R.id.gridview_store1, "field 'gridview_store1'");
    target.gridview_store1 = finder.castView(view, R.id.gridview_store1, "field 'gridview_store1'");
    view = finder.findRequiredView(source, R.id.tv_add_book_shelf, "field 'tvAddBookShelf' and method 'onclick'");
    target.tvAddBookShelf = finder.castView(view, R.id.tv_add_book_shelf, "field 'tvAddBookShelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
    target.mTvDownloadProgress = finder.castView(view, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.view_not_data_layout, "field 'mViewNotDataLayout'");
    target.mViewNotDataLayout = finder.castView(view, R.id.view_not_data_layout, "field 'mViewNotDataLayout'");
    view = finder.findRequiredView(source, R.id.tv_new_chapter, "field 'tvNewChapter'");
    target.tvNewChapter = finder.castView(view, R.id.tv_new_chapter, "field 'tvNewChapter'");
    view = finder.findRequiredView(source, R.id.fl_ad, "field 'flAD'");
    target.flAD = finder.castView(view, R.id.fl_ad, "field 'flAD'");
    view = finder.findRequiredView(source, R.id.ll_commread, "field 'll_commread'");
    target.ll_commread = finder.castView(view, R.id.ll_commread, "field 'll_commread'");
    view = finder.findRequiredView(source, R.id.ll_commread_list, "field 'll_commread_list'");
    target.ll_commread_list = finder.castView(view, R.id.ll_commread_list, "field 'll_commread_list'");
    view = finder.findRequiredView(source, R.id.rv_commread, "field 'rv_commread'");
    target.rv_commread = finder.castView(view, R.id.rv_commread, "field 'rv_commread'");
    view = finder.findRequiredView(source, R.id.iv_to_home, "field 'iv_to_home' and method 'onclick'");
    target.iv_to_home = finder.castView(view, R.id.iv_to_home, "field 'iv_to_home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onclick'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_chapter_time, "field 'tv_new_chapter_time'");
    target.tv_new_chapter_time = finder.castView(view, R.id.tv_new_chapter_time, "field 'tv_new_chapter_time'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rlVideo'");
    target.rlVideo = finder.castView(view, R.id.rl_video, "field 'rlVideo'");
    view = finder.findRequiredView(source, R.id.rl_video_view, "field 'rl_video_view'");
    target.rl_video_view = finder.castView(view, R.id.rl_video_view, "field 'rl_video_view'");
    // The video surface is stored in the videoView field and also given a listener that calls the
    // videoView(View) method; the field and the method share a name but are separate members.
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoView(p0);
      }
    });
    // The skip label is kept in a field so the countdown can rewrite its text, and tapping it
    // calls videoSkip, which acts only once skipping has been unlocked.
    view = finder.findRequiredView(source, R.id.tv_video_skip, "field 'tvVideoSkip' and method 'videoSkip'");
    target.tvVideoSkip = finder.castView(view, R.id.tv_video_skip, "field 'tvVideoSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoSkip(p0);
      }
    });
    // From here on, views get only a listener and no field, so the activity cannot reach them
    // through a field and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_chapter, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_book_reading, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_book_down, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_retry, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_write_commread, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_commread, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The background behind the video and the video itself both route to videoView, so a tap
    // anywhere on the ad area has the same effect.
    view = finder.findRequiredView(source, R.id.rl_video_bg, "method 'videoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoView(p0);
      }
    });
    // iv_close is a second way to reach videoSkip, alongside tv_video_skip.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'videoSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoSkip(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order; the click listeners stay on the
   * views, so they still call into the target if the views outlive this call.
   */
  @Override
  public void unbind(T target) {
    target.top_view =  null;
    target.scroll_view =  null;
    target.ll_top =  null;
    target.iv_back =  null;
    target.tvTitle =  null;
    target.rl_top =  null;
    target.ivBookImg =  null;
    target.tvBookTitle =  null;
    target.tvBookAuthor =  null;
    target.tvBookType =  null;
    target.tvBookSratus =  null;
    target.tvBookDesc =  null;
    target.llBookTypeList =  null;
    target.gridview_store1 =  null;
    target.tvAddBookShelf =  null;
    target.mTvDownloadProgress =  null;
    target.ll_data =  null;
    target.mViewNotDataLayout =  null;
    target.tvNewChapter =  null;
    target.flAD =  null;
    target.ll_commread =  null;
    target.ll_commread_list =  null;
    target.rv_commread =  null;
    target.iv_to_home =  null;
    target.iv_share =  null;
    target.tv_new_chapter_time =  null;
    target.rlVideo =  null;
    target.rl_video_view =  null;
    target.videoView =  null;
    target.tvVideoSkip =  null;
  }
}
