/*
 * Callbacks a page indicator receives for scrolling, selection, scroll-state changes, data
 * changes, and attach or detach.
 */
package ui.indicator;

public interface PageIndicatorListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);


    void notifyDataSetChanged();

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

}
