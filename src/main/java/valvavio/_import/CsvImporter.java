package valvavio._import;

import com.opencsv.CSVParser;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

import valvavio.FileCorruptException;
import valvavio.state_automaton.State;
import valvavio.state_automaton.StateAutomaton;
import valvavio.state_automaton.Transition;

/**
 * Importer stavového automatu z formátu CSV.
 */
public class CsvImporter extends Importer {

    /**
     * Rozdělí řetězec podle znaku '-'. Znak lze v textu použít v následující verzi: {@code \-}. Znak za {@code \}
     * se vždy převezme doslovně.
     *
     * @param s text k rozdělení.
     * @return seznam hodnot.
     */
    private List<String> split(String s) {
        // A backslash makes the next character literal, so "4-a\-b-x-1-null" splits into "4",
        // "a-b", "x", "1" and "null". A trailing backslash reads past the end, and the callers
        // turn the resulting IndexOutOfBoundsException into FileCorruptException.
        ArrayList<String> result = new ArrayList<>(5);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\\') {
                i++;
                sb.append(s.charAt(i));
            } else if (s.charAt(i) == '-') {
                result.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(s.charAt(i));
            }
        }

        // The last field has no '-' after it, so it is added here. Text without '-' gives one
        // field, and empty text gives one empty field.
        result.add(sb.toString());
        return result;
    }

    /**
     * Vytvoří stav z dané řetězové reprezentace.
     *
     * @param s řetězová reprezentace.
     * @return stav.
     */
    private State createState(String s) throws FileCorruptException {
        try {
            List<String> attribs = split(s);
            // A state needs exactly five fields: id, name, description, start flag and end flag.
            // Only the id can fail to parse, because any flag text other than "true" (ignoring
            // case) reads as false.
            if (attribs.size() != 5) {
                throw new FileCorruptException("Soubor je pravděpodobně poškozen");
            }
            return new State(Integer.parseInt(attribs.get(0)), attribs.get(1), attribs.get(2),
                    Boolean.parseBoolean(attribs.get(3)), Boolean.parseBoolean(attribs.get(4)));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            throw new FileCorruptException(e.getMessage());
        }
    }

    /**
     * Vytvoří přechod z dané řetězové reprezentace.
     *
     * @param s           řetězová reprezentace.
     * @param connections mapa přechodů na zdrojový a cílový stav.
     * @param states      mapa stavů.
     * @throws FileCorruptException při chybném formátu souboru.
     */
    private void createTransition(String s, Map<Transition, State[]> connections,
                                  Map<Integer, State> states) throws FileCorruptException {
        try {
            List<String> attribs = split(s);
            if (attribs.size() != 5) {
                throw new FileCorruptException("Soubor je pravděpodobně poškozen");
            }
            Transition t = new Transition(Integer.parseInt(attribs.get(0)), attribs.get(1), attribs.get(2));
            // Fields 3 and 4 are the source and target state ids, and "null" means no state. An id
            // missing from states also gives null, so the states must be read before the
            // transitions.
            connections.put(t, new State[]{attribs.get(3).equals("null") ?
                    null : states.get(Integer.parseInt(attribs.get(3))),
                    attribs.get(4).equals("null") ?
                            null : states.get(Integer.parseInt(attribs.get(4)))});
        } catch (NumberFormatException | IndexOutOfBoundsException exception) {
            throw new FileCorruptException(exception.getMessage());
        }
    }

    @Override
    public StateAutomaton importStateAutomaton(File file) throws IOException, FileCorruptException {

        Map<Integer, State> states = new HashMap<>();
        Map<Transition, State[]> connections = new HashMap<>();

        FileInputStream fis = new FileInputStream(file);
        // rozeznat BOM UTF8 (přeskočí se), UTF16 a UTF32 (nepodporováno), jinak výchozí kódování
        BOMInputStream bis = new BOMInputStream(fis, ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE,
                ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_32LE, ByteOrderMark.UTF_32BE);
        InputStreamReader isr = new InputStreamReader(bis);
        // No escape character, so the '\' that Utils.escape writes reaches split.
        CSVReader reader = new CSVReader(isr, CSVParser.DEFAULT_SEPARATOR, CSVParser.DEFAULT_QUOTE_CHARACTER,
                CSVParser.NULL_CHARACTER);
        String next[];
        String next2[];
        try {
            // A UTF-8 mark is skipped, while a UTF-16 or UTF-32 mark is rejected. The text after
            // it, or text without a mark, is read in the platform default charset.
            if (bis.hasBOM() && bis.getBOM() != ByteOrderMark.UTF_8) {
                throw new UnsupportedEncodingException();
            }

            // The first row holds the states and the second the transitions. Any later rows are
            // ignored.
            next = reader.readNext();
            next2 = reader.readNext();
        } finally {
            reader.close();
        }

        // An empty line reads as one empty field and means there are no states.
        if (next != null && !next[0].isEmpty()) {
            for (String s : next) {
                State state = createState(s);
                // A repeated id replaces the earlier state.
                states.put(state.getId(), state);
            }
        }

        // An empty second line means there are no transitions.
        if (next2 != null && !next2[0].isEmpty()) {
            for (String s : next2) {
                createTransition(s, connections, states);
            }
        }
        return new StateAutomaton(states, connections);
    }
}
