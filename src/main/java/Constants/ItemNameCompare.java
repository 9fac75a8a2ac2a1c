/*
 * Sorts App items by getTitle() in ascending, case-sensitive String order, so uppercase titles
 * come before lowercase ones.
 */
package Constants;

import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.App;

import java.util.Comparator;

public class ItemNameCompare implements Comparator<App> {
    @Override
    public int compare(App item1, App item2) {
        return item1.getTitle().compareTo(item2.getTitle());
    }
}
