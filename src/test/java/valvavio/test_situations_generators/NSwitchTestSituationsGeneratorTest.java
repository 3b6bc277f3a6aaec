/*
 * Checks the n-switch generator through generateTestSituations on the example automaton: the exact
 * situations and their order for levels 0 to 2, that the level is recorded, and the accepted range
 * of n.
 */
package valvavio.test_situations_generators;

import com.mxgraph.model.mxCell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import valvavio.TestCases;
import valvavio.Utils;
import valvavio.state_automaton.ExampleAutomaton;

import static org.junit.Assert.*;

public class NSwitchTestSituationsGeneratorTest {

    private static List<String> names(TestCases testCases) {
        List<String> result = new ArrayList<>();
        for (mxCell[] testCase : testCases.getTestCases()) {
            // cellArrayToString puts a space after every name; trim drops the trailing one so
            // entries read like "t0 t1".
            result.add(Utils.cellArrayToString(testCase).trim());
        }
        return result;
    }

    @Test
    public void levelsZeroAndOne() {
        ExampleAutomaton ex = new ExampleAutomaton();
        TestCases level0 = ex.sa.generateTestSituations(0);
        assertEquals(0, level0.getLastN());
        // Level 0 lists each transition alone: t0 from S first, then t1 and t2 from A; E has no
        // outgoing transitions and adds nothing.
        assertEquals(List.of("t0", "t1", "t2"), names(level0));
        TestCases level1 = ex.sa.generateTestSituations(1);
        assertEquals(1, level1.getLastN());
        assertEquals(List.of("t0 t1", "t0 t2", "t2 t1", "t2 t2"), names(level1));
    }

    @Test
    public void shorterPathIsKeptOnlyFromStateWithoutIncomingTransition() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // For level 2 (three transitions), "t0 t1" stops early at E and is kept only because S has
        // no incoming transition; from A, "t2 t1" and "t1" also stop at E but are dropped, because
        // A is entered by t0 and t2.
        assertEquals(List.of("t0 t1", "t0 t2 t1", "t0 t2 t2", "t2 t2 t1", "t2 t2 t2"),
                names(ex.sa.generateTestSituations(2)));
    }

    @Test
    public void levelOutOfRangeIsRefused() {
        ExampleAutomaton ex = new ExampleAutomaton();
        assertThrows(IllegalArgumentException.class, () -> ex.sa.generateTestSituations(-1));
        // The accepted range ends at 5: -1 and 6 are refused, while 5 is accepted and recorded as
        // the level.
        assertThrows(IllegalArgumentException.class, () -> ex.sa.generateTestSituations(6));
        assertEquals(5, ex.sa.generateTestSituations(5).getLastN());
    }
}
