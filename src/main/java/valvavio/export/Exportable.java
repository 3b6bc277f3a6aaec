package valvavio.export;

import java.io.File;
import java.io.IOException;

import valvavio.Utils;

/**
 * Rozhraní pro exportovatelné objekty (např. stavové automaty nebo testovací sekvence).
 */
public interface Exportable {

    /**
     * Exportuje data do daného souboru ve vybraném formátu.
     *
     * @param file   soubor.
     * @param format formát.
     * @throws IOException pokud selhalo použití třídy {@link File}.
     */
    void export(File file, Utils.FileFormat format) throws IOException;
}
