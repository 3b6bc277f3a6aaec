package valvavio._import;

import java.io.File;
import java.io.IOException;

import valvavio.FileCorruptException;
import valvavio.state_automaton.StateAutomaton;

/**
 * Třída sloužící k importu dat (stavového automatu) ze souboru různého typu.
 */
public abstract class Importer {

    /**
     * Importuje stavový automat ze zadaného souboru.
     *
     * @param file soubor s daty.
     * @return stavový automat.
     * @throws IOException          pokud chyba použití metod třídy {@link File}.
     * @throws FileCorruptException pokud je soubor poškozen.
     */
    public abstract StateAutomaton importStateAutomaton(File file)
            throws IOException, FileCorruptException;

    /**
     * Importuje stavový automat ze zadaného souboru.
     *
     * @param fileName jméno souboru s daty.
     * @return stavový automat.
     * @throws IOException          pokud chyba použití metod třídy {@link File}.
     * @throws FileCorruptException pokud je soubor poškozen.
     */
    public StateAutomaton importStateAutomaton(String fileName)
            throws IOException, FileCorruptException {
        // The name is wrapped in a java.io.File, so a relative name resolves against the working
        // directory. Failures surface exactly as in the File overload.
        return importStateAutomaton(new File(fileName));
    }
}
