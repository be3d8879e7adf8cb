/*
 * Accepts only regular files whose name ends with ".Prj", matched case-sensitively.
 */
package com.callaren.shinedesign.data;

import java.io.File;
import java.io.FileFilter;

public class PrjFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		if (file.getName().endsWith(".Prj") && file.isFile()) {
			return true;
		}
		return false;

	}

}
