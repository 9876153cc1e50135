package com.mirelor.common.ui.views;

/**
 * A loading dialog of its own for one screen (the shared one is LoadingDialog.getInstance()).
 */
public class ProgressDialog extends LoadingDialog {
}
