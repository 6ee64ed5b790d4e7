/*
 * Subclasses FileProvider without adding or changing any behaviour.
 */
package com.obnotra.netflix.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
