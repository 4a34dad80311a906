/*
 * Declares the Dagger component that fills the @Inject fields of the listed activities and
 * fragments, taking the Context and BookApi that AppComponent exposes. A screen builds it with the
 * app component and calls inject(this) before using its presenter. Each inject method returns the
 * same object it was given, already populated.
 */
package com.zalratec.book.component;

import com.zalratec.book.ui.activity.BookChapterListActivity;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.ui.activity.BookDownLoadListActivity;
import com.zalratec.book.ui.activity.BookFontActivity;
import com.zalratec.book.ui.activity.BookMoreSetActivity;
import com.zalratec.book.ui.activity.ChangePasswordActivity;
import com.zalratec.book.ui.activity.CommreadListActivity;
import com.zalratec.book.ui.activity.CustomerServiceActivity2;
import com.zalratec.book.ui.activity.LoginActivity;
import com.zalratec.book.ui.activity.MainActivity2;
import com.zalratec.book.ui.activity.PersonInfoActivity;
import com.zalratec.book.ui.activity.RankActivity;
import com.zalratec.book.ui.activity.RegisterActivity;
import com.zalratec.book.ui.activity.SameRecommendActivity;
import com.zalratec.book.ui.activity.SearchActivity2;
import com.zalratec.book.ui.activity.SettingActivity2;
import com.zalratec.book.ui.activity.SplashActivity;
import com.zalratec.book.ui.fragment.BookShelfFragment;
import com.zalratec.book.ui.fragment.BookStoreFragment;
import com.zalratec.book.ui.fragment.BookStoreSecondFragment2;
import com.zalratec.book.ui.fragment.ClassifyFragment;

import dagger.Component;

/**
 * Injects the screens' @Inject presenters (DaggerMainComponent.builder().appComponent(..).build()
 * .inject(this)).
 */
@Component(dependencies = AppComponent.class)
public interface MainComponent {

    SplashActivity inject(SplashActivity activity);

    /**
     * Overloads are chosen by the argument's static type, so calling inject through a superclass
     * reference would pick that superclass's method and leave subclass-only fields unset.
     */
    MainActivity2 inject(MainActivity2 activity);

    BookChapterListActivity inject(BookChapterListActivity activity);

    BookDetailActivity3 inject(BookDetailActivity3 activity);

    BookDownLoadListActivity inject(BookDownLoadListActivity activity);

    BookFontActivity inject(BookFontActivity activity);

    BookMoreSetActivity inject(BookMoreSetActivity activity);

    ChangePasswordActivity inject(ChangePasswordActivity activity);

    CommreadListActivity inject(CommreadListActivity activity);

    CustomerServiceActivity2 inject(CustomerServiceActivity2 activity);

    LoginActivity inject(LoginActivity activity);

    PersonInfoActivity inject(PersonInfoActivity activity);

    RankActivity inject(RankActivity activity);

    RegisterActivity inject(RegisterActivity activity);

    SameRecommendActivity inject(SameRecommendActivity activity);

    SearchActivity2 inject(SearchActivity2 activity);

    SettingActivity2 inject(SettingActivity2 activity);

    /**
     * Fragments are injected the same way, and inject must run before the fragment first touches
     * its presenter.
     */
    BookShelfFragment inject(BookShelfFragment fragment);

    BookStoreFragment inject(BookStoreFragment fragment);

    BookStoreSecondFragment2 inject(BookStoreSecondFragment2 fragment);

    ClassifyFragment inject(ClassifyFragment fragment);
}
