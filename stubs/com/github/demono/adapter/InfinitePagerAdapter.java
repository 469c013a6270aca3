// Stand-in for AutoScrollViewPager's InfinitePagerAdapter: repeats its items endlessly in a ViewPager.
package com.github.demono.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class InfinitePagerAdapter extends PagerAdapter {
    public abstract int getItemCount();

    public abstract View getItemView(int position, View convertView, ViewGroup container);

    @Override public int getCount() { return getItemCount() == 0 ? 0 : Integer.MAX_VALUE; }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position % getItemCount(), null, container);
        container.addView(view);
        return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object item) { container.removeView((View) item); }

    @Override public boolean isViewFromObject(View view, Object item) { return view == item; }
}
