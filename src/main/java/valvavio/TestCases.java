/*
 * Holds test situations as a list of edge arrays, each array giving transitions in path order. It
 * serves them to Swing as a read-only table with one column per situation, alternating state and
 * transition rows. It hands itself to an XML or CSV exporter. Two sets are equal when their sizes
 * match and each column has exactly one match by transition values, whatever the column order.
 */
package valvavio;

import com.mxgraph.model.mxCell;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import valvavio.export.Exportable;
import valvavio.export.TestSituationsCsvExporter;
import valvavio.export.TestSituationsExporter;
import valvavio.export.TestSituationsXmlExporter;

public class TestCases implements TableModel, Exportable {

    private List<TableModelListener> tableModelListeners;
    private List<mxCell[]> testCases;
    /**
     * Only stored and returned here; the no-argument constructor sets it to 0.
     */
    private int lastN;

    public TestCases() {
        this.lastN = 0;
        testCases = new ArrayList<>();
        tableModelListeners = new ArrayList<>();
    }

    public TestCases(List<mxCell[]> testCases, int N) {
        this.lastN = N;
        // Stores the caller's list itself, so later changes to that list show in the table.
        this.testCases = testCases;
        tableModelListeners = new ArrayList<>();
    }

    public int getLastN() {
        return lastN;
    }

    @Override
    public int getRowCount() {
        int tallestColumn = 0;
        for (mxCell[] col : testCases) {
            tallestColumn = col.length > tallestColumn ? col.length : tallestColumn;
        }
        // A column of k edges spans k+1 states and k transitions, so it needs 2k+1 rows. A tallest
        // column of 3 edges gives 7 rows, and no columns gives 1.
        return tallestColumn * 2 + 1;
    }

    @Override
    public int getColumnCount() {
        return testCases.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return "";
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        mxCell[] col = testCases.get(columnIndex);
        Object value = null;

        // Columns shorter than the tallest are padded with blank cells below their last state.
        if (rowIndex >= col.length * 2 + 1) {
            value = "";
        } else {
            // Odd rows hold transitions: row 2i+1 shows edge i, so row 3 shows col[1].
            if (rowIndex % 2 == 1) {
                try {
                    value = col[rowIndex / 2].getValue();
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    value = "";
                }
            } else {
                // Row 0 is the source of the first edge, so every column needs at least one edge.
                // An edge without an endpoint leaves the cell null.
                if (rowIndex == 0) {
                    if (col[0].getSource() != null) {
                        value = col[0].getSource().getValue();
                    }
                } else {
                    // Even row 2i (i at least 1) is the target of edge i-1, so row 4 shows the
                    // target of col[1].
                    if (col[rowIndex / 2 - 1].getTarget() != null) {
                        value = col[rowIndex / 2 - 1].getTarget().getValue();
                    }
                }
            }
        }
        
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        tableModelListeners.add(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        tableModelListeners.remove(l);
    }

    public List<mxCell[]> getTestCases() {
        // Returns the backing list itself, not a copy.
        return testCases;
    }

    @Override
    public void export(File file, Utils.FileFormat format) throws IOException {
        TestSituationsExporter exporter = null;
        switch (format) {
            case XML:
                exporter = new TestSituationsXmlExporter();
                break;
            case CSV:
                exporter = new TestSituationsCsvExporter();
                break;
        }
        // Exporter failures reach the caller as an IOException.
        try {
            exporter.export(this, file);
        } catch (Exception ex) {
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
    }

    /**
     * Velikost tabulky je definovana jako pocet jejich sloupcu (testovacich situaci).
     *
     * @return Pocet sloupcu.
     */
    public int size() {
        return testCases.size();
    }

    /**
     * Overi, zda se skladaji dve pole mxCell z prechodu ve stejnem poradi.
     *
     * @param tc1 prvni pole prechodu
     * @param tc2 druhe pole prechodu
     * @return true, pokud se pole shoduji
     */
    private boolean equals(mxCell[] tc1, mxCell[] tc2) {
        // Compares lengths, then each position's edge value with equals. Source and target states
        // are not compared.
        if (tc1.length != tc2.length) {
            return false;
        }
        for (int i = 0; i < tc2.length; i++) {
            if (!tc1[i].getValue().equals(tc2[i].getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof TestCases)) {
            return false;
        }
        TestCases tc = (TestCases) o;
        if (size() != tc.size()) {
            return false;
        }
        // For each of this object's columns, counts matching columns in the other set. Any count
        // other than 1 fails, so a missing column or a column matching two of the other's gives
        // false.
        for (mxCell[] testCase1 : testCases) {
            int equalTestCasesCount = 0;
            for (mxCell[] testCase2 : tc.testCases) {
                if (equals(testCase1, testCase2)) {
                    equalTestCasesCount++;
                }
            }
            if (equalTestCasesCount != 1) {
                return false;
            }
        }
        return true;
    }
}
