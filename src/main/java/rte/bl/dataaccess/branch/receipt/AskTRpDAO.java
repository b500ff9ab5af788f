/*
 * Reads and writes receipt request rows kept in three kinds of store: half-month "ask" files,
 * monthly "cask" files and a "trpctrl" control file looked up by rpNo. Inserting, updating or
 * deleting an ask row picks its file through getDate, then calls updateRequestDate so the control
 * record's requestDate follows the row, or is reset to "00000000" when the row is deleted.
 * cancelReceipt ties these together: it deletes each ask through deleteAskTrp, logs the return in
 * one of two temp files, then marks one matching cask row as cancelled. getSaleID turns a branch
 * and personID into the salesID that the ask-file searches use.
 */
package rte.bl.dataaccess.branch.receipt;

import java.util.ArrayList;

import layout.bean.branch.AskTranBean;
import layout.bean.branch.AskTranBeanRecord;
import layout.bean.branch.CAskTranBean;
import layout.bean.branch.CAskTranBeanRecord;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.receipt.ReceiptSaleStruct;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class AskTRpDAO {
    /**
     * Control-file cursor shared by updateRequestDate and checkRequestLastMonth, so each equal
     * call on it moves the same position; it stays null if the open in the constructor throws.
     */
    Mrecord mCtrl = null;
    /**
     * Taken once when the object is built, so an instance kept past midnight still stamps returns
     * and picks the checked period with its creation date.
     */
    String sysDate = DateInfo.sysDate();

    public AskTRpDAO() {
        try {
            mCtrl = CFile.opens("trpctrl@receipt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an eight-character date to a half-month suffix: characters 2-5 plus "15" for days up to
     * 15, otherwise plus "30". For example "25600106" gives "600115" and "25600120" gives
     * "600130"; a shorter string throws from substring.
     */
    public String getDate(String requestDate) throws Exception {
        if (M.cmps(requestDate.substring(6, 8), "15") <= 0) {
            return requestDate.substring(2, 6) + "15";
        } else {
            return requestDate.substring(2, 6) + "30";
        }
    }

    /**
     * Gives the suffix of the half-month before the given date. A day after 15 falls back to the
     * same month's "15" period, so "25600120" gives "600115"; a day of 15 or less uses characters
     * 2-5 of DateInfo.previousMonth plus "30".
     */
    public String getPreviousDate(String date) throws Exception {
        if (M.cmps(date.substring(6, 8), "15") > 0) {
            return date.substring(2, 6) + "15";
        }
        String lastDate = DateInfo.previousMonth(date);
        return lastDate.substring(2, 6) + "30";
    }
    /**
     * A failed insert throws before the control record is touched, so the control date only
     * changes once the ask row exists.
     */
    public void insertAskTrp(AskTranBean ask) throws Exception {
        System.out.println("insertAskTrp() rpNo : " + ask.getRpNo());
        String date = getDate(ask.getRequestDate());

        Mrecord mAsk = CFile.openbuild("ask" + date + "@cbranch");
        System.out.println("mAsk.name() : " + mAsk.name());
        mAsk.putBytes(AskTranBeanRecord.getRecord(ask).getBytes());
        if (!mAsk.insert()) {
            throw new Exception("can't insert " + mAsk.name() + ", error : " + mAsk.lastError());
        }
        System.out.println("after insert " + mAsk.name());
        updateRequestDate(ask.getRpNo(), ask.getRequestDate());
    }

    public void insertCAskTrp(CAskTranBean cask) throws Exception {
        System.out.println("insertCAskTrp(), cask : " + cask);

        // Cask files are named by the first six characters of the request date, so "25600106"
        // opens "cask256001@cbranch".
        Mrecord mCAsk = CFile.opens("cask" + cask.getRequestDate().substring(0, 6) + "@cbranch");
        System.out.println("mCAsk.name() : " + mCAsk.name());
        mCAsk.putBytes(CAskTranBeanRecord.getRecord(cask).getBytes());
        if (!mCAsk.insert()) {
            throw new Exception("can't inert " + mCAsk.name() + ", error : " + mCAsk.lastError());
        }
        System.out.println("after insert " + mCAsk.name());
    }

    public void updateAskTrp(AskTranBean ask) throws Exception {
        String date = getDate(ask.getRequestDate());

        Mrecord mAsk = CFile.openbuild("ask" + date + "@cbranch");
        // Key 2 is branch + rpNo. If no row matches, nothing is written and the control date is
        // left as it is.
        mAsk.start(2);
        if (mAsk.equal(ask.getBranch() + ask.getRpNo())) {

            mAsk.putBytes(AskTranBeanRecord.getRecord(ask).getBytes());
            if (!mAsk.update()) {
                throw new Exception("can not update " + mAsk.name() + "\n" + mAsk.lastError());
            }
            updateRequestDate(ask.getRpNo(), ask.getRequestDate());
        }
    }

    /**
     * No start call is made on mCtrl, so the lookup uses whatever key the control file is on. An
     * unknown rpNo leaves the control file untouched and raises no error.
     */
    public void updateRequestDate(String rpNo, String requestDate) throws Exception {
        System.out.println("updateTrpDate()");
        if (mCtrl.equal(rpNo)) {
            mCtrl.set("requestDate", requestDate);
            if (!mCtrl.update()) {
                throw new Exception("can not delete " + mCtrl.name() + "\n" + mCtrl.lastError());
            } else {
                System.out.println("after update : " + mCtrl.name());
            }
        }

    }

    /**
     * Returns the ask rows for the person's sales ID on exactly this request date, but only when
     * every such row still has receiptFlag "T". A single row on that date with any other flag
     * empties the whole result, and an unknown person also gives an empty list.
     */
    public ArrayList<AskTranBean> getReceiptToCancel(String branch, String personID, String requestDate) throws Exception {
        ArrayList<AskTranBean> asks = new ArrayList<AskTranBean>();
        String date = getDate(requestDate);
        Mrecord mAsk = CFile.openbuild("ask" + date + "@cbranch");

        CFile.opens("trpctrl@receipt");


        String saleID = getSaleID(branch, personID);
        System.out.println("branch  : " + branch);

        if (!saleID.equals("")) {
            boolean isFound = mAsk.equal(branch + saleID);

            // Rows are walked in key order, and the loop stops at the first row whose branch plus
            // askSaleID no longer equals the searched value.
            while (isFound && (mAsk.get("branch") + mAsk.get("askSaleID")).equals(branch + saleID)) {

                if (mAsk.get("requestDate").equals(requestDate)) {
                            if (mAsk.get("receiptFlag").equals("T")) {

                                asks.add(AskTranBeanRecord.getAskTranBean(mAsk.copy()));
                            } else {//take receipt is already confirm ask not found.
                                return new ArrayList<AskTranBean>();
                        }
                    }

                isFound = mAsk.next();
            }
        }
        return asks;
    }
    /**
     * Looks up the person on key 2 (branch + personID). It returns "" when no row is found, which
     * callers treat as no sales ID.
     */
    public String getSaleID(String branch, String personID) throws Exception {
        Mrecord mPerson = CFile.opens("person@sales");
        mPerson.start(2);
        if (mPerson.equal(branch + personID)) {
            System.out.println(mPerson.get("salesID"));
            return mPerson.get("salesID");
        }
        return "";
    }

    /**
     * Deletes each row under branch + rpNo whose flag starts with 'T' and whose askSaleID and
     * requestDate equal the bean's. Each deletion resets the control request date to "00000000";
     * rows failing any test are left in place.
     */
    public void deleteAskTrp(AskTranBean ask) throws Exception {
        System.out.println("deleteAskTrp() ask : " + ask);
        String myear = getDate(ask.getRequestDate());
        System.out.println("myear : " + myear);
        Mrecord mAsk = CFile.openbuild("ask" + myear + "@cbranch");

        mAsk.start(2);
        boolean isFound = mAsk.equal(ask.getBranch() + ask.getRpNo());
        while (isFound && (mAsk.get("branch") + mAsk.get("rpNo")).equals(ask.getBranch() + ask.getRpNo())) {
            if (mAsk.get("receiptFlag").charAt(0) == 'T' && mAsk.get("askSaleID").equals(ask.getAskSaleID()) &&
                    mAsk.get("requestDate").equals(ask.getRequestDate())) {
                if (!mAsk.delete()) {
                    throw new Exception("can't delete " + mAsk.name() + "\t" + mAsk.lastError());
                }
                System.out.println("after delete " + mAsk.name());
                updateRequestDate(ask.getRpNo(), "00000000");
            }
            isFound = mAsk.next();
        }
    }

    /**
     * asks must not be empty. The cask file, the sai lookup, ownerSaleID and requestDate all come
     * from the first element, so every ask is taken to share them.
     */
    public void cancelReceipt(String branch, String ownerID, String cancelDate, ArrayList<AskTranBean> asks, String userID) throws Exception {
        System.out.println("cancelReceipt( " + branch + ", " + ownerID + ", " + cancelDate + ", " + asks.size() + ", " + userID + ")");
        Mrecord mTrpTmp = CFile.opens("trptmp@cbranch");
        Mrecord mTakafulTmp = CFile.opens("trptmptakaful@cbranch");
        // Cask files are filed by request month, as in insertCAskTrp.
        Mrecord mCAsk = CFile.opens("cask" + asks.get(0).getRequestDate().substring(0, 6) + "@cbranch");
        String branch2 = branch;
       String sai = "";
        ReceiptSaleStruct receiptSaleStruct = new ReceiptSaleStruct();
        // sai is looked up only for branch "007"; for any other branch it stays "" and branch2
        // stays equal to branch.
        if(branch.compareTo("007") == 0){
            sai = receiptSaleStruct.getSai(asks.get(0).getAskSaleID());
        }
        // these sai codes at branch 007 are returned under branch A07
        if(sai.compareTo("00000") != 0){
            if(sai.compareTo("N216U") == 0 ||sai.compareTo("N213U") == 0){

                branch2 = "A07";
            }
        }
        System.out.println("branch2  : " + branch2);
        String ownerSaleID = asks.get(0).getOwnerSaleID();
        String requestDate = asks.get(0).getRequestDate();
        System.out.println("requestDate : " + requestDate);
        // Each ask is deleted before its return is logged. If an insert throws partway through,
        // the asks already handled stay deleted and logged, while the rest and the cask row are
        // left unchanged.
        for (AskTranBean ask : asks) {
            System.out.println("rpNo : " + ask.getRpNo());
            deleteAskTrp(ask);
            // An rpNo starting with "0" goes to trptmp and any other rpNo goes to trptmptakaful;
            // both get the same five fields.
            if (ask.getRpNo().startsWith("0")) {
                System.out.println("trptmp ...");
                mTrpTmp.set("branch", branch2);
                mTrpTmp.set("rpNo", ask.getRpNo());
                mTrpTmp.set("returnDate", sysDate);
                // The ownerSaleID column receives the ask's askSaleID, not the bean's ownerSaleID.
                mTrpTmp.set("ownerSaleID", ask.getAskSaleID());
                mTrpTmp.set("userID", userID);                      
                if (!mTrpTmp.insert()) {
                    throw new Exception("can not insert to " + mTrpTmp.name() + ", error : " + mTrpTmp.lastError());
                } else {
                    System.out.println("after insert " + mTrpTmp.name());
                }
            } else {
                System.out.println("trptakafultmp ...");
                mTakafulTmp.set("branch",branch2);
                mTakafulTmp.set("rpNo", ask.getRpNo());
                mTakafulTmp.set("returnDate", sysDate);
                mTakafulTmp.set("ownerSaleID", ask.getAskSaleID());
                mTakafulTmp.set("userID", userID);
                if (!mTakafulTmp.insert()) {
                    throw new Exception("can not insert to " + mTakafulTmp.name() + ", error : " + mTakafulTmp.lastError());
                } else {
                    System.out.println("after insert " + mTakafulTmp.name());
                }
            }
        }

        // The cask search uses the original branch, not branch2, so the A07 remapping affects only
        // the temp-file rows.
        boolean isFound = mCAsk.equal(branch + ownerSaleID);
        while (isFound && (mCAsk.get("branch") + mCAsk.get("ownerSaleID")).equals(branch + ownerSaleID)) {
            System.out.println("mCAsk.get(\"requestDate\") : " + mCAsk.get("requestDate") + "status : " + mCAsk.get("status"));
            System.out.println("in loop");
            // Only the first row with the same request date, status "N" and reserve "T" becomes
            // "C", because the return ends the scan. If no row matches, the method ends without
            // error.
            if (mCAsk.get("requestDate").equals(requestDate) && mCAsk.get("status").equals("N") && mCAsk.get("reserve").equals("T")) {
                mCAsk.set("status", "C");
                if (!mCAsk.update()) {
                    throw new Exception("can't update " + mCAsk.name() + ", error : " + mCAsk.lastError());
                } else {
                    System.out.println("after update to " + mCAsk.name());
                    return;
                }
            }
            isFound = mCAsk.next();
        }
    }

    /**
     * Reports whether the person has, in the half-month before sysDate, a flagged ask whose
     * control record is still on the same request date with currentStatus "N". For example, a
     * sysDate of "25600110" checks the previous month's "30" file.
     */
    public boolean checkRequestLastMonth(String branch, String personID) throws Exception {
        String periodDate = getPreviousDate(sysDate);
        System.out.println("periodDate : " + periodDate);

        Mrecord mAsk = CFile.opens("ask" + periodDate + "@cbranch");
        String saleID = getSaleID(branch, personID);

        boolean isFound = mAsk.equal(branch + saleID);
        while (isFound && (mAsk.get("branch") + mAsk.get("askSaleID")).equals(branch + saleID)) {
            // The conditions are evaluated left to right, so the control lookup runs only for
            // flagged rows, and the control fields are read only after equal has found the rpNo.
            if (mAsk.get("receiptFlag").equals("T") && mCtrl.equal(mAsk.get("rpNo")) && M.cmps(mAsk.get("requestDate"), mCtrl.get("requestDate")) == 0 && mCtrl.get("currentStatus").equals("N")) {
                System.out.println("rpNo : " + mAsk.get("rpNo"));
                return true;
            }
            isFound = mAsk.next();
        }
        return false;
    }

    /**
     * Sample run that builds one cask bean for branch "021" with request date "25600106" and
     * inserts it into cask256001@cbranch.
     */
    public static void main(String[] args) throws Exception {
        AskTRpDAO dao = new AskTRpDAO();
        CAskTranBean ask = CAskTranBean.newInstance();
        ask.setBranch("021");
        ask.setOwnerSaleID("0000001262");
        ask.setRequestDate("25600106");
        ask.setUserID("9009999");
        ask.setAskSaleID("0000001262");
        ask.setStatus("N");
        ask.setReserve("");
        dao.insertCAskTrp(ask);
    }
}
