/*
 * Checks the XML save and load round trip of the example automaton. It also checks that both steps
 * close the file, that a failed save reaches the caller as IOException, and that an ill-formed
 * file or one with a bad id is refused as corrupt.
 */
package valvavio._import;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvavio.FileCorruptException;
import valvavio.OpenHandles;
import valvavio.Utils;
import valvavio.state_automaton.ExampleAutomaton;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.Transition;

import static org.junit.Assert.*;

public class XmlImporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedAutomatonOpensEqual() throws Exception {
        ExampleAutomaton ex = new ExampleAutomaton();
        // A transition without ends is added so the round trip also has to keep a disconnected
        // edge.
        ex.sa.add(new Transition(3));
        File file = folder.newFile("sa.xml");
        ex.sa.export(file, Utils.FileFormat.XML);
        // No descriptor to the file may stay open after saving; the same is checked again after
        // loading.
        assertEquals(0, OpenHandles.to(file));

        StateAutomaton opened = new XmlImporter().importStateAutomaton(file.getPath());
        assertEquals(0, OpenHandles.to(file));
        assertEquals(ex.sa, opened);
        assertEquals(1, opened.getDisconnectedEdges().size());
    }

    @Test
    public void failedSaveReachesTheCaller() {
        // The directory "missing" does not exist, so the save cannot create the file and must
        // throw instead of failing silently.
        File unwritable = new File(folder.getRoot(), "missing/sa.xml");
        assertThrows(IOException.class,
                () -> new ExampleAutomaton().sa.export(unwritable, Utils.FileFormat.XML));
    }

    @Test
    public void brokenFileIsRefused() throws Exception {
        File malformed = folder.newFile("malformed.xml");
        // The elements are never closed, so the text is not well-formed XML.
        Files.writeString(malformed.toPath(), "<state_automaton><states>");
        assertThrows(FileCorruptException.class, () -> new XmlImporter().importStateAutomaton(malformed));

        File badId = folder.newFile("badId.xml");
        // Well-formed XML whose state id is not a number must be refused as corrupt as well.
        Files.writeString(badId.toPath(),
                "<state_automaton><states><state id=\"x\"/></states></state_automaton>");
        assertThrows(FileCorruptException.class, () -> new XmlImporter().importStateAutomaton(badId));
    }
}
