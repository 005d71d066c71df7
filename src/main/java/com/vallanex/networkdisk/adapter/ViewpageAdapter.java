/*
 * Pages a ViewPager over a caller-owned fragment list that may grow after the adapter is set.
 * knownCount keeps the size last reported, and each update pass compares it with the live size and
 * notifies first if they differ.
 */
package com.vallanex.networkdisk.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器：直接使用传入的 list（调用方可在 setAdapter 之后再往里添加页面）
 */
public class ViewpageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;
    /**
     * Size last reported to the ViewPager; it starts as the size at construction.
     */
    private int knownCount;

    public ViewpageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
        this.knownCount = list.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // 页面在 setAdapter 之后加入时，先通知 ViewPager 数量已变
        if (knownCount != list.size()) {
            knownCount = list.size();
            notifyDataSetChanged();
        }
        super.startUpdate(container);
    }
}
