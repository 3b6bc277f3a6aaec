package valvavio.export;

import java.io.File;

import valvavio.TestCases;

/**
 * Třída sloužící k exportu testů.
 */
public abstract class TestSituationsExporter {
    /**
     * Exportuje testovací sekvence {@code testCases} do souboru {@code file} ve vybraném formátu.
     *
     * @param testCases testovací sekvence.
     * @param file      soubor.
     */
    public abstract void export(TestCases testCases, File file) throws Exception;

    /**
     * Exportuje testovací sekvence {@code testCases} do souboru {@code file} ve vybraném formátu.
     *
     * @param testCases   testovací sekvence.
     * @param fileName    jméno souboru.
     */
    public void export(TestCases testCases, String fileName) throws Exception {
        // A relative name resolves against the working directory. Any failure propagates to the
        // caller.
        export(testCases, new File(fileName));
    }
}
