/*
 * Checks the text helpers in Utils (the automaton dump, printing cell arrays and test situations)
 * together with the file filters and getExtension.
 */
package valvavio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvavio.state_automaton.ExampleAutomaton;
import valvavio.state_automaton.Transition;

import static org.junit.Assert.*;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Redirects System.out into a buffer while the code runs and restores the original stream in
     * finally, even when the code throws; platform line separators are turned into "\n" so the
     * expected strings hold on every system.
     */
    private static String printed(Runnable print) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            print.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    public void automatonAndTestSituationsAsText() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // t3 is added without source or target, so the dump shows both of its ends as null.
        ex.sa.add(new Transition(3, "t3", ""));
        assertEquals("[S, A, E]\nTransition: t0 from: S to: A\nTransition: t1 from: A to: E\n"
                + "Transition: t2 from: A to: A\nTransition: t3 from: null to: null\n",
                Utils.graphToString(ex.sa));
        // The plain string "x" does not appear in the output, and each cell's name is followed by
        // a space, trailing one included.
        assertEquals("t0 t1 ",
                Utils.cellArrayToString(new Object[]{ex.sa.getEdge(0), "x", ex.sa.getEdge(1)}));
        assertEquals("S\nA\n",
                printed(() -> Utils.printArray(new Object[]{ex.sa.getVertex(0), ex.sa.getVertex(1)})));

        ExampleAutomaton ex1 = new ExampleAutomaton();
        // Only the first two of the four level-1 situations are printed: each item goes on its own
        // line, a blank line follows each situation, and a count line comes last.
        String text = printed(() -> Utils.printTestCases(
                ex1.sa.generateTestSituations(1).getTestCases().subList(0, 2)));
        assertEquals("S\nt0\nA\nt1\nE\n\nS\nt0\nA\nt2\nA\n\nNalezeno 2 testovacich situaci.\n", text);
    }

    @Test
    public void fileFiltersPassOnlyTheirTypeAndFolders() throws Exception {
        // The uppercase ".CSV" file is expected to pass the CSV filter, so the check ignores case;
        // "c.xml.txt" fails the XML filter because only the last extension counts.
        File csv = folder.newFile("a.CSV");
        File xml = folder.newFile("b.xml");
        File other = folder.newFile("c.xml.txt");
        File dir = folder.newFolder("d");

        // The folder passes both filters, so the file dialogs can still move between directories.
        assertEquals(Arrays.asList(csv, dir), sorted(folder.getRoot().listFiles(Utils.IO_CSV_FILE_FILTER)));
        assertEquals(Arrays.asList(xml, dir), sorted(folder.getRoot().listFiles(Utils.IO_XML_FILE_FILTER)));
        assertTrue(Utils.FC_CSV_FILE_FILTER.accept(csv));
        assertFalse(Utils.FC_XML_FILE_FILTER.accept(other));
        assertEquals("txt", Utils.getExtension(other));
        assertEquals("", Utils.getExtension(dir));
    }

    /**
     * listFiles returns files in no fixed order; sorting by path makes the comparison with the
     * expected list stable.
     */
    private static List<File> sorted(File[] files) {
        Arrays.sort(files);
        return Arrays.asList(files);
    }
}
