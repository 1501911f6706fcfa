/*
 * Reads a FavoriteTabsEntity from its arguments and builds a ViewPager in code, topped by a tab
 * strip. The pager's adapter creates one page fragment per tab entity and takes each page title
 * from that entity. Pages live in the child fragment manager, so they follow this fragment's
 * lifecycle rather than the activity's.
 */
package com.garlano.ituner.application.fragments.favorites;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.navigation.entities.FavoriteEntity;
import com.garlano.ituner.navigation.entities.FavoriteTabsEntity;
import com.garlano.itunerlib.R;

/**
 * Home screen of FavoriteTabsEntity: one FavoritesPageFragment per tab entity, titled by the
 * tab's title. The pages get setUserVisibleHint, which FavoritesPageFragment reads to act only on
 * the page in view.
 */
public class FavoritesPagerFragment extends Fragment {

    /**
     * Key under which newInstance stores the serialized entity and onCreate reads it back.
     */
    static final String ARGS_ENTITY = "ARGS_ENTITY";

    private FavoriteTabsEntity mEntity;

    public static FavoritesPagerFragment newInstance(FavoriteTabsEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        FavoritesPagerFragment fragment = new FavoritesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mEntity stays null and the pager ends up with zero pages.
        if (getArguments() != null) {
            mEntity = (FavoriteTabsEntity) getArguments().getSerializable(ARGS_ENTITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        // The child fragment manager looks the pages' container up inside this view.
        pager.setId(R.id.container);

        PagerTabStrip tabStrip = new PagerTabStrip(inflater.getContext());
        // Added with ViewPager.LayoutParams, the strip is treated as a decor view: it is laid out
        // at the top above the pages and never counted as a page.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        pager.addView(tabStrip, params);

        // The array is captured once, so the count and titles stay fixed to it for the life of
        // this view.
        final FavoriteEntity[] tabs = mEntity != null ? mEntity.getEntitiesList() : new FavoriteEntity[0];
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when its child manager has no fragment yet
                // for the position; existing pages are reused.
                return FavoritesPageFragment.newInstance(tabs[position]);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].getTabTitle();
            }
        });
        return pager;
    }
}
