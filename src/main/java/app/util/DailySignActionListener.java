package app.util;

/**
 * What the daily sign card dialog reports: a share button or the dialog closing.
 */
public interface DailySignActionListener {
    void clickWX();

    void clickWXZ();

    void clickQQ();

    void clickQQZ();

    void clickSina();

    void clickClose();

    void onDismiss();
}
