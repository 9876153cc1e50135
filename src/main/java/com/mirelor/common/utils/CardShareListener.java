package com.mirelor.common.utils;

/**
 * The choices of the card share dialog: the platform to share the card to, or closing it.
 */
public interface CardShareListener {

    void clickWX();

    void clickWXZ();

    void clickQQ();

    void clickQQZ();

    void clickSina();

    void clickClose();

    void onDismiss();
}
