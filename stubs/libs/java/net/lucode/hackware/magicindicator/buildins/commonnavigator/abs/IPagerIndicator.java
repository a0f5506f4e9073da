// Stand-in for MagicIndicator's IPagerIndicator: the mark drawn under the selected tab; the navigator
// gives it the horizontal bounds of the selected title's text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /**
     * The library's indicator gets position data and scroll offsets, not plain bounds.
     */
    void onSelectedBounds(int left, int right);
}
