/*
 * Writes a state automaton as indented XML: a state_automaton root holding a states list and a
 * transitions list, with element and attribute names matching what XmlImporter reads back.
 * Transition endpoints are written as state ids, or as "null" for an edge without a source or
 * target. Any failure while writing is rethrown as IOException carrying the original cause.
 */
package valvavio.export;

import com.mxgraph.model.mxCell;
import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.StateAutomatonItem;

/**
 * Třída sloužící k exportu stavového automatu do XML.
 */
public class StateAutomatonXmlExporter extends StateAutomatonExporter {

    @Override
    public void export(StateAutomaton sa, File file) throws IOException {
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xsw = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            // IndentingXMLStreamWriter wraps the plain StAX writer so that nested elements are
            // laid out on indented lines.
            xsw = new IndentingXMLStreamWriter(xof.createXMLStreamWriter(fw));

            xsw.writeStartDocument();
            xsw.writeStartElement("state_automaton");

            xsw.writeStartElement("states");
            // exportování stavů
            for (State s : sa.getAllStates()) {
                xsw.writeStartElement("state");
                xsw.writeAttribute("id", s.stringId());
                xsw.writeAttribute("name", s.getName());
                xsw.writeAttribute("description", s.getDescription());
                // Booleans are written as "true" or "false" through string concatenation, which
                // Boolean.parseBoolean in XmlImporter reads back.
                xsw.writeAttribute("start_state", s.isStartState() + "");
                xsw.writeAttribute("end_state", s.isEndState() + "");
                xsw.writeEndElement();
            }
            xsw.writeEndElement();
            // An extra line break separates the two sections in the output text.
            xsw.writeCharacters(System.lineSeparator());

            xsw.writeStartElement("transitions");
            // exportování přechodů (spojů)
            for (mxCell cell : sa.getAllEdges()) {
                // Each edge's value must be a StateAutomatonItem whose stringId becomes the
                // transition id; any other value fails the cast with ClassCastException, which the
                // catch turns into IOException.
                StateAutomatonItem transition = (StateAutomatonItem) cell.getValue();
                String source = cell.getSource() != null ?
                        ((StateAutomatonItem) cell.getSource().getValue()).stringId() : "null";
                String target = cell.getTarget() != null ?
                        ((StateAutomatonItem) cell.getTarget().getValue()).stringId() : "null";

                xsw.writeStartElement("transition");
                xsw.writeAttribute("id", transition.stringId());
                xsw.writeAttribute("name", transition.getName());
                xsw.writeAttribute("description", transition.getDescription());
                xsw.writeAttribute("source", source);
                xsw.writeAttribute("target", target);
                xsw.writeEndElement();
            }
            xsw.writeEndElement();

            xsw.writeEndElement();
            xsw.writeEndDocument();
            // Flushing pushes buffered output into the FileWriter before the finally block closes
            // both writers.
            xsw.flush();
        } catch (Exception e) {
            throw new IOException("Chyba při zápisu: " + e.getMessage(), e);
        } finally {
            // Closing is attempted even after a failure. An error closing the XML writer is only
            // printed, while one closing the file reaches the caller.
            try {
                if (xsw != null) {
                    xsw.close();
                }
            } catch (Exception e) {
                System.err.println("Chyba při uzavírání souboru: " + e.getMessage());
            }
            if (fw != null) {
                fw.close();
            }
        }
    }

}
