package rte.bl.branch.receipt;

import manit.Mrecord;

import utility.cfile.CFile;

public class ReceiptSaleStruct {
    /** The sai of the sale in struct@sales, "00000" where it has none. */
    public String getSai(String saleID) throws Exception {
        // A missing struct file throws rather than giving "00000".
        Mrecord mStruct = CFile.opens("struct@sales");
        if (mStruct.equal(saleID)) {
            return mStruct.get("sai");
        }
        return "00000";
    }
}
