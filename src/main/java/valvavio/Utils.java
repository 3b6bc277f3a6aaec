/*
 * Static helpers for the graph and file code. They convert between Object[] and mxCell[] for
 * mxGraph calls, filter files by extension for Swing choosers and java.io listings, and walk
 * outgoing edges and following vertices. They also print or stringify cells for debugging, escape
 * CSV attribute text and read a whole file into one string.
 */
package valvavio;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import valvavio.state_automaton.StateAutomaton;

public class Utils {

    public enum FileFormat {
        CSV,
        XML
    }

    /**
     * Casts each element into a new array, so any element that is not an mxCell throws
     * ClassCastException. The cells themselves are shared, not copied.
     */
    public static mxCell[] deepCastToMxCell(Object[] array) {
        mxCell[] result = new mxCell[array.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (mxCell) array[i];
        }
        return result;
    }

    public static Object[] deepCastToObject(mxCell[] array) {
        Object[] result = new Object[array.length];
        System.arraycopy(array, 0, result, 0, array.length);
        return result;
    }

    public static String getExtension(File file) {
        String fileName = file.getName();
        // Only text after the last dot counts: "a.b.csv" gives "csv", "name." gives "" and a name
        // with no dot gives "".
        int i = fileName.lastIndexOf('.');
        if (i == -1) {
            return "";
        } else {
            return fileName.substring(i + 1);
        }
    }

    public static final FileFilter FC_CSV_FILE_FILTER
            = new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Directories pass so a file chooser can still browse into folders.
                    return getExtension(file).equalsIgnoreCase("csv") || file.isDirectory();
                }

                @Override
                public String getDescription() {
                    return "CSV - comma separated values";
                }
            };

    public static final java.io.FileFilter IO_CSV_FILE_FILTER
            = new java.io.FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Delegates to the Swing filter so both filter kinds keep one rule, for use
                    // with File.listFiles.
                    return FC_CSV_FILE_FILTER.accept(file);
                }
            };

    public static final FileFilter FC_XML_FILE_FILTER = new FileFilter() {

        @Override
        public boolean accept(File file) {
            return getExtension(file).equalsIgnoreCase("xml") || file.isDirectory();
        }

        @Override
        public String getDescription() {
            return "XML";
        }
    };

    public static final java.io.FileFilter IO_XML_FILE_FILTER
            = new java.io.FileFilter() {

                @Override
                public boolean accept(File file) {
                    return FC_XML_FILE_FILTER.accept(file);
                }
            };

    public static void printTestCases(List<mxCell[]> testCases) {
        for (mxCell[] tc : testCases) {
            // Each array must be non-empty with endpoints set, because it prints the first edge's
            // source and then every edge followed by its target.
            System.out.println(tc[0].getSource().getValue());
            for (mxCell edge : tc) {
                System.out.println(edge.getValue());
                mxICell vertex = edge.getTarget();
                System.out.println(vertex.getValue());
            }
            System.out.println("");
        }
        System.out.println("Nalezeno " + testCases.size() + " testovacich situaci.");
    }

    public static void printArray(mxCell[] arr) {
        for (int i = 0; i < arr.length; i++) {
            System.out.println(arr[i].getValue());
        }
    }
    
    public static void printArray(Object[] arr) {
        printArray(deepCastToMxCell(arr));
    }

    public static String graphToString(StateAutomaton sa) {
        StringBuilder sb = new StringBuilder();
        // States first through Arrays.deepToString, then one line per edge, with NULL_STATE
        // standing in for a missing endpoint.
        sb.append(Arrays.deepToString(sa.getAllStates()));
        sb.append("\n");
        mxCell[] edges = sa.getAllEdges();
        for (mxCell cell : edges) {
            String src = cell.getSource() == null ? Constants.NULL_STATE : cell.getSource().getValue().toString();
            String trg = cell.getTarget() == null ? Constants.NULL_STATE : cell.getTarget().getValue().toString();
            sb.append("Transition: ").append(cell.getValue())
                    .append(" from: ").append(src)
                    .append(" to: ").append(trg)
                    .append("\n");
        }
        return sb.toString();
    }

    public static String cellArrayToString(Object[] arr) {
        StringBuilder sb = new StringBuilder();

        for (Object obj : arr) {
            // Entries that are not mxCell are skipped. Each value is followed by a space, so the
            // result ends with one.
            if (obj instanceof mxCell) {
                mxCell cell = (mxCell) obj;
                sb.append(cell.getValue()).append(" ");
            }
        }
        return sb.toString();
    }

    public static Object[] createArrayOfAscendingNumbers(int ceiling) {
        // Holds ceiling+1 entries from 0 to ceiling, so 3 gives [0, 1, 2, 3] and -1 gives an empty
        // array.
        Object[] array = new Object[ceiling + 1];
        for (int i = 0; i < array.length; i++) {
            array[i] = i;
        }
        return array;
    }

    public static List<mxCell> getOutgoingEdges(mxICell vertex, mxGraph graph) {

        // Only edges leaving the vertex under the default parent are asked for, and self-loops
        // count as outgoing.
        boolean incoming = false;
        boolean outgoing = true;
        boolean includeLoops = true;

        Object[] objectEdges = graph.getEdges(vertex, graph.getDefaultParent(),
                incoming, outgoing, includeLoops);

        mxCell[] array = deepCastToMxCell(objectEdges);
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }

    public static List<mxCell> getSubsequentVertices(mxCell vertex, mxGraph graph) {
        List<mxCell> mxCellOutgoingEdges = getOutgoingEdges(vertex, graph);
        List<mxCell> result = new ArrayList<>();
        for (mxCell edge : mxCellOutgoingEdges) {
            // One target per edge in edge order, so two edges to the same vertex add it twice, and
            // a loop adds the vertex itself.
            result.add((mxCell) edge.getTarget());
        }
        return result;
    }

    /**
     * Porovna vstupni hodnoty. Vrati true, pokud jsou vstupni hodnoty
     * identicke, bud oba null nebo oba nenulove a zaroven se rovnaji. Jinak
     * vrati false.
     *
     * @param o1
     * @param o2
     * @return
     */
    public static boolean equalsWithNulls(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (char c : s.toCharArray()) {
            // Both the attribute separator and the escape character get a leading escape
            // character, so a-b becomes a\-b and a backslash becomes two.
            if (c == Constants.CSV_ATTRIB_SEPARATOR || c == Constants.CSV_ESCAPE_CHAR) {
                sb.append(Constants.CSV_ESCAPE_CHAR);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == Constants.CSV_ESCAPE_CHAR) {
                // Skips the escape character and copies the next character as it is, undoing
                // escape. Input ending in a lone escape character throws
                // StringIndexOutOfBoundsException.
                i++;
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Reads a file into a string, joining its lines without line separators.
     *
     * @param fileName The file name to read.
     * @return File content as a single string.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String readFile(String fileName) throws FileNotFoundException, IOException {
        // FileReader uses the platform default charset, and try-with-resources closes the reader
        // even when reading throws.
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            StringBuilder sb = new StringBuilder();
            // Lines are appended without separators until ready() reports false.
            while (br.ready()) {
                sb.append(br.readLine());
            }
            return sb.toString();
        }
    }
}
