/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package valvavio;

public class FileCorruptException extends Exception {

    public FileCorruptException(String message) {
        super(message);
    }
}
