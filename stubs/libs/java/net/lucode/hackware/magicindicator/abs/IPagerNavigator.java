// Stand-in for MagicIndicator's IPagerNavigator: what a MagicIndicator hosts (a View) and tells about page changes.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /**
     * Only selection here; the library's navigator is also told of scrolling and attaching.
     */
    void onPageSelected(int position);
}
