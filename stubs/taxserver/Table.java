/*
 * Part of the stand-in for the tax server (see TaxServer): one data file of stubs/taxserver/data.
 * Format (UTF-8, tab-separated): lines starting with # are comments; the first other line names the
 * columns, each as "key" or "key:标题:组号"; every further line is one record. A column with a group
 * number is shown in that group of a detail answer as {"key","title","value"}.
 */
package taxserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

class Table {
	/** The records, in file order; writes change them in memory only (per server instance). */
	final List<Map<String, String>> rows = new ArrayList<>();
	/** Per column {key} or {key, 标题, 组号}. */
	private final List<String[]> columns = new ArrayList<>();

	Table(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (columns.isEmpty()) {
				for (String cell : cells) {
					columns.add(cell.split(":", 3));
				}
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < columns.size(); i++) {
				row.put(columns.get(i)[0], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
	}

	/** The first record whose key holds value; none when value is null. */
	Map<String, String> find(String key, String value) {
		for (Map<String, String> row : rows) {
			if (value != null && value.equals(row.get(key))) {
				return row;
			}
		}
		return null;
	}

	/** The row's columns whose group number is one of groups, as [{"key","title","value"}]; [] without a row. */
	String group(Map<String, String> row, String groups) {
		StringJoiner group = new StringJoiner(",", "[", "]");
		for (String[] column : columns) {
			if (row != null && column.length == 3 && groups.contains(column[2])) {
				group.add("{\"key\":" + TaxServer.str(column[0]) + ",\"title\":" + TaxServer.str(column[1])
						+ ",\"value\":" + TaxServer.str(row.get(column[0])) + "}");
			}
		}
		return group.toString();
	}
}
