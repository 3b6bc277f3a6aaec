/*
 * Checks the XML that test situations are saved to. The root is test_situations with one test_case
 * element per situation, and the state and transition elements inside each test_case carry name
 * attributes and alternate. It also runs the exporter's main program and compares its output with
 * situations generated from newFile.xml.
 */
package valvavio.export;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import valvavio.OpenHandles;
import valvavio.TestCases;
import valvavio.Utils;
import valvavio._import.XmlImporter;
import valvavio.state_automaton.ExampleAutomaton;

import static org.junit.Assert.*;

public class TestSituationsXmlExporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Vrací prvky testovací situace jako "state:S|transition:t0|state:A".
     */
    private static String items(Element testCase) {
        StringBuilder sb = new StringBuilder();
        // "*" matches every descendant element in document order, so an element nested inside an
        // item would be listed too.
        NodeList items = testCase.getElementsByTagName("*");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // A '|' goes before every item except the first, e.g. "state:S|transition:t0|state:A".
            sb.append(i == 0 ? "" : "|").append(item.getTagName()).append(':')
                    .append(item.getAttribute("name"));
        }
        return sb.toString();
    }

    private static NodeList testCases(File file) throws Exception {
        // Parses the whole file with a default DOM builder and checks the root name before
        // collecting test_case elements from anywhere in the document.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        assertEquals("test_situations", doc.getDocumentElement().getTagName());
        return doc.getElementsByTagName("test_case");
    }

    @Test
    public void savedAsXmlWithAlternatingStatesAndTransitions() throws Exception {
        File file = folder.newFile("ts.xml");
        TestCases situations = new ExampleAutomaton().sa.generateTestSituations(1);
        situations.export(file, Utils.FileFormat.XML);
        // Saving must not leave a descriptor to the file open.
        assertEquals(0, OpenHandles.to(file));

        File unwritable = new File(folder.getRoot(), "missing/ts.xml");
        // The same situations saved into a directory that does not exist must raise IOException to
        // the caller.
        assertThrows(IOException.class, () -> situations.export(unwritable, Utils.FileFormat.XML));

        NodeList testCases = testCases(file);
        // The example automaton has four level-1 situations.
        assertEquals(4, testCases.getLength());
        assertEquals("state:S|transition:t0|state:A|transition:t1|state:E",
                items((Element) testCases.item(0)));
    }

    @Test
    public void programWritesLevelTwoSituationsOfNewFile() throws Exception {
        // main is expected to write ts.xml into the working directory, and newFile.xml is read
        // from there too, so the test depends on that directory.
        File ts = new File("ts.xml");
        try {
            TestSituationsXmlExporter.main(new String[0]);
            int expected = new XmlImporter().importStateAutomaton("newFile.xml")
                    .generateTestSituations(2).size();
            NodeList testCases = testCases(ts);
            // Guards against the comparison passing with zero situations on both sides.
            assertTrue(expected > 0);
            assertEquals(expected, testCases.getLength());
            for (int i = 0; i < expected; i++) {
                // Every situation must start and end with a state, with at least one transition
                // and a state after it; names may be empty but hold no '|'.
                assertTrue(items((Element) testCases.item(i))
                        .matches("state:[^|]*(\\|transition:[^|]*\\|state:[^|]*)+"));
            }
        } finally {
            // Deleting in finally keeps a failed run from leaving ts.xml in the working directory.
            ts.delete();
        }
    }
}
