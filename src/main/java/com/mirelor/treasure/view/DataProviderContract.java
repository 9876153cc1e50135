package com.mirelor.treasure.view;

/**
 * Told by the banner's ImagePagerAdapter each time it puts up a page.
 */
public interface DataProviderContract {

    void onInstantiateItem();
}
