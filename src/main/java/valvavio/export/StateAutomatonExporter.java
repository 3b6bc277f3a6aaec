package valvavio.export;

import java.io.File;
import java.io.IOException;

import valvavio.state_automaton.StateAutomaton;

/**
 * Subclasses choose the file format. The String overload only wraps the name in a File.
 */
public abstract class StateAutomatonExporter {

    /**
     * Exportuje stavový automat {@code sa} do souboru {@code file} ve vybraném formátu.
     *
     * @param sa   stavový automat.
     * @param file soubor.
     * @throws IOException pokud selhalo použití třídy {@link File}.
     */
    public abstract void export(StateAutomaton sa, File file) throws IOException;

    /**
     * Exportuje stavový automat {@code sa} do souboru {@code file} ve vybraném formátu.
     *
     * @param sa       stavový automat.
     * @param fileName jméno souboru.
     * @throws IOException pokud selhalo použití třídy {@link File}.
     */
    public void export(StateAutomaton sa, String fileName) throws IOException {
        // A relative name resolves against the working directory.
        export(sa, new File(fileName));
    }
}
