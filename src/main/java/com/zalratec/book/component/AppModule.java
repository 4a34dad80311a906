package com.zalratec.book.component;

import android.content.Context;

import com.zalratec.book.api.BookApi;

import dagger.Module;
import dagger.Provides;

/**
 * What the whole app shares: the application context and the book API client.
 */
@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    BookApi provideBookApi() {
        return BookApi.getInstance();
    }
}
