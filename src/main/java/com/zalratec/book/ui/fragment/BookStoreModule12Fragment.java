/*
 * Shows books passed in the fragment arguments as JSON in a four-column grid and opens a book's
 * detail page on tap. All work happens in configViews: the JSON is parsed into the list field,
 * which both feeds the adapter and turns a tapped position into its book.
 */
package com.zalratec.book.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.ui.adapter.BookStoreModuleAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of book store module 12: the child module's books, passed as JSON under "list", in a
 * four-column grid. A book opens its detail page.
 */
public class BookStoreModule12Fragment extends BaseFragment {
    @Bind(R.id.rv_book_store_module_12)
    RecyclerView recyclerView;
    final List<BookStore.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_store_module_12;
    }

    /**
     * The fragment injects nothing and loads nothing over the network; its only data comes from
     * the arguments in configViews.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void attachView() {

    }

    @Override
    public void getImmersionBar() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        String json = getArguments() == null ? null : getArguments().getString("list");
        // Gson returns null for a null or empty JSON string, so missing arguments give an empty
        // grid rather than a crash.
        List<BookStore.DataBean.ListBean> books = new Gson().fromJson(json, new TypeToken<List<BookStore.DataBean.ListBean>>() {
        }.getType());
        // Clearing first keeps a second configViews call from doubling the books.
        list.clear();
        if (books != null) {
            list.addAll(books);
        }
        BookStoreModuleAdapter2 adapter = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.refresh(list);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the list field, so the adapter rows must stay in the same order as that
                // list.
                BookDetailActivity3.startActivity(mContext, String.valueOf(list.get(position).getBook_id()), "");
            }
        });
    }
}
