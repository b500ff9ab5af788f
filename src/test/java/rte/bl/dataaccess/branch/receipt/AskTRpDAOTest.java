/*
 * Runs AskTRpDAO against record files in a fresh temporary folder, which setUp makes the CFile
 * root before it builds the DAO. Each test writes the cbranch files it needs, calls the DAO, and
 * compares whole files line by line. Expected ask rows are built by AskTranBeanRecord, so they
 * follow CFile's ask layout.
 */
package rte.bl.dataaccess.branch.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layout.bean.branch.AskTranBean;
import layout.bean.branch.AskTranBeanRecord;
import layout.bean.branch.CAskTranBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AskTRpDAOTest {
    private static final String PERSON = "1234567890123";
    private static final String OWNER = "0000009999";

    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private AskTRpDAO dao;

    @Before
    public void setUp() throws Exception {
        // CFile reads this on each call, so each test's files go to its own folder.
        System.setProperty("cfile.root", root.getRoot().getPath());
        // The control rows hold rpNo 0000000001 or 9000000002, request date 25600101 and status N.
        write("receipt/trpctrl", "000000000125600101N", "900000000225600101N");
        // Each person row is PERSON, then a branch, then a sales ID: 0000001262 on branch 021 and
        // 0000007007 on branch 007.
        write("sales/person", PERSON + "0210000001262", PERSON + "0070000007007");
        write("sales/struct", "0000007007N216U");
        dao = new AskTRpDAO();
    }

    @Test
    public void namesHalfMonthPeriods() throws Exception {
        assertEquals("600115", dao.getDate("25600115"));
        assertEquals("600130", dao.getDate("25600116"));
        assertEquals("600115", dao.getPreviousDate("25600116"));
        assertEquals("591230", dao.getPreviousDate("25600110"));
    }

    @Test
    public void insertsAskAndSetsControlDate() throws Exception {
        dao.insertAskTrp(ask("021", "0000001262", "0000000001", "25600106", "T"));
        // The row is expected in the period file for its request date, and the control row for its
        // rpNo takes that date while keeping status N.
        assertEquals(List.of("021000000126200000000010000009999" + "25600106T"), read("cbranch/ask600115"));
        assertEquals("000000000125600106N", read("receipt/trpctrl").get(0));
    }

    @Test
    public void insertsCaskIntoAnExistingMonthOnly() throws Exception {
        // Cask files are named by year and month, and only 256001 exists, so the second insert
        // must fail with a message naming cask256002.
        write("cbranch/cask256001");
        CAskTranBean cask = CAskTranBean.newInstance();
        cask.setBranch("021");
        cask.setOwnerSaleID(OWNER);
        cask.setAskSaleID("0000001262");
        cask.setRequestDate("25600106");
        cask.setStatus("N");
        cask.setReserve("T");
        cask.setUserID("9009999");
        dao.insertCAskTrp(cask);
        assertEquals(List.of("021" + OWNER + "0000001262" + "25600106NT9009999"), read("cbranch/cask256001"));

        cask.setRequestDate("25600206");
        try {
            dao.insertCAskTrp(cask);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("cask256002"));
        }
    }

    @Test
    public void updatesAskFoundByBranchAndRpNo() throws Exception {
        String other = row(ask("021", "0000001262", "0000000003", "25600106", "T"));
        write("cbranch/ask600115", row(ask("021", "0000001262", "0000000001", "25600106", "T")), other);
        AskTranBean amended = ask("021", "0000001262", "0000000001", "25600110", "F");
        // The row is found by branch and rpNo, the second key of the ask layout, so the row with
        // rpNo 0000000003 stays as it was.
        dao.updateAskTrp(amended);
        assertEquals(List.of(row(amended), other), read("cbranch/ask600115"));
        assertEquals("000000000125600110N", read("receipt/trpctrl").get(0));
    }

    @Test
    public void listsReceiptsToCancel() throws Exception {
        write("cbranch/ask600115",
                row(ask("021", "0000001262", "0000000003", "25600106", "T")),
                row(ask("021", "0000005555", "0000000004", "25600106", "T")),
                row(ask("021", "0000001262", "0000000005", "25600107", "F")),
                row(ask("021", "0000001262", "0000000001", "25600106", "T")));
        List<String> rpNos = new ArrayList<String>();
        // On branch 021, PERSON has sales ID 0000001262, so rows for 0000005555 or for another
        // date are left out; the results keep file order.
        for (AskTranBean ask : dao.getReceiptToCancel("021", PERSON, "25600106")) {
            rpNos.add(ask.getRpNo());
        }
        assertEquals(List.of("0000000003", "0000000001"), rpNos);
        assertTrue(dao.getReceiptToCancel("021", "9999999999999", "25600106").isEmpty());

        write("cbranch/ask600115",
                row(ask("021", "0000001262", "0000000003", "25600106", "T")),
                row(ask("021", "0000001262", "0000000006", "25600106", "F")));
        // One F row for the same sale and date is expected to empty the whole list, even though a
        // T row also matches.
        assertTrue(dao.getReceiptToCancel("021", PERSON, "25600106").isEmpty());
    }

    @Test
    public void deletesMatchingAsksAndResetsControlDate() throws Exception {
        AskTranBean ask = ask("021", "0000001262", "0000000001", "25600106", "T");
        String unconfirmed = row(ask("021", "0000001262", "0000000001", "25600106", "F"));
        String other = row(ask("021", "0000001262", "0000000003", "25600106", "T"));
        write("cbranch/ask600115", row(ask), unconfirmed, row(ask), other);
        // Only rows equal in every field are removed, so the copy that differs in flag alone
        // stays. The control date becomes 00000000.
        dao.deleteAskTrp(ask);
        assertEquals(List.of(unconfirmed, other), read("cbranch/ask600115"));
        assertEquals("000000000100000000N", read("receipt/trpctrl").get(0));
    }

    @Test
    public void cancelsReceiptsIntoReturnFilesAndFirstCask() throws Exception {
        dao.sysDate = "25600220";
        write("cbranch/trptmp");
        write("cbranch/trptmptakaful");
        // Each cask row holds branch 007, OWNER, ask sale 0000007007, date 25600106, status N,
        // reserve F or T, and user 9009999.
        String unreserved = "007" + OWNER + "0000007007" + "25600106NF9009999";
        String open = "007" + OWNER + "0000007007" + "25600106NT9009999";
        write("cbranch/cask256001", unreserved, open, open);
        write("cbranch/ask600115",
                row(ask("007", "0000007007", "0000000001", "25600106", "T")),
                row(ask("007", "0000007007", "9000000002", "25600106", "T")));

        ArrayList<AskTranBean> asks = dao.getReceiptToCancel("007", PERSON, "25600106");
        dao.cancelReceipt("007", PERSON, "25600220", asks, "9009999");

        assertEquals(List.of(), read("cbranch/ask600115"));
        // A return row holds branch A07, the rpNo, sysDate, the sale ID rather than OWNER, and the
        // user. rpNo 9000000002 goes to the takaful file.
        assertEquals(List.of("A070000000001256002200000007007" + "9009999"), read("cbranch/trptmp"));
        assertEquals(List.of("A079000000002256002200000007007" + "9009999"), read("cbranch/trptmptakaful"));
        // Only the first row with status N and reserve T changes to C; the identical row after it
        // stays N.
        assertEquals(List.of(unreserved, open.replace("NT", "CT"), open), read("cbranch/cask256001"));
    }

    @Test
    public void checksOpenRequestOfPreviousPeriod() throws Exception {
        // With this sysDate, ask600115 holds the previous period's request. The test expects true
        // while that request's control status is N, and false once it is C.
        dao.sysDate = "25600120";
        write("cbranch/ask600115", row(ask("021", "0000001262", "0000000001", "25600101", "T")));
        assertTrue(dao.checkRequestLastMonth("021", PERSON));

        write("receipt/trpctrl", "000000000125600101C");
        assertFalse(dao.checkRequestLastMonth("021", PERSON));
    }

    /**
     * Every ask built here has OWNER as its owner.
     */
    private static AskTranBean ask(String branch, String saleID, String rpNo, String requestDate, String flag) {
        AskTranBean ask = AskTranBean.newInstance();
        ask.setBranch(branch);
        ask.setAskSaleID(saleID);
        ask.setRpNo(rpNo);
        ask.setOwnerSaleID(OWNER);
        ask.setRequestDate(requestDate);
        ask.setReceiptFlag(flag);
        return ask;
    }

    private static String row(AskTranBean ask) {
        return AskTranBeanRecord.getRecord(ask);
    }

    private Path file(String name) {
        return root.getRoot().toPath().resolve(name);
    }

    private void write(String name, String... rows) throws Exception {
        Files.createDirectories(file(name).getParent());
        Files.write(file(name), Arrays.asList(rows));
    }

    /**
     * An empty file gives an empty list.
     */
    private List<String> read(String name) throws Exception {
        return Files.readAllLines(file(name));
    }
}
