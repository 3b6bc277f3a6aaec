/*
 * Writes a TestCases table to CSV, with one row per table row and one cell per column, each cell
 * taken from its value's toString.
 */
package valvavio.export;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import valvavio.TestCases;

/**
 * Třída sloužící k exportu testů ve formě CSV.
 */
public class TestSituationsCsvExporter extends TestSituationsExporter {

    @Override
    public void export(TestCases testCases, File file) throws IOException {
        CSVWriter writer = new CSVWriter(new FileWriter(file));
        // One array is reused for every row; writeNext writes it out before the next row
        // overwrites it. Every cell must be non-null, since toString is called on it.
        String[] line = new String[testCases.getColumnCount()];
        for (int i = 0; i < testCases.getRowCount(); i++) {
            // serializace jednotlivých testů do jednoho řetězce
            for (int j = 0; j < testCases.getColumnCount(); j++) {
                line[j] =  testCases.getValueAt(i, j).toString();
            }
            writer.writeNext(line);
        }
        writer.close();
    }
}
