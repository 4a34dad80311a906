/*
 * Butter Knife binder for BookMoreSetActivity. bind finds the title and switch views by id and
 * stores them in the target's fields, and it routes clicks on the back layout to target.onclick
 * through a debouncing listener. unbind clears the two fields only.
 */
package com.zalratec.book.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalratec.book.R;

public class BookMoreSetActivity$$ViewBinder<T extends BookMoreSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the description string names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.switch_screen_next, "field 'switch_screen_next'");
    target.switch_screen_next = finder.castView(view, R.id.switch_screen_next, "field 'switch_screen_next'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.switch_screen_next = null;
  }
}
