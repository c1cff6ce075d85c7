/*
 * Contract for the view a MagicIndicator hosts: the three ViewPager scroll callbacks, plus a hook
 * that runs once the view is added.
 */
package com.solviro.reader.widget.magicindicator.abs;

/**
 * What a MagicIndicator shows: receives the pager's scroll callbacks.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is put into a MagicIndicator; builds its views.
     */
    void onAttachToMagicIndicator();
}
