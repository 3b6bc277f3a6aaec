/*
 * Writes generated test sequences as XML under a test_situations root, with one test_case element
 * per sequence. A sequence is an array of edge cells. For each edge the exporter writes its source
 * state and then the transition, and after the last edge it writes that edge's target, so a path
 * of n edges yields n + 1 states interleaved with n transitions. The state and transition elements
 * use the same attributes as the automaton XML export.
 */
package valvavio.export;

import com.mxgraph.model.mxCell;
import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import java.io.File;
import java.io.FileWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import valvavio.TestCases;
import valvavio._import.XmlImporter;
import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.StateAutomatonItem;
import valvavio.state_automaton.Transition;

/**
 * Třída sloužící k exportu testů do XML.
 */
public class TestSituationsXmlExporter extends TestSituationsExporter {

    void writeValue(XMLStreamWriter xsw, StateAutomatonItem value,
                    mxCell cell) throws XMLStreamException {
        Transition transition = (Transition) value;
        xsw.writeStartElement("transition");
        xsw.writeAttribute("id", transition.stringId());
        xsw.writeAttribute("name", transition.getName());
        xsw.writeAttribute("description", transition.getDescription());
        // Both ends must be attached, since getSource and getTarget are dereferenced without a
        // null check, unlike the automaton exporters, which write "null".
        xsw.writeAttribute("source",
                ((StateAutomatonItem) cell.getSource().getValue()).stringId());
        xsw.writeAttribute("target",
                ((StateAutomatonItem) cell.getTarget().getValue()).stringId());
        xsw.writeEndElement();
    }

    void writeValue(XMLStreamWriter xsw, State s) throws XMLStreamException {
        xsw.writeStartElement("state");
        xsw.writeAttribute("id", s.stringId());
        xsw.writeAttribute("name", s.getName());
        xsw.writeAttribute("description", s.getDescription());
        xsw.writeAttribute("start_state", s.isStartState() + "");
        xsw.writeAttribute("end_state", s.isEndState() + "");
        xsw.writeEndElement();
    }

    @Override
    public void export(TestCases testCases, File file) throws Exception {
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xsw = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            xsw = new IndentingXMLStreamWriter(xof.createXMLStreamWriter(fw));

            xsw.writeStartDocument();
            xsw.writeStartElement("test_situations");

            for (mxCell[] testCase : testCases.getTestCases()) {

                xsw.writeStartElement("test_case");
                for (mxCell cell : testCase) {
                    writeValue(xsw, (State) cell.getSource().getValue());
                    // The cast to Transition selects the three-argument overload, which also needs
                    // the cell to read the endpoint ids.
                    writeValue(xsw, (Transition) cell.getValue(), cell);
                }
                // A test case with no edges would index -1 here, so each sequence must contain at
                // least one edge.
                writeValue(xsw, (State) testCase[testCase.length - 1].getTarget().getValue());
                xsw.writeEndElement();
            }
            xsw.writeEndElement();
            xsw.writeEndDocument();
            xsw.flush();
        } finally {
            if (xsw != null) {
                xsw.close();
            }
            if (fw != null) {
                fw.close();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Reads newFile.xml and writes ts.xml, both resolved against the working directory.
        StateAutomaton sa = new XmlImporter().importStateAutomaton("newFile.xml");
        TestSituationsExporter exporter = new TestSituationsXmlExporter();
        exporter.export(sa.generateTestSituations(2), "ts.xml");
    }
}
