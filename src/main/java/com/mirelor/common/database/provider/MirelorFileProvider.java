/*
 * Empty subclass of the support FileProvider that keeps all of its file-sharing behaviour
 * unchanged.
 */
package com.mirelor.common.database.provider;

import android.support.v4.content.FileProvider;

public class MirelorFileProvider extends FileProvider {
}
