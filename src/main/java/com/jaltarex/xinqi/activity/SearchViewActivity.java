/*
 * Collects a station name and serial number and opens SearchResultActivity with them, forwarding
 * the "ispub" value this screen was started with. initData runs after initListener, but isPub is
 * read only when the search button is clicked, so the value set in initData still reaches the
 * result screen.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.utils.Utils;

public class SearchViewActivity extends BaseActivity {

    private EditText edtSearchName,edtSearchSN;
    private Button btnSearch;
    private TextView tvTitle;
    private ImageView ivBack;
    private String isPub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        edtSearchName = (EditText) findViewById(R.id.edtSearchName);
        edtSearchSN = (EditText) findViewById(R.id.edtSearchSN);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_titlebar_left);
    }

    private void initListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and may be empty; they are passed as they are, so an
                // empty pair still starts a search.
                String name = edtSearchName.getText().toString().trim();
                String sn = edtSearchSN.getText().toString().trim();
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("sn",sn);
                // Null if this screen was started without "ispub"; the result screen then turns on
                // edit mode.
                intent.putExtra("ispub",isPub);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        isPub = getIntent().getStringExtra("ispub");
        tvTitle.setText(Utils.getString(R.string.search));
    }
}
