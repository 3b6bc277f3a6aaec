/*
 * Checks the CSV importer on files written by the CSV export and on hand-made files. It covers a
 * round trip with names and descriptions that hold the separator and backslashes, byte-order marks
 * before the content, and rows that must be refused as a corrupt file.
 */
package valvavio._import;

import java.awt.Point;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvavio.FileCorruptException;
import valvavio.Utils;
import valvavio.state_automaton.ExampleAutomaton;
import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.Transition;

import static org.junit.Assert.*;

public class CsvImporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the prefix bytes followed by the UTF-8 text into a new temporary file, so a test can
     * put a byte-order mark in front of the content or pass an empty array for none.
     */
    private File write(String name, byte[] bom, String text) throws Exception {
        File file = folder.newFile(name);
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] content = new byte[bom.length + body.length];
        System.arraycopy(bom, 0, content, 0, bom.length);
        System.arraycopy(body, 0, content, bom.length, body.length);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void savedAutomatonWithSeparatorsAndBackslashesOpensEqual() throws Exception {
        StateAutomaton sa = new ExampleAutomaton().sa;
        // The name and the description contain '-', which separates attributes, and a backslash;
        // the export has to escape both for the import to read them back.
        State state = new State(3, "Start-a", "c:\\x-y", false, true);
        sa.add(state, new Point());
        sa.add(new Transition(3, "t\\3", "a-b"), state, state);
        // Transition 4 has no ends, so its record has to carry missing ends that the import can
        // restore.
        sa.add(new Transition(4));
        File file = folder.newFile("sa.csv");
        sa.export(file, Utils.FileFormat.CSV);

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // The first line holds the states and the second the transitions, one quoted field per
        // item with attributes joined by '-': id, name, description, start flag, end flag for a
        // state.
        assertTrue(lines.get(0).startsWith("\"0-S-start-true-false\","));
        // '-' inside a text is written as "\-" and a backslash as "\\", so "c:\x-y" becomes
        // "c:\\x\-y".
        assertTrue(lines.get(0).endsWith(",\"3-Start\\-a-c:\\\\x\\-y-false-true\""));
        // A transition field reads id, name, description, source state id and target state id;
        // here both ends are state 3.
        assertTrue(lines.get(1).contains("\"3-t\\\\3-a\\-b-3-3\""));
        // An empty description leaves two separators side by side, and the missing ends are
        // written as null.
        assertTrue(lines.get(1).endsWith("--null-null\""));

        // The automaton read back must compare equal to the saved one, the escaped texts included.
        assertEquals(sa, new CsvImporter().importStateAutomaton(file.getPath()));
    }

    @Test
    public void byteOrderMarks() throws Exception {
        // A UTF-8 byte-order mark before the first row must be skipped, otherwise it would end up
        // in front of the first state's name "S"; rows here end with CRLF.
        File utf8 = write("utf8.csv", new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF},
                "\"0-S--true-false\"\r\n\"0-t--0-0\"\r\n");
        StateAutomaton sa = new CsvImporter().importStateAutomaton(utf8);
        assertEquals("S", sa.getAllStates()[0].getName());
        assertEquals(1, sa.getAllEdges().length);

        // A UTF-16 byte-order mark is refused with UnsupportedEncodingException even when nothing
        // follows it.
        File utf16 = write("utf16.csv", new byte[]{(byte) 0xFF, (byte) 0xFE}, "");
        assertThrows(UnsupportedEncodingException.class, () -> new CsvImporter().importStateAutomaton(utf16));
    }

    @Test
    public void brokenRowIsRefused() throws Exception {
        // A state row with three attributes instead of five is refused as a corrupt file.
        File fewFields = write("few.csv", new byte[0], "\"0-S-true\"\r\n\r\n");
        assertThrows(FileCorruptException.class, () -> new CsvImporter().importStateAutomaton(fewFields));

        // A non-numeric transition id "x" must also end as FileCorruptException, not as a
        // number-parsing error.
        File badId = write("badId.csv", new byte[0], "\"0-S--true-false\"\r\n\"x-t--0-0\"\r\n");
        assertThrows(FileCorruptException.class, () -> new CsvImporter().importStateAutomaton(badId));
    }
}
