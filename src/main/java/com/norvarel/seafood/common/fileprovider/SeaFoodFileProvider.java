/*
 * A subclass of the support library FileProvider that adds no behavior of its own.
 */
package com.norvarel.seafood.common.fileprovider;

import android.support.v4.content.FileProvider;

public class SeaFoodFileProvider extends FileProvider {
}
