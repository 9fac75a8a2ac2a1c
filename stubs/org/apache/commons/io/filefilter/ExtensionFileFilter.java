// Stand-in for an extension file filter: accepts directories, so a walk goes into them, and
// files whose name ends in "." plus the given extension.
package org.apache.commons.io.filefilter;

import java.io.File;

public class ExtensionFileFilter implements IOFileFilter {

    private final String suffix;

    public ExtensionFileFilter(String extension) {
        suffix = "." + extension;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(suffix);
    }

    @Override
    public boolean accept(File dir, String name) {
        return accept(new File(dir, name));
    }
}
