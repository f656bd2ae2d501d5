/*
 * Subclasses FileProvider without adding any members, so it keeps all of the library class's
 * behaviour under its own class name.
 */
package com.tormetro.BranchMbos;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
