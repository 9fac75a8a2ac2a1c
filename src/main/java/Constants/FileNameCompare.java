/*
 * Sorts FileManager.FileInfo entries by file name in reverse, case-sensitive order by comparing
 * the second name to the first.
 */
package Constants;

import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.FileManager;

import java.util.Comparator;

public class FileNameCompare implements Comparator<FileManager.FileInfo> {
    @Override
    public int compare(FileManager.FileInfo fileOneInfo, FileManager.FileInfo fileTwoInfo) {
        return fileTwoInfo.file.getName().compareTo(fileOneInfo.file.getName());
    }
}
