/*
 * Edits a country, province and city path kept as a list of CountryBean, with index 0 the country,
 * 1 the province and 2 the city. The list arrives in the "selected_regions" extra and is put into
 * the activity result before any row is added or changed. Tapping a row opens
 * SelectRegionsActivity with that level's request code and the id of the level above. The chosen
 * id and names come back through onActivityResult, which replaces that level and clears the levels
 * below when the choice differs.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.SelectCountryProAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;

public class SelectCountryActivity extends BaseActivity {

    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private RecyclerView rec_region_select;
    private ArrayList<CountryBean> regions;
    private SelectCountryProAdapter mSelectCountryProAdapter;
    public static final int SELECT_COUNTRY_RESULT = 6600;
    /**
     * Request codes for startActivityForResult. They also go to SelectRegionsActivity as "type",
     * which decides what list it loads.
     */
    public static final int TO_SELECT_COUNTRY = 5001;
    public static final int TO_SELECT_PROVINCE = 5002;
    public static final int TO_SELECT_CITY = 5003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        initView();
        initData();
        initListener();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code are ignored, for example when SelectRegionsActivity is left
        // with its back arrow and sets no result.
        if(resultCode == SelectRegionsActivity.SELECT_REGIONS_SUCCESS){
            switch (requestCode){
                case TO_SELECT_COUNTRY:
                    // Picking the same country changes nothing. A different one rebuilds the list
                    // as the new country plus a province placeholder, dropping the old province
                    // and city. Example: [A, B, C] with new country D becomes [D, province
                    // placeholder].
                    if(!regions.get(0).getId().equals(data.getStringExtra("ID"))){
                        regions.clear();
                        CountryBean mCountryBean = new CountryBean(data.getStringExtra("CnName"),data.getStringExtra("EnName"),data.getStringExtra("ID"));
                        regions.add(mCountryBean);
                        CountryBean provinceBean = new CountryBean(Utils.getString(R.string.province),Utils.getString(R.string.province),"");
                        regions.add(provinceBean);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_PROVINCE:
                    // A new province replaces index 1 and drops any city, which belonged to the old
                    // province.
                    if(!regions.get(1).getId().equals(data.getStringExtra("ID"))){
                        CountryBean mCountryBean = new CountryBean(data.getStringExtra("CnName"),data.getStringExtra("EnName"),data.getStringExtra("ID"));
                        regions.set(1, mCountryBean);
                        regions.subList(2, regions.size()).clear();
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_CITY:
                    // This branch needs an entry at index 2 and only replaces it; nothing below
                    // the city needs clearing.
                    if(!regions.get(2).getId().equals(data.getStringExtra("ID"))){
                        CountryBean mCountryBean = new CountryBean(data.getStringExtra("CnName"),data.getStringExtra("EnName"),data.getStringExtra("ID"));
                        regions.set(2, mCountryBean);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void initView() {
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rec_region_select = (RecyclerView) findViewById(R.id.rec_region_select);
    }

    private void initData() {
        // The caller must pass "selected_regions".
        regions = (ArrayList<CountryBean>) getIntent().getSerializableExtra("selected_regions");
        Intent sendIntent = new Intent();
        sendIntent.putExtra("result", regions);
        // Result code SELECT_RESULT_SUCCESS with the "result" extra is set up front. It is what the
        // caller receives whenever this screen finishes, including through the back arrow.
        setResult(CreateStationActivity.SELECT_RESULT_SUCCESS, sendIntent);
        tv_title.setText(Utils.getString(R.string.pls_select));
        // Pads the list so the next level can be tapped: an empty list gets a country placeholder
        // and a one-entry list a province placeholder, each with an empty id. No city placeholder
        // is added, so a city row appears only when the list arrives with three entries.
        if (regions.size() == 0) {
            CountryBean mCountryBean = new CountryBean(Utils.getString(R.string.country),Utils.getString(R.string.country),"");
            regions.add(mCountryBean);
        } else if (regions.size() == 1) {
            CountryBean provinceBean = new CountryBean(Utils.getString(R.string.province),Utils.getString(R.string.province),"");
            regions.add(provinceBean);
        }
        rec_region_select.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSelectCountryProAdapter = new SelectCountryProAdapter(mContext, regions);
        rec_region_select.setAdapter(mSelectCountryProAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelectCountryProAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int i, BaseBean mBaseBean) {

            }

            @Override
            public void onClick(View v, int i) {
                // The row position picks the level. The province and city pickers receive the id
                // of the entry above as "locationID", which is empty while that entry is still a
                // placeholder.
                switch (i) {
                    case 0:
                        Intent countryIntent = new Intent(mContext, SelectRegionsActivity.class);
                        countryIntent.putExtra("titlename", Utils.getString(R.string.country));
                        countryIntent.putExtra("type", TO_SELECT_COUNTRY);
                        startActivityForResult(countryIntent, TO_SELECT_COUNTRY);
                        break;
                    case 1:
                        Intent provinceIntent = new Intent(mContext, SelectRegionsActivity.class);
                        provinceIntent.putExtra("titlename", Utils.getString(R.string.province));
                        provinceIntent.putExtra("type", TO_SELECT_PROVINCE);
                        provinceIntent.putExtra("locationID", regions.get(0).getId());
                        startActivityForResult(provinceIntent, TO_SELECT_PROVINCE);
                        break;
                    case 2:
                        Intent cityIntent = new Intent(mContext, SelectRegionsActivity.class);
                        cityIntent.putExtra("titlename", Utils.getString(R.string.city));
                        cityIntent.putExtra("type", TO_SELECT_CITY);
                        cityIntent.putExtra("locationID", regions.get(1).getId());
                        startActivityForResult(cityIntent, TO_SELECT_CITY);
                        break;
                }
            }
        });
    }
}
