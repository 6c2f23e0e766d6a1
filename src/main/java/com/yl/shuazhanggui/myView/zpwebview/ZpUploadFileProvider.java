/*
 * Extends FileProvider with no added behavior, giving a separately registrable provider class.
 */
package com.yl.shuazhanggui.myView.zpwebview;

import androidx.core.content.FileProvider;

public class ZpUploadFileProvider extends FileProvider {
}
