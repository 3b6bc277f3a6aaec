/*
 * Writes a state automaton as two CSV rows. The first row holds one cell per state and the second
 * one cell per transition edge, in the dash-separated, backslash-escaped form that CsvImporter
 * splits back apart.
 */
package valvavio.export;

import com.mxgraph.model.mxCell;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.StateAutomatonItem;

/**
 * Třída sloužící k exportu stavového automatu do CSV.
 */
public class StateAutomatonCsvExporter extends StateAutomatonExporter {

    @Override
    public void export(StateAutomaton sa, File file) throws IOException {
        State[] states = sa.getAllStates();
        // The comma is passed explicitly as the separator; CsvImporter reads with
        // CSVParser.DEFAULT_SEPARATOR, which is also the comma.
        CSVWriter writer = new CSVWriter(new FileWriter(file), ',');

        String[] entries = new String[states.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = states[i].toLongEscapedString();
        }
        writer.writeNext(entries);

        // exportování přechodů (spojů)
        mxCell[] edges = sa.getAllEdges();
        String[] secondRow = new String[edges.length];
        if (edges.length > 0) {
            for (int i = 0; i < secondRow.length; i++) {
                mxCell edge = edges[i];
                String source = edge.getSource() != null ?
                        ((StateAutomatonItem) edge.getSource().getValue()).stringId() : "null";
                String target = edge.getTarget() != null ?
                        ((StateAutomatonItem) edge.getTarget().getValue()).stringId() : "null";
                // The cell ends with -source-target, the last two of the five parts that
                // CsvImporter.createTransition expects; an edge with no source or target writes
                // "null" in that place.
                secondRow[i] = ((StateAutomatonItem) edge.getValue()).toLongEscapedString() +
                        '-' + source + '-' + target;
            }
        }
        writer.writeNext(secondRow);
        writer.close();
    }
}
