/*
 * Runs the search entry screen: suggested keywords come from a presenter, past searches from
 * stored preferences, and typed text can be cleared or submitted. beforeInitView sets the content
 * view and reads stored values, and it must come before initView, whose lookups need that layout;
 * afterInitView then wires listeners and adapters and asks the presenter to load keywords. Every
 * way of searching (keyboard action, search button, keyword tag, history tag) ends in toSearch,
 * which opens a results screen chosen by the TYPE extra and then closes this one.
 */
package com.java.letao.home.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.home.presenter.KeyWordPresenter;
import com.java.letao.home.presenter.KeyWordPresenterImpl;
import com.java.letao.home.view.KeyWordView;
import com.java.letao.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements KeyWordView; showKeyWord is the callback through which the presenter delivers the
 * suggested keywords.
 */
public class SearchActivity extends BaseActivity implements KeyWordView {
    private ImageView title_left;
    private TextView title;

    private TagFlowLayout mFlowLayout;
    private TagFlowLayout mHistoryFlowlayout;
    private LayoutInflater mInflater;
    private EditText search;

    private KeyWordPresenter keyWordPresenter;
    private String uid;
    private ImageView history_delete;
    /**
     * Stored history as one comma-joined string; its last character is dropped before splitting.
     */
    private String savedHistory;
    /**
     * Starts as an empty list, so the history adapter has data even when nothing is stored.
     */
    private List<String> historySearchLists = new ArrayList<>();
    /**
     * Replaced by the TYPE extra in beforeInitView; toSearch calls equals on it, so the launching
     * intent must supply TYPE.
     */
    private String type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_search);
        setContext(this);
        uid = String.valueOf(SPUtils.get(SearchActivity.this, "UID", ""));
        savedHistory = String.valueOf(SPUtils.get(SearchActivity.this, "HISTORYSEARCH", ""));
        keyWordPresenter = new KeyWordPresenterImpl(this, this);
        mInflater = LayoutInflater.from(SearchActivity.this);
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    public void initView() {
        title_left = findViewById(R.id.title_left_img);
        title = findViewById(R.id.title);
        mFlowLayout = findViewById(R.id.id_flowlayout);
        search = findViewById(R.id.editText_search);
        mHistoryFlowlayout = findViewById(R.id.history_flowlayout);
        history_delete = findViewById(R.id.history_delete);
    }

    @Override
    public void afterInitView() {
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("好券搜索");
        // Example: "a,b,c," becomes "a,b,c", splits to [a, b, c], and is reversed to [c, b, a], so
        // the last stored entry is shown first.
        if (savedHistory != null && !savedHistory.equals("")) {
            historySearchLists
                    = Arrays.asList(savedHistory.substring(0, savedHistory.length() - 1).split(","));
            Collections.reverse(historySearchLists);
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon in the right drawable slot only while the trimmed text is
                // non-empty; the touch listener below relies on that slot.
                if (!search.getText().toString().trim().equals("")) {
                    search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ss_gb, 0);
                } else {
                    search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
                // bottom).
                Drawable drawable = search.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // A release counts as a tap on the icon when it lands past width − right padding −
                // icon width; with width 600, padding 20 and icon 40, x above 540 clears the text.
                if (event.getX() > search.getWidth() - search.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    search.setText("");
                }
                // Returning false lets the EditText still handle the touch itself, e.g. to place
                // the cursor.
                return false;
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers a search, whatever actionId or event is passed.
                toSearch(search.getText().toString().trim());
                return false;
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch(search.getText().toString().trim());
            }
        });

        // Results come back through showKeyWord, which fills mFlowLayout.
        keyWordPresenter.loadAKeyWord(uid, "1");
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions are resolved against keyWordList, which stays empty until showKeyWord
                // replaces it.
                toSearch(keyWordList.get(position));
                return true;
            }
        });

        mHistoryFlowlayout.setAdapter(new TagAdapter<String>(historySearchLists) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // mFlowLayout is passed only to supply layout params; the view is not attached to
                // it, and the tag layout adds it itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(historySearchLists.get(position));
                return tv;
            }
        });
        mHistoryFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                toSearch(historySearchLists.get(position));
                return true;
            }
        });
        history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the stored history; historySearchLists in memory is kept, and the
                // layout is hidden.
                SPUtils.put(SearchActivity.this.getApplication(), "HISTORYSEARCH", "");
                mHistoryFlowlayout.setVisibility(View.GONE);
            }
        });

    }

    private void toSearch(String s) {
        if (s.equals("")) {
            Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Type "1" opens SearchGoodsActivity and "2" opens SearchJDGoodsActivity; any other value
        // sets no target class.
        if (type.equals("1")) {
            intent.setClass(SearchActivity.this, SearchGoodsActivity.class);
        } else if (type.equals("2")) {
            intent.setClass(SearchActivity.this, SearchJDGoodsActivity.class);
        }
        intent.putExtra("KEYWORD", s);
        startActivity(intent);
        // Finishing here takes the search screen off the back stack, so Back from the results
        // skips it.
        finish();
    }


    List<String> keyWordList = new ArrayList<>();

    @Override
    public void showProgress() {

    }

    @Override
    public void showKeyWord(final List<String> keyWordList) {
        // The field is swapped so tag-click positions index the same list this adapter shows.
        this.keyWordList = keyWordList;
        mFlowLayout.setAdapter(new TagAdapter<String>(keyWordList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(keyWordList.get(position));
                return tv;
            }
        });
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoadFailMsg() {

    }
}
