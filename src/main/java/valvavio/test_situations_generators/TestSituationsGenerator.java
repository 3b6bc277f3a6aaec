package valvavio.test_situations_generators;

import valvavio.TestCases;
import valvavio.state_automaton.StateAutomaton;

/**
 * Rozhraní pro generátory testovacích situací ze stavového automatu.
 */
public interface TestSituationsGenerator {

    /**
     * Vygeneruje testovací situace daného automatu.
     *
     * @param n  úroveň pokrytí, 0 až {@link valvavio.Constants#MAX_COVERAGE_LEVEL}.
     * @param sa stavový automat.
     * @return testovací situace úrovně {@code n}.
     * @throws IllegalArgumentException pokud {@code n} leží mimo povolený rozsah.
     */
    TestCases generateTestSituations(int n, StateAutomaton sa);
}
