package layout.bean.branch;

import utility.cfile.CFile;

/** A cask row in the layout of the cask files. */
public class CAskTranBeanRecord {
    /**
     * Seven values for the seven cask fields, each padded or cut to its width.
     */
    public static String getRecord(CAskTranBean cask) {
        return CFile.record("cask", cask.getBranch(), cask.getOwnerSaleID(), cask.getAskSaleID(),
                cask.getRequestDate(), cask.getStatus(), cask.getReserve(), cask.getUserID());
    }
}
