/*
 * Empty FileProvider subclass; it inherits all of its behavior from FileProvider.
 */
package com.pelvolix.library_common.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
