/*
 * Checks StateAutomaton: adding and removing states and transitions, blocking and freeing ids,
 * change and table-model events, the transition table view, and each rule that isConsistent tests.
 */
package valvavio.state_automaton;

import com.mxgraph.model.mxCell;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

import org.junit.Test;

import static org.junit.Assert.*;

public class StateAutomatonTest {

    @Test
    public void addsItemsBlocksIdsAndNotifiesListeners() {
        StateAutomaton sa = new StateAutomaton();
        List<ChangeEvent> changes = new ArrayList<>();
        // Each of the four additions below is expected to fire exactly one change event.
        sa.addChangeListener(changes::add);
        State s = new State(0);
        State t = new State(3);

        sa.add(s, new Point(10, 20));
        // The cast picks the add(StateAutomatonItem) overload, which adds the state without a
        // position.
        sa.add((StateAutomatonItem) t);
        sa.add(new Transition(5), s, t);
        // Transition 0 is added through the same overload, with no source or target.
        sa.add((StateAutomatonItem) new Transition(0));

        assertEquals(4, changes.size());
        assertArrayEquals(new State[]{s, t}, sa.getAllStates());
        assertEquals(2, sa.getAllTransitions().length);
        // With ids 0 and 3 blocked, the free id expected is 1.
        assertEquals(1, sa.getStateIdManager().getUnblockedId());
        assertTrue(sa.getTransitionIdManager().isBlocked(5));
        // Edges follow the order they were added: edge 0 is transition 5, whose target cell holds
        // t.
        assertSame(t, sa.getEdge(0).getTarget().getValue());
        // Edge 1 is transition 0, added without ends, so it has no source cell.
        assertNull(sa.getEdge(1).getSource());
    }

