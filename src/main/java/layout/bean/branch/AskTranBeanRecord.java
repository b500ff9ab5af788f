/*
 * Converts AskTranBean to and from the fixed-width ask layout held in CFile.
 */
package layout.bean.branch;

import manit.Mrecord;

import utility.cfile.CFile;

/** An ask row in the layout of the ask files. */
public class AskTranBeanRecord {
    public static String getRecord(AskTranBean ask) {
        // Passes the values in layout order, with askSaleID before rpNo, so each value lands in
        // its own slot at its own width; a null field prints as the text null, cut to that width.
        return CFile.record("ask", ask.getBranch(), ask.getAskSaleID(), ask.getRpNo(), ask.getOwnerSaleID(),
                ask.getRequestDate(), ask.getReceiptFlag());
    }

    public static AskTranBean getAskTranBean(Mrecord record) {
        AskTranBean ask = AskTranBean.newInstance();
        ask.setBranch(record.get("branch"));
        ask.setAskSaleID(record.get("askSaleID"));
        ask.setRpNo(record.get("rpNo"));
        ask.setOwnerSaleID(record.get("ownerSaleID"));
        ask.setRequestDate(record.get("requestDate"));
        ask.setReceiptFlag(record.get("receiptFlag"));
        return ask;
    }
}
