// Stand-in for the B4A runtime's StringUtils (not the vendor's code): CSV reading.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.util.ArrayList;

public class StringUtils {
	/** Reads a CSV file: its first row fills headers, each other row is a String[] in the list returned. */
	public List LoadCSV2(String dir, String fileName, char separator, List headers) throws java.io.IOException {
		String text = File.ReadString(dir, fileName);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		ArrayList<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"')
					quoted = false;
				else
					field.append(c);
			} else if (c == '"')
				quoted = true;
			else if (c == separator) {
				row.add(field.toString());
				field.setLength(0);
			} else if (c == '\n' || c == '\r') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				endRow(rows, row, field);
			} else
				field.append(c);
		}
		endRow(rows, row, field);
		headers.Initialize();
		List data = new List();
		data.Initialize();
		for (int r = 0; r < rows.size(); r++) {
			if (r == 0)
				for (String h : rows.get(0))
					headers.Add(h);
			else
				data.Add(rows.get(r));
		}
		return data;
	}

	private static void endRow(ArrayList<String[]> rows, ArrayList<String> row, StringBuilder field) {
		if (row.isEmpty() && field.length() == 0)
			return;
		row.add(field.toString());
		field.setLength(0);
		rows.add(row.toArray(new String[0]));
		row.clear();
	}
}
