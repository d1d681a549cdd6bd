/*
 * Hosts three pages in a ViewPager under a custom bottom bar; the login screen's guest flag hides
 * the add-station button and is passed to the page adapter. Each bottom-bar callback changes the
 * current page, the title text, the title bar's visibility and the right button's visibility.
 * islist starts true, so the title bar is hidden for the first page.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.MainViewpagerAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.customview.MainBottomLayout;
import com.jaltarex.xinqi.customview.MyBottomLayout;
import com.jaltarex.xinqi.customview.MyViewPager;
import com.jaltarex.xinqi.fragment.StationDistributionFragment;
import com.jaltarex.xinqi.fragment.StationListFragment;
import com.jaltarex.xinqi.utils.Utils;

public class MainActivity extends BaseActivity {

    private boolean isGuest=false;
    private MainBottomLayout mMyBottomLayout;
    private MyViewPager mMyViewPager;
    private TextView tv_title;
    private ImageView iv_titlebar_right,iv_titlebar_left;
    private MainViewpagerAdapter mViewPagerAdapter;
    private String userID="10000";
    /**
     * Public and true at creation, so initView hides the title bar while the list page is first
     * shown.
     */
    public boolean islist=true;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // A missing extra means a regular user.
        isGuest = intent.getBooleanExtra("guest",false);
        //输入法弹出时平移界面
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // isGuest must be read before initView and initData, because both use it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mMyBottomLayout = findViewById(R.id.bottom_layout);
        mMyViewPager = findViewById(R.id.main_viewpager);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_right = findViewById(R.id.iv_main_right);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        titleBar = findViewById(R.id.title_bar);
        if(isGuest){
            //如果是游客，则不显示添加电站按钮
            iv_titlebar_right.setVisibility(View.GONE);
        }
        if(islist){
            titleBar.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.station_list));
        // The adapter gets isGuest so the pages it builds can behave differently for guests.
        mViewPagerAdapter = new MainViewpagerAdapter(getSupportFragmentManager(),isGuest);
        mMyViewPager.setAdapter(mViewPagerAdapter);
        //缓存
        mMyViewPager.setOffscreenPageLimit(2);
    }
    private void initListener() {
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int viewId) {
                switch (viewId){
                    case R.id.station_list:
                        // Checked before the page is switched to 0, so showDialog runs only when
                        // the adapter's current fragment is a StationListFragment.
                        if(mViewPagerAdapter.getFragment() instanceof StationListFragment){
                            ((StationListFragment) mViewPagerAdapter.getFragment()).showDialog();
                        }
                        //电站列表
                        mMyViewPager.setCurrentItem(0);
                        titleBar.setVisibility(View.GONE);
                        tv_title.setText(Utils.getString(R.string.station_list));
                        // Guests never get the add button back; for regular users it is shown
                        // again after the other tabs hid it.
                        if(!isGuest&&iv_titlebar_right.getVisibility()!=View.VISIBLE){
                            iv_titlebar_right.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.station_distribution:
                        //电站分布
                        titleBar.setVisibility(View.VISIBLE);
                        mMyViewPager.setCurrentItem(1);
                        // Runs after the switch to page 1, and the map is requested only if the
                        // adapter's current fragment is the distribution one.
                        if(mViewPagerAdapter.getFragment() instanceof StationDistributionFragment){
                            ((StationDistributionFragment) mViewPagerAdapter.getFragment()).getStationsMap();
                        }
                        tv_title.setText(Utils.getString(R.string.station_distribution));
                        if(iv_titlebar_right.getVisibility()!=View.GONE){
                            iv_titlebar_right.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.about:
                        titleBar.setVisibility(View.VISIBLE);
                        mMyViewPager.setCurrentItem(2);
                        tv_title.setText(Utils.getString(R.string.about));
                        // INVISIBLE keeps the button's space, unlike GONE on the distribution tab,
                        // so the title bar layout keeps its width.
                        if(iv_titlebar_right.getVisibility()!=View.INVISIBLE){
                            iv_titlebar_right.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the previous activity in the stack, such as the login
                // screen, which is not finished when this opens.
                finish();
            }
        });
        iv_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到添加电站
                startActivity(new Intent(mContext, CreateStationActivity.class));
            }
        });

    }




}