    @Test
    public void refusesRepeatedIdsAndForeignItems() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // Id 1 is already used by A, and id 2 by t2.
        assertThrows(IllegalArgumentException.class, () -> ex.sa.add(new State(1), new Point()));
        assertThrows(IllegalArgumentException.class, () -> ex.sa.add(new Transition(2)));
        State foreign = new State(7);
        // A transition may only join states that belong to the automaton.
        assertThrows(IllegalArgumentException.class, () -> ex.sa.add(new Transition(7), ex.s, foreign));
        assertThrows(IllegalArgumentException.class, () -> ex.sa.remove(new Transition(7)));
        // An array holding a state item, not a graph cell, is refused by remove.
        assertThrows(IllegalArgumentException.class, () -> ex.sa.remove(new Object[]{ex.s}));
        // None of the refused calls may change the automaton: its three transitions remain.
        assertEquals(3, ex.sa.getAllEdges().length);
    }

    @Test
    public void removesTransitionsAndStates() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // Removing a transition frees its id for reuse.
        ex.sa.remove(ex.t1);
        assertFalse(ex.sa.getTransitionIdManager().isBlocked(1));
        assertEquals(2, ex.sa.getAllEdges().length);

        // Po odebrání stavu zůstanou jeho přechody odpojené.
        ex.sa.remove(ex.a);
        // Removing A frees id 1; t0 and t2, both touching A, stay behind as the two disconnected
        // edges, since t1 was removed already.
        assertFalse(ex.sa.getStateIdManager().isBlocked(1));
        assertEquals(2, ex.sa.getAllStates().length);
        assertEquals(2, ex.sa.getDisconnectedEdges().size());

        // Odebrání buňky stavu odebere i jeho přechody.
        ExampleAutomaton ex2 = new ExampleAutomaton();
        // All three transitions touch A, so none remain; after the removal, vertex index 1 refers
        // to E.
        ex2.sa.remove(ex2.sa.getVertex(1));
        assertArrayEquals(new State[]{ex2.s, ex2.e}, ex2.sa.getAllStates());
        assertEquals(0, ex2.sa.getAllEdges().length);
        // Cell indices 0 and 1 are now S and E, so both remaining states go.
        ex2.sa.remove(new mxCell[]{ex2.sa.getVertex(0), ex2.sa.getVertex(1)});
        assertEquals(0, ex2.sa.getAllStates().length);
    }

    @Test
    public void transitionTable() {
        ExampleAutomaton ex = new ExampleAutomaton();
        List<TableModelEvent> events = new ArrayList<>();
        ex.sa.addTableModelListener(events::add);

        // The table has a row for each state and a column for each transition, plus column 0 with
        // the row's state and an empty header.
        assertEquals(3, ex.sa.getRowCount());
        assertEquals(4, ex.sa.getColumnCount());
        assertEquals("", ex.sa.getColumnName(0));
        assertEquals("t1", ex.sa.getColumnName(2));
        assertSame(ex.a, ex.sa.getValueAt(1, 0));
        // A cell holds the transition's target when the transition leaves the row's state,
        // otherwise an empty string: t1 leaves A for E, and does not leave S.
        assertSame(ex.e, ex.sa.getValueAt(1, 2));
        assertEquals("", ex.sa.getValueAt(0, 2));

        // t1 nově vede z E do S.
        ex.sa.setValueAt(ex.s, 2, 2);
        // Setting a target in E's row also makes E the source of t1, so A's cell for t1 becomes
        // empty.
        assertEquals("", ex.sa.getValueAt(1, 2));
        assertSame(ex.s, ex.sa.getValueAt(2, 2));
        assertSame(ex.e, ex.sa.getEdge(1).getSource().getValue());
        // The change must reach table listeners, so a view showing the table redraws.
        assertFalse(events.isEmpty());
    }

    @Test
    public void exampleIsConsistent() {
        ExampleAutomaton ex = new ExampleAutomaton();
        // The example meets every rule: one start state S, an end state E, no loose edges, all
        // states reachable, and A has outgoing transitions.
        assertTrue(ex.sa.isConsistent());
        assertEquals(ex.s, ex.sa.getStartVertex().getValue());
        assertEquals(ex.e, ex.sa.getEndVertices()[0].getValue());
    }

    @Test
    public void eachBrokenRuleMakesItInconsistent() {
        ExampleAutomaton twoStarts = new ExampleAutomaton();
        twoStarts.a.setStartState(true);
        // With A also a start state, the count is 2, and the rule of exactly one start state
        // fails.
        assertEquals(2, twoStarts.sa.getStartStatesCount());
        assertFalse(twoStarts.sa.hasExactlyOneStartState());
        assertFalse(twoStarts.sa.isConsistent());

        ExampleAutomaton loose = new ExampleAutomaton();
        // A transition without ends counts as disconnected.
        loose.sa.add(new Transition(3));
        assertTrue(loose.sa.containsDisconnectedEdges());
        assertFalse(loose.sa.isConsistent());

        ExampleAutomaton unreachable = new ExampleAutomaton();
        // U is an end state, so its lack of outgoing transitions is not at fault; only no
        // transition leads to it.
        State u = new State(3, "U", "", false, true);
        unreachable.sa.add(u, new Point());
        assertEquals(u, unreachable.sa.getUnreachableVertices().get(0).getValue());
        assertFalse(unreachable.sa.isConsistent());

        ExampleAutomaton noEnd = new ExampleAutomaton();
        noEnd.e.setEndState(false);
        // With no end state left, E also becomes a non-end state without outgoing transitions, so
        // two rules fail at once.
        assertFalse(noEnd.sa.hasAtLeastOneEndState());
        assertFalse(noEnd.sa.allNonEndVerticesHaveOutgoingEdges());
        assertFalse(noEnd.sa.isConsistent());

        ExampleAutomaton deadEnd = new ExampleAutomaton();
        State d = new State(3);
        deadEnd.sa.add(d, new Point());
        // D is reachable from S and an end state still exists, so the only broken rule is that no
        // transition leaves the non-end state D.
        deadEnd.sa.add(new Transition(3), deadEnd.s, d);
        assertTrue(deadEnd.sa.hasAtLeastOneEndState());
        assertFalse(deadEnd.sa.containsUnreachableVertices());
        assertFalse(deadEnd.sa.allNonEndVerticesHaveOutgoingEdges());
        assertFalse(deadEnd.sa.isConsistent());
    }
}
