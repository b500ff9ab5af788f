/*
 * Holds one cask row as seven plain strings with no checks or defaults, so unset fields stay null.
 * CAskTranBeanRecord writes the fields in the order of the cask layout, which puts ownerSaleID
 * before askSaleID.
 */
package layout.bean.branch;

public class CAskTranBean {
    private String branch;
    private String ownerSaleID;
    private String askSaleID;
    private String requestDate;
    /**
     * The cask layout gives this one character. The tests start rows at N and expect cancelReceipt
     * to change it to C.
     */
    private String status;
    /**
     * One character. In the cancel test, the only row changed to C is the first one that has T
     * here and status N.
     */
    private String reserve;
    private String userID;

    public static CAskTranBean newInstance() {
        return new CAskTranBean();
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getOwnerSaleID() {
        return ownerSaleID;
    }

    public void setOwnerSaleID(String ownerSaleID) {
        this.ownerSaleID = ownerSaleID;
    }

    public String getAskSaleID() {
        return askSaleID;
    }

    public void setAskSaleID(String askSaleID) {
        this.askSaleID = askSaleID;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
