/*
 * Loads a state automaton from XML by scanning the file twice with a StAX stream reader. The first
 * pass collects every state element into a map keyed by its id. The second pass builds transitions
 * and looks up their source and target attributes in that map, so the state pass must finish
 * first. Each pass remembers the attributes at an element's start tag and builds the object at its
 * end tag. Parse errors become FileCorruptException, and both maps are passed to the
 * StateAutomaton constructor.
 */
package valvavio._import;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import valvavio.FileCorruptException;
import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.Transition;

public class XmlImporter extends Importer {

    /**
     * Načte stavy z daného souboru.
     *
     * @param file soubor XML.
     * @return mapa stavů podle identifikačních čísel.
     */
    private Map<Integer, State> readStates(File file) throws FileCorruptException, IOException {
        Map<Integer, State> states = new HashMap<>();
        XMLInputFactory xif = XMLInputFactory.newInstance();
        // External entity support is turned off on the factory, so the parser does not load
        // entities declared to come from outside the document.
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xsr = null;
        // The try-with-resources closes the FileReader, which reads in the platform default
        // charset; closing the XMLStreamReader in finally does not close that underlying reader.
        try (FileReader fr = new FileReader(file)) {
            xsr = xif.createXMLStreamReader(fr);

            int id = -1;
            String name = "";
            String description = "";
            boolean startState = false;
            boolean endState = false;
            String element = "";
            // The loop inspects the current event before advancing, so the initial START_DOCUMENT
            // event is examined first, and hasNext turns false once END_DOCUMENT is reached.
            while (xsr.hasNext()) {
                if (xsr.getEventType() == XMLStreamReader.START_ELEMENT) {
                    element = xsr.getName().getLocalPart();
                    if (element.equals("state")) {
                        // A missing or non-numeric id makes parseInt throw NumberFormatException,
                        // which this method does not catch; it reaches importStateAutomaton as an
                        // IllegalArgumentException. Missing start_state or end_state attributes
                        // parse as false.
                        id = Integer.parseInt(xsr.getAttributeValue(xsr.getNamespaceURI(), "id"));
                        name = xsr.getAttributeValue(xsr.getNamespaceURI(), "name");
                        description = xsr.getAttributeValue(xsr.getNamespaceURI(), "description");
                        startState = Boolean.parseBoolean(xsr.getAttributeValue(xsr.getNamespaceURI(),
                                "start_state"));
                        endState = Boolean.parseBoolean(xsr.getAttributeValue(xsr.getNamespaceURI(),
                                "end_state"));
                    }
                } else if (xsr.getEventType() == XMLStreamReader.END_ELEMENT) {
                    if (xsr.getName().getLocalPart().equals("state")) {
                        // The state is stored only at the closing tag, using the values captured
                        // at the opening tag; a later state with the same id replaces the earlier
                        // one in the map.
                        states.put(id, new State(id, name, description, startState, endState));
                    }
                }
                xsr.next();
            }
        } catch (XMLStreamException ex) {
            throw new FileCorruptException(ex.getMessage());
        } finally {
            if (xsr != null) {
                try {
                    xsr.close();
                } catch (XMLStreamException ex) {
                    throw new FileCorruptException(ex.getMessage());
                }
            }
        }
        return states;
    }

    /**
     * Načte přechody z daného souboru.
     *
     * @param file   soubor XML.
     * @param states stavy zpřístupněné podle jejich identifiačních hodnot.
     * @return mapa přechodů na jejich zdrojový a cílový stav.
     */
    private Map<Transition, State[]> readConnections(File file, Map<Integer, State> states)
            throws IOException, FileCorruptException {
        Map<Transition, State[]> connections = new HashMap<>();
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xsr = null;
        try (FileReader fr = new FileReader(file)) {
            xsr = xif.createXMLStreamReader(fr);

            int id = -1;
            String name = "";
            String description = "";
            String element;
            String src = null, trgt = null;
            while (xsr.hasNext()) {
                if (xsr.getEventType() == XMLStreamReader.START_ELEMENT) {
                    element = xsr.getName().getLocalPart();
                    if (element.equals("transition")) {
                        id = Integer.parseInt(xsr.getAttributeValue(xsr.getNamespaceURI(), "id"));
                        name = xsr.getAttributeValue(xsr.getNamespaceURI(), "name");
                        description = xsr.getAttributeValue(xsr.getNamespaceURI(), "description");
                        src = xsr.getAttributeValue(xsr.getNamespaceURI(), "source");
                        trgt = xsr.getAttributeValue(xsr.getNamespaceURI(), "target");
                    }
                } else if (xsr.getEventType() == XMLStreamReader.END_ELEMENT) {
                    if (xsr.getName().getLocalPart().equals("transition")) {
                        // The literal "null", as the exporters write it, stands for an unattached
                        // end. An id with no stored state also yields null from the map, while an
                        // absent attribute reaches parseInt(null) and becomes FileCorruptException
                        // through the catch below.
                        State source = "null".equals(src) ? null : states.get(Integer.parseInt(src));
                        State target = "null".equals(trgt) ? null : states.get(Integer.parseInt(trgt));
                        connections.put(new Transition(id, name, description), new State[]{source, target});
                    }
                }
                xsr.next();
            }
        } catch (XMLStreamException | IndexOutOfBoundsException | NumberFormatException ex) {
            throw new FileCorruptException(ex.getMessage());
        } finally {
            if (xsr != null) {
                try {
                    xsr.close();
                } catch (XMLStreamException ex) {
                    throw new FileCorruptException(ex.getMessage());
                }
            }
        }
        return connections;
    }

    @Override
    public StateAutomaton importStateAutomaton(File file) throws IOException, FileCorruptException {

        Map<Integer, State> states = null;
        Map<Transition, State[]> connections = null;

        try {
            states = readStates(file);
            // The order matters: transitions resolve their endpoints through the map that
            // readStates returns.
            connections = readConnections(file, states);

            return new StateAutomaton(states, connections);
        } catch (IllegalArgumentException e) {
            throw new FileCorruptException("Soubor " + file.getAbsolutePath() + " je pravděpodobně poškozen");
        }
    }
}
