package scanwrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/** The BLE scanner of the app: turns raw batches into the results that callbacks get. */
public final class ScannerImpl {
    /**
     * Drops results without a device and keeps, per device address, only the latest sighting, in
     * the order the devices were first seen.
     */
    public List<ScanResult> filterResults(List<ScanResult> results) {
        LinkedHashMap<String, ScanResult> latest = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (result == null || result.a == null) {
                    continue;
                }
                ScanResult seen = latest.get(result.a.getAddress());
                if (seen == null || seen.d <= result.d) {
                    latest.put(result.a.getAddress(), result);
                }
            }
        }
        return new ArrayList<>(latest.values());
    }
}
