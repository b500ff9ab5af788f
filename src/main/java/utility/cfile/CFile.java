/*
 * Turns a name such as ask600115@cbranch into both a file path and a fixed-width layout, then
 * opens the file as an Mrecord with that layout's keys. The layout is found after dropping the
 * trailing digits and the @ part, so every period's ask file shares one layout. The path keeps the
 * whole name. record builds row text in the same layout.
 */
package utility.cfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import manit.Mrecord;

/** Opens "name@db" as the record file <cfile.root>/<db>/<name>, "data" being the root when unset. */
public class CFile {
    // A file's layout, by its name less trailing digits: "field width ...", then its keys in order.
    private static final String[] RETURN = {"branch 3 rpNo 10 returnDate 8 ownerSaleID 10 userID 7", "branch rpNo"};
    /**
     * Both return files share one layout. A name outside the map gives null, so open and record
     * then fail with NullPointerException.
     */
    private static final Map<String, String[]> LAYOUTS = Map.of(
            "ask", new String[] {"branch 3 askSaleID 10 rpNo 10 ownerSaleID 10 requestDate 8 receiptFlag 1",
                    "branch askSaleID", "branch rpNo"},
            "cask", new String[] {"branch 3 ownerSaleID 10 askSaleID 10 requestDate 8 status 1 reserve 1 userID 7",
                    "branch ownerSaleID"},
            "trpctrl", new String[] {"rpNo 10 requestDate 8 currentStatus 1", "rpNo"},
            "person", new String[] {"personID 13 branch 3 salesID 10", "personID", "branch personID"},
            "struct", new String[] {"salesID 10 sai 5", "salesID"},
            "trptmp", RETURN,
            "trptmptakaful", RETURN);

    public static Mrecord opens(String name) throws Exception {
        Path file = path(name);
        if (!Files.exists(file)) {
            throw new Exception("can't open " + name + ", no file " + file);
        }
        return open(name, file);
    }

    public static Mrecord openbuild(String name) throws Exception {
        Path file = path(name);
        // Creates any missing folders and an empty file, but leaves the rows of an existing file
        // as they are.
        Files.createDirectories(file.getParent());
        if (!Files.exists(file)) {
            Files.createFile(file);
        }
        return open(name, file);
    }

    /** The record text of the values, in the order and widths of the file's layout. */
    public static String record(String name, String... values) {
        String[] parts = layout(name)[0].split(" ");
        StringBuilder text = new StringBuilder();
        // Pads or cuts each value to its width, so branch 21 becomes "21 ". Fewer values than
        // fields give a shorter row; more values throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            String width = parts[2 * i + 1];
            text.append(String.format("%-" + width + "." + width + "s", values[i]));
        }
        return text.toString();
    }

    private static Mrecord open(String name, Path file) {
        String[] layout = layout(name);
        return new Mrecord(name, file, layout[0], Arrays.copyOfRange(layout, 1, layout.length));
    }

    private static String[] layout(String name) {
        // For cask256001@cbranch, the digits and @cbranch are removed, leaving cask.
        return LAYOUTS.get(name.replaceAll("\\d*(@.*)?$", ""));
    }

    private static Path path(String name) {
        String[] parts = name.split("@");
        // A name without @ throws ArrayIndexOutOfBoundsException here. The property is read on
        // each call.
        return Paths.get(System.getProperty("cfile.root", "data"), parts[1], parts[0]);
    }
}
