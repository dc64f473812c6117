// Part of the stand-in for the app's web server (for tests and local runs): the in-memory store.
package jobportal.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables as lists of rows (column name to text), loaded from the class-path resource /seed.tsv.
 * The first column of every table is its id. Rows and lists are live: what a call changes is
 * what the next call (and a test) reads. Callers that change rows hold the store's lock.
 */
public final class Store {
    private static final Pattern TODAY = Pattern.compile("\\{today(?:([+-])(\\d+))?\\}");
    private final Map<String, List<String>> columns = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    public Store() {
        reset();
    }

    /** Drops every change and loads the seed again. */
    public synchronized void reset() {
        columns.clear();
        tables.clear();
        try (InputStream in = Store.class.getResourceAsStream("/seed.tsv")) {
            if (in == null) {
                throw new IllegalStateException("seed.tsv is not on the class path (put stubs/backend on it)");
            }
            load(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(BufferedReader reader) throws IOException {
        String table = null;
        List<String> cols = null;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("##") || line.isBlank()) continue;
            if (line.startsWith("#")) {
                table = line.substring(1).trim();
                cols = null;
                tables.put(table, new ArrayList<>());
                continue;
            }
            if (table == null) throw new IllegalStateException("seed.tsv: data before a '# table' line");
            String[] cells = line.split("\t", -1);
            if (cols == null) {
                cols = Arrays.asList(cells);
                columns.put(table, cols);
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.size(); i++) {
                row.put(cols.get(i), i < cells.length ? expand(cells[i]) : "");
            }
            tables.get(table).add(row);
        }
    }

    private static String expand(String cell) {
        Matcher m = TODAY.matcher(cell.replace("\\n", "\n"));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public synchronized Set<String> tableNames() {
        return tables.keySet();
    }

    public synchronized List<String> columns(String table) {
        check(table);
        return columns.get(table);
    }

    /** The live rows of a table. */
    public synchronized List<Map<String, String>> table(String table) {
        check(table);
        return tables.get(table);
    }

    private void check(String table) {
        if (!tables.containsKey(table)) throw new IllegalArgumentException("no table " + table);
    }

    /** Rows whose columns equal the given values: where("bookmarks", "candidate_id", "1", "job_id", "4"). */
    public synchronized List<Map<String, String>> where(String table, String... colValue) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (matches(row, colValue)) out.add(row);
        }
        return out;
    }

    /** The first row matching, or null. */
    public synchronized Map<String, String> find(String table, String... colValue) {
        for (Map<String, String> row : table(table)) {
            if (matches(row, colValue)) return row;
        }
        return null;
    }

    private static boolean matches(Map<String, String> row, String[] colValue) {
        for (int i = 0; i + 1 < colValue.length; i += 2) {
            if (!colValue[i + 1].equals(row.get(colValue[i]))) return false;
        }
        return true;
    }

    /** Adds a row; missing columns become "" and an empty id gets the next free number. */
    public synchronized Map<String, String> insert(String table, Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String c : columns(table)) row.put(c, values.getOrDefault(c, ""));
        String idCol = columns(table).get(0);
        if (row.get(idCol).isEmpty()) row.put(idCol, nextId(table));
        table(table).add(row);
        return row;
    }

    /** Removes the matching rows and tells how many went. */
    public synchronized int delete(String table, String... colValue) {
        List<Map<String, String>> rows = table(table);
        int before = rows.size();
        rows.removeIf(r -> matches(r, colValue));
        return before - rows.size();
    }

    public synchronized String nextId(String table) {
        long max = 0;
        String idCol = columns(table).get(0);
        for (Map<String, String> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.get(idCol)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** The label of a master-data row by id (its column named as the table, else its second), or "". */
    public synchronized String label(String table, String id) {
        Map<String, String> row = find(table, columns(table).get(0), id == null ? "" : id);
        if (row == null) return "";
        return row.containsKey(table) ? row.get(table) : row.get(columns(table).get(1));
    }

    /** Builds a row map from name/value pairs. */
    public static Map<String, String> row(String... nameValue) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValue.length; i += 2) m.put(nameValue[i], nameValue[i + 1]);
        return m;
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
