/*
 * Checks how generated test situations of the example automaton are laid out as a table, one
 * situation per column, and how that table is written to CSV.
 */
package valvavio;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvavio.state_automaton.ExampleAutomaton;

import static org.junit.Assert.*;

public class TestCasesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tableAlternatesStatesAndTransitions() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // [t0 t1], [t0 t2 t1], [t0 t2 t2], [t2 t2 t1], [t2 t2 t2]
        TestCases testCases = ex.sa.generateTestSituations(2);

        assertEquals(5, testCases.getColumnCount());
        // The longest level-2 situation has three transitions, and states and transitions
        // alternate (S t A t A t A), which gives 3 + 4 = 7 rows.
        assertEquals(7, testCases.getRowCount());
        Object[] first = new Object[7];
        for (int row = 0; row < 7; row++) {
            first[row] = testCases.getValueAt(row, 0);
        }
        // The first situation [t0 t1] fills only five rows, so its last two cells are empty
        // strings rather than null.
        assertArrayEquals(new Object[]{ex.s, ex.t0, ex.a, ex.t1, ex.e, "", ""}, first);
        // Column 2 is [t0 t2 t2]: row 5 holds its third transition and row 6 that transition's
        // target A.
        assertSame(ex.t2, testCases.getValueAt(5, 2));
        assertSame(ex.a, testCases.getValueAt(6, 2));
    }

    @Test
    public void savedAsCsvRowByRow() throws Exception {
        File file = folder.newFile("ts.csv");
        new ExampleAutomaton().sa.generateTestSituations(1).export(file, Utils.FileFormat.CSV);

        // Each table row becomes one CSV line with a quoted field per column, so each of the four
        // level-1 situations reads top to bottom as state, transition, state, transition, state.
        assertEquals(List.of(
                "\"S\",\"S\",\"A\",\"A\"",
                "\"t0\",\"t0\",\"t2\",\"t2\"",
                "\"A\",\"A\",\"A\",\"A\"",
                "\"t1\",\"t2\",\"t1\",\"t2\"",
                "\"E\",\"A\",\"E\",\"A\""), Files.readAllLines(file.toPath()));
    }
}
