// Stand-in for the manit record-file library, which can't be had: one file of fixed-width
// records, one a line, read afresh on each search and written at once on each change.
package manit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class Mrecord {
    private final String name;
    private final Path file;
    private final String layout;
    private final String[] keys;
    private final LinkedHashMap<String, int[]> fields = new LinkedHashMap<String, int[]>();
    private int key = 1;
    // Each record is boxed, so that the file order and the key order share it.
    private List<String[]> records = new ArrayList<String[]>();
    private List<String[]> order = new ArrayList<String[]>();
    private int current = -1;
    private String buffer;
    private String lastError = "";

    /** layout is "field width field width ...", and each key the names of its fields. */
    public Mrecord(String name, Path file, String layout, String... keys) {
        this.name = name;
        this.file = file;
        this.layout = layout;
        this.keys = keys;
        String[] parts = layout.split(" ");
        int offset = 0;
        for (int i = 0; i < parts.length; i += 2) {
            int width = Integer.parseInt(parts[i + 1]);
            fields.put(parts[i], new int[] {offset, width});
            offset += width;
        }
        buffer = " ".repeat(offset);
    }

    public String name() {
        return name;
    }

    public String lastError() {
        return lastError;
    }

    public void start(int key) {
        this.key = key;
    }

    public boolean equal(String value) throws IOException {
        records = new ArrayList<String[]>();
        for (String line : Files.readAllLines(file)) {
            records.add(new String[] {line});
        }
        order = new ArrayList<String[]>(records);
        order.sort(Comparator.comparing(record -> keyOf(record[0])));
        for (current = 0; current < order.size(); current++) {
            if (keyOf(order.get(current)[0]).startsWith(value)) {
                buffer = order.get(current)[0];
                return true;
            }
        }
        return false;
    }

    public boolean next() {
        if (++current >= order.size()) {
            return false;
        }
        buffer = order.get(current)[0];
        return true;
    }

    public String get(String field) {
        return field(buffer, field);
    }

    public void set(String field, String value) {
        int[] at = fields.get(field);
        buffer = buffer.substring(0, at[0]) + String.format("%-" + at[1] + "." + at[1] + "s", value)
                + buffer.substring(at[0] + at[1]);
    }

    public void putBytes(byte[] bytes) {
        buffer = new String(bytes);
    }

    public Mrecord copy() {
        Mrecord copy = new Mrecord(name, file, layout, keys);
        copy.buffer = buffer;
        return copy;
    }

    public boolean insert() {
        try {
            Files.writeString(file, buffer + "\n", StandardOpenOption.APPEND);
        } catch (IOException e) {
            lastError = e.toString();
            return false;
        }
        records.add(new String[] {buffer});
        return true;
    }

    public boolean update() {
        if (!onRecord()) {
            return false;
        }
        order.get(current)[0] = buffer;
        return write();
    }

    public boolean delete() {
        if (!onRecord()) {
            return false;
        }
        records.remove(order.remove(current--));
        return write();
    }

    private boolean onRecord() {
        lastError = current < 0 || current >= order.size() ? "no current record" : "";
        return lastError.isEmpty();
    }

    private boolean write() {
        StringBuilder text = new StringBuilder();
        for (String[] record : records) {
            text.append(record[0]).append('\n');
        }
        try {
            Files.writeString(file, text);
            return true;
        } catch (IOException e) {
            lastError = e.toString();
            return false;
        }
    }

    private String keyOf(String record) {
        StringBuilder text = new StringBuilder();
        for (String field : keys[key - 1].split(" ")) {
            text.append(field(record, field));
        }
        return text.toString();
    }

    private String field(String record, String field) {
        int[] at = fields.get(field);
        return record.substring(at[0], at[0] + at[1]);
    }
}
