/*
 * Sorts App items by getItemsize() from largest to smallest, so sizes 5 and 9 end up ordered 9, 5.
 */
package Constants;

import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.App;

import java.util.Comparator;

public class ItemSizeCompareJunk implements Comparator<App> {
    @Override
    public int compare(App size1, App size2) {
        return (size1.getItemsize() == size2.getItemsize()) ? 0 : ((size1.getItemsize() < size2.getItemsize()) ? 1 : -1);
    }
}
