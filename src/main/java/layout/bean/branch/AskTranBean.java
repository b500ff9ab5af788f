/*
 * Holds one ask row as six plain strings with no checks or defaults, so any field left unset stays
 * null. AskTranBeanRecord fills a bean from a record in the ask layout and turns a bean back into
 * fixed-width row text.
 */
package layout.bean.branch;

public class AskTranBean {
    private String branch;
    private String rpNo;
    private String askSaleID;
    private String ownerSaleID;
    /**
     * CFile's ask layout gives this width 8, and the tests fill it as yyyyMMdd, such as 25600106.
     */
    private String requestDate;
    private String receiptFlag;

    /**
     * Gives a bean with every field null, to be filled through the setters.
     */
    public static AskTranBean newInstance() {
        return new AskTranBean();
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getRpNo() {
        return rpNo;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public String getAskSaleID() {
        return askSaleID;
    }

    public void setAskSaleID(String askSaleID) {
        this.askSaleID = askSaleID;
    }

    public String getOwnerSaleID() {
        return ownerSaleID;
    }

    public void setOwnerSaleID(String ownerSaleID) {
        this.ownerSaleID = ownerSaleID;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(String receiptFlag) {
        this.receiptFlag = receiptFlag;
    }
}
