/*
 * Sorts App items by getDate() in reverse of its natural order by comparing the second item to the
 * first.
 */
package Constants;

import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.App;

import java.util.Comparator;

public class ItemsDetailDateCompare implements Comparator<App> {
    @Override
    public int compare(App date1, App date2) {
        return date2.getDate().compareTo(date1.getDate());
    }
}
