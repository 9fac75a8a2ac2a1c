package Constants;

import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.App;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<App> {
    @Override
    public int compare(App size1, App size2) {
        // Compares the second item to the first, so the largest getInstallSizeKb() comes first.
        return (size1.getInstallSizeKb() == size2.getInstallSizeKb()) ? 0 : ((size1.getInstallSizeKb() < size2.getInstallSizeKb()) ? 1 : -1);
    }
}
