/*
 * Reads a features record of at least 15 bytes: a service id at offset 5 and a vendor id at offset
 * 9, each two bytes. Only when the vendor id is 0x0167 does it read a features word at offset 11
 * and decode two support bits from it; for any other vendor all three flags stay false.
 */
package glucose.parser;

import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.glucose.parser.Data;

import com.mirelor.blelink.device.glucose.model.FeaturesInfo;

public class FeaturesParser {

    public static FeaturesInfo parse(byte[] bytes) throws InvalidException {

        Data data = new Data(bytes);

        if (data.size() < 15) throw new InvalidException("data.size() < 15", data);

        Integer serviceId = data.getIntValue(18, 5);
        if (serviceId == null) throw new InvalidException("get service id error", data);

        Integer vendorId = data.getIntValue(18, 9);
        if (vendorId == null) throw new InvalidException("get vendor id error", data);

        boolean isSupportedDate_2 = false;
        boolean isSupportedDate_32 = false;
        boolean isVendorSupportedDate = false;

        // Example: features value 3 sets both bit 0 and bit 1, so isSupportedDate_2 and
        // isSupportedDate_32 are both true, and isVendorSupportedDate records that the word was
        // read.
        if (vendorId == 0x0167) {
            Integer features = data.getIntValue(18, 11);
            if (features == null) throw new InvalidException("get data error", data);
            isSupportedDate_2 = (features & 1) != 0;
            isSupportedDate_32 = (features & 2) != 0;
            isVendorSupportedDate = true;
        }

        return new FeaturesInfo(serviceId, vendorId, isSupportedDate_2, isSupportedDate_32, isVendorSupportedDate);
    }
}
