package com.zalratec.book.component;

import android.content.Context;

import com.zalratec.book.api.BookApi;

import dagger.Component;

/**
 * The application's component (ReaderApplication.getAppComponent()); screen components depend on
 * it for the context and the book API.
 */
@Component(modules = AppModule.class)
public interface AppComponent {

    Context getContext();

    BookApi getReaderApi();
}
