/*
 * Shows the home screen as swipeable tabs: a ViewPager whose pages come from MyAdapter, with a
 * TabLayout bound to it. Tab titles come from Share.HOME_TABS_TITLE, upper-cased. The length of
 * that array sets the page count.
 */
package com.bririro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririro.R;
import com.bririro.Util.Share;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    /**
     * The widgets of this fragment's current view.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        initView(view);
        initViewAction();
        return view;
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    private void initViewAction() {
        try {
            // Pages are nested in this fragment through the child fragment manager, so they follow
            // its lifecycle; FragmentPagerAdapter calls getItem only for a position that has no
            // page fragment yet.
            MyAdapter adapter = new MyAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            // Posting delays the binding until this message runs on the UI thread, after this
            // method has returned.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

        } catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gives Katha_main, 1 gives LiveKathaFragment and any other position gives
            // SpecialFragment, so a title array with more than three entries repeats the last
            // kind.
            if (position == 0) {
                return Katha_main.newInstance();
            } else if (position == 1) {
                return LiveKathaFragment.newInstance();
            } else
                return SpecialFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title array is indexed directly; the pager asks only for positions below
            // getCount, which is that array's length.
            return Share.HOME_TABS_TITLE[position].toUpperCase();
        }

        @Override
        public int getCount() {
            return Share.HOME_TABS_TITLE.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
