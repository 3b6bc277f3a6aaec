/*
 * Builds a new instance of the example automaton for each test, with each state and transition
 * also kept in a field, so tests can change it and compare items by identity.
 */
package valvavio.state_automaton;

import java.awt.Point;

/**
 * Automat z příkladu generátoru: S (počáteční), A, E (koncový); t0: S→A, t1: A→E, t2: A→A.
 */
public class ExampleAutomaton {

    /**
     * Field initialisers run before the constructor body, so the automaton and all items exist
     * when it links them.
     */
    public final StateAutomaton sa = new StateAutomaton();
    public final State s = new State(0, "S", "start", true, false);
    public final State a = new State(1, "A", "", false, false);
    public final State e = new State(2, "E", "", false, true);
    public final Transition t0 = new Transition(0, "t0", "");
    public final Transition t1 = new Transition(1, "t1", "");
    public final Transition t2 = new Transition(2, "t2", "");

    public ExampleAutomaton() {
        sa.add(s, new Point(0, 0));
        sa.add(a, new Point(100, 0));
        sa.add(e, new Point(200, 0));
        sa.add(t0, s, a);
        sa.add(t1, a, e);
        // t2 is a loop on A, so paths of any length exist and every coverage level yields
        // situations.
        sa.add(t2, a, a);
    }
}
