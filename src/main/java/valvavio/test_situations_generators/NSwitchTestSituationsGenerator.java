package valvavio.test_situations_generators;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.List;

import valvavio.Constants;
import valvavio.TestCases;
import valvavio.Utils;
import valvavio.state_automaton.StateAutomaton;

/**
 * Generátor testovacích situací podle pokrytí n-switch.
 *
 * Testovací situace úrovně n jsou všechny posloupnosti n + 1 navazujících přechodů začínající
 * v libovolném stavu. Cesta, která dříve dojde do stavu bez výstupních přechodů (přechod bez cíle
 * se mezi ně nepočítá), tam končí a ponechá se jen tehdy, když do jejího prvního stavu nevede
 * žádný přechod.
 */
public class NSwitchTestSituationsGenerator implements TestSituationsGenerator {

    @Override
    public TestCases generateTestSituations(int n, StateAutomaton sa) {
        if (n < 0 || n > Constants.MAX_COVERAGE_LEVEL) {
            throw new IllegalArgumentException("Úroveň pokrytí musí ležet v intervalu <0,"
                    + Constants.MAX_COVERAGE_LEVEL + ">; n = " + n);
        }

        mxGraph graph = sa.getGraph();
        List<mxCell[]> testCases = new ArrayList<>();
        for (mxCell vertex : sa.getAllVertices()) {
            boolean hasIncomingEdges = graph.getEdges(vertex, graph.getDefaultParent(),
                    true, false, true).length > 0;
            generate(vertex, n + 1, new ArrayList<>(), !hasIncomingEdges, graph, testCases);
        }
        return new TestCases(testCases, n);
    }

    /**
     * Prodlouží cestu do hloubky o přechody vycházející z daného stavu.
     *
     * @param vertex          stav na konci cesty.
     * @param length          požadovaný počet přechodů cesty.
     * @param path            dosavadní cesta.
     * @param keepShorterPath zda se ponechá i kratší cesta.
     * @param graph           graf automatu.
     * @param testCases       seznam, do kterého se přidávají hotové cesty.
     */
    private void generate(mxICell vertex, int length, List<mxCell> path, boolean keepShorterPath,
                          mxGraph graph, List<mxCell[]> testCases) {
        if (path.size() == length) {
            testCases.add(path.toArray(new mxCell[0]));
            return;
        }
        List<mxCell> edges = Utils.getOutgoingEdges(vertex, graph);
        if (edges.isEmpty()) {
            if (keepShorterPath && !path.isEmpty()) {
                testCases.add(path.toArray(new mxCell[0]));
            }
            return;
        }
        for (mxCell edge : edges) {
            path.add(edge);
            generate(edge.getTarget(), length, path, keepShorterPath, graph, testCases);
            path.remove(path.size() - 1);
        }
    }
}
