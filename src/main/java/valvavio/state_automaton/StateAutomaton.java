package valvavio.state_automaton;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import valvavio.Constants;
import valvavio.IdManager;
import valvavio.TestCases;
import valvavio.Utils;
import valvavio.export.Exportable;
import valvavio.export.StateAutomatonCsvExporter;
import valvavio.export.StateAutomatonExporter;
import valvavio.export.StateAutomatonXmlExporter;
import valvavio.test_situations_generators.TestSituationsGenerator;
import valvavio.test_situations_generators.TestSituationsGeneratorFactory;

/**
 * Stavový automat uložený v grafu knihovny JGraphX.
 * 
 * Instance této třídy slouží zároveň jako model tabulky přechodů a lze ji exportovat.
 */
public class StateAutomaton implements TableModel, Exportable {

    /**
     * Seznam posluchačů table modelu
     */
    private List<TableModelListener> tableModelListeners;
    /**
     * Seznam posluchačů stavových změn
     */
    private List<ChangeListener> changeListeners;
    /**
     * Generátor identifikačních čísel stavů
     */
    private IdManager stateIdManager;
    /**
     * Generátor identifikačních čísel přechodů
     */
    private IdManager transitionIdManager;
    /**
     * Instance třídy {@link mxGraph} udržující koncovou podobu automatu
     */
    private mxGraph graph;

    /**
     * Vytvoří prázdný automat.
     */
    public StateAutomaton() {
        init();
        initGraph();
    }

    /**
     * Vytvoří automat sestavený ze zadaných stavů a přechodů.
     * @param states Slovník všech stavů, mapa {@code (id -> state)}
     * @param connections Slovník spojení stavů přechody, mapa, která každému přechodu přiřadí dvojici stavů: {@code source}, {@code target}
     * 
     * @throws NullPointerException Pokud je parametr {@code states} nebo {@code connections} roven {@code null}
     */
    public StateAutomaton(Map<Integer, State> states, Map<Transition, State[]> connections) {
        // This must run before the graph is used below, because init creates the graph.
        init();

        // prida vrcholy grafu odpovidajici stavum
        Object parent = graph.getDefaultParent();
        mxGraphModel model = (mxGraphModel) graph.getModel();
        // All insertions are batched into one model update, which is closed after the last edge.
        model.beginUpdate();

        // Maps a state id to its vertex, so edges can find their ends by id. An end state whose id
        // is not among the states keys resolves to null.
        Map<Integer, Object> vertices = new HashMap<>();

        for (State state : states.values()) {
            vertices.put(state.getId(), graph.insertVertex(parent, null, state, 0, 0, 0, 0));
            stateIdManager.blockId(state.getId());
        }

        for (Transition transition : connections.keySet()) {
            State srcState = connections.get(transition)[Constants.SOURCE_INDEX];
            State trgtState = connections.get(transition)[Constants.TARGET_INDEX];

            // A null or unknown end is inserted as a missing terminal. Such an edge is then
            // reported by getDisconnectedEdges.
            Object src = (srcState == null) ? null : vertices.get(srcState.getId());
            Object trgt = (trgtState == null) ? null : vertices.get(trgtState.getId());
            graph.insertEdge(parent, null, transition, src, trgt);
            // Marks each loaded id as used in its manager, so new items will not reuse these ids.
            transitionIdManager.blockId(transition.id);
        }

        model.endUpdate();
        // Settings and size recalculation are applied only after the bulk insert, when all cells
        // exist.
        initGraph();
        notifyListeners();
    }

    /**
     * Inicializuje interní proměnné.
     */
    private void init() {
        tableModelListeners = new ArrayList<>();
        changeListeners = new ArrayList<>();
        stateIdManager = new IdManager();
        transitionIdManager = new IdManager();
        graph = new mxGraph();
    }

    /**
     * Nastaví vlastnosti grafu a přepočítá velikosti jeho buněk.
     */
    private void initGraph() {
        graph.setAllowDanglingEdges(false);
        graph.setAutoSizeCells(true);
        graph.setCellsDeletable(true);
        graph.setCellsEditable(false);
        graph.setCellsResizable(false);
        graph.setCellsSelectable(true);

        // Vertices are inserted with width and height 0. With auto-size on, this resizes each cell
        // to fit its label.
        for (Object cell : graph.getChildCells(graph.getDefaultParent())) {
            graph.cellSizeUpdated(cell, false);
        }
    }

    /**
     * Vrací {@code true}, pokud automat obsahuje vrcholy,
     * které nejsou dosažitelné z počátečního vrcholu.
     * 
     * @return {@code true}, pokud automat obsahuje vrcholy,
     * které nejsou dosažitelné z počátečního vrcholu, {@code false} v opačném případě
     */
    public boolean containsUnreachableVertices() {
        return !getUnreachableVertices().isEmpty();
    }

    /**
     * Vrací {@code true}, pokud automat obsahuje odpojené hrany.
     * 
     * @return {@code true}, pokud automat obsahuje odpojené hrany, {@code false} v opačném případě
     */
    public boolean containsDisconnectedEdges() {
        return !getDisconnectedEdges().isEmpty();
    }

    /**
     * Vrací seznam odpojených hran.
     * 
     * @return Seznam odpojených hran, tak jak jsou reprezentovány v knihovně {@code JGraphX}
     */
    public List<mxCell> getDisconnectedEdges() {
        mxCell[] allEdges = getAllEdges();
        List<mxCell> disconnectedEdges = new ArrayList<>();

        for (mxCell edge : allEdges) {
            // An edge counts as disconnected when either end is missing. This includes a
            // transition added without ends that has not yet been assigned a source and target.
            if (edge.getSource() == null || edge.getTarget() == null) {
                disconnectedEdges.add(edge);
            }
        }

        return disconnectedEdges;
    }

    /**
     * Vrací seznam nedosažitelných vrcholů z počátečního vrcholu.
     * 
     * @return Seznam nedosažitelných vrcholů z počátečního vrcholu, tak jak jsou reprezentovány v knihovně {@code JGraphX}
     */
    public List<mxCell> getUnreachableVertices() {
        // This is null when there is no start state. isConsistent checks for exactly one start
        // state first, so there the reachability test never runs without a start vertex.
        mxCell start = getStartVertex();
        mxCell[] allVertices = getAllVertices();
        Set<mxCell> set1 = new HashSet<>();
        Set<mxCell> set2 = new HashSet<>();

        set1.add(start);
        set2.add(start);
        // This is a fixed-point search. Two sets are needed because set2 grows while set1 is being
        // iterated. For A->B->C: pass 1 gives set2={A,B}; pass 2 gives {A,B,C}; pass 3 adds
        // nothing, so the sets match and the loop stops.
        do {
            set1.addAll(set2);
            for (mxCell cell : set1) {
                set2.addAll(Utils.getSubsequentVertices(cell, graph));
            }
        } while (!set1.equals(set2));

        List<mxCell> result = new ArrayList<>();
        for (mxCell vertex : allVertices) {
            if (!set1.contains(vertex)) {
                result.add(vertex);
            }
        }

        return result;
    }

    /**
     * Vrací {@code true}, pokud a jen pokud z každého vrcholu, který není koncový, vede alespoň jedna hrana.
     * 
     * @return {@code true}, pokud a jen pokud z každého vrcholu, který není koncový, vede alespoň jedna hrana, {@code false} v opačném případě
     */
    public boolean allNonEndVerticesHaveOutgoingEdges() {
        Object[] vertices = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : vertices) {
            mxCell vertex = (mxCell) o;
            // Every vertex value is expected to be a State; any other value fails this cast.
            State s = (State) vertex.getValue();

            // End states may have no outgoing edge; only non-end states are required to have one.
            if (!s.isEndState() && Utils.getOutgoingEdges(vertex, graph).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Vrací testovací situace vygenerované pomocí tohoto automatu.
     * 
     * @param n Parametr předaný generátoru testovacích situací
     * @return Vygenerované testovací situace.
     * 
     * @see TestSituationsGenerator#generateTestSituations(int, StateAutomaton) 
     * @see valvavio.test_situations_generators
     */
    public TestCases generateTestSituations(int n) {
        // The factory decides which generator is used; this automaton only supplies itself and n.
        TestSituationsGenerator generator = TestSituationsGeneratorFactory.getInstance().createTestSituationGenerator();

        return generator.generateTestSituations(n, this);
    }

    /**
     * Vrátí interní graf řazený jako {@link mxGraph}
     * 
     * @return Interní graf řazený jako {@link mxGraph}
     */
    public mxGraph getGraph() {
        return graph;
    }

    /**
     * Vrací {@code true}, pokud a jen pokud automat obsahuje právě jeden počáteční stav.
     * 
     * @return {@code true}, pokud a jen pokud automat obsahuje právě jeden počáteční stav, {@code false} v opačném případě
     */
    public boolean hasExactlyOneStartState() {
        return getStartStatesCount() == 1;
    }

    /**
     * Vrací počet počátečních vrcholů (stavů).
     * 
     * @return počet počátečních vrcholů (stavů).
     */
    public int getStartStatesCount() {
        mxCell[] vertices = Utils.deepCastToMxCell(graph.getChildVertices(graph.getDefaultParent()));

        int startStatesCount = 0;

        for (mxCell vertex : vertices) {
            State s = (State) vertex.getValue();
            if (s.isStartState()) {
                startStatesCount++;
            }
        }

        return startStatesCount;
    }

    /**
     * Vrátí první nalezený vrchol grafu automatu označený jako počáteční.
     * 
     * @return vrchol grafu automatu označený jako počáteční nebo {@code null}, pokud takový neexistuje
     */
    public mxCell getStartVertex() {
        // If several states are marked as start, only the first in the graph's child order is
        // returned.
        mxCell[] vertices = getAllVertices();

        for (mxCell vertex : vertices) {
            State s = (State) vertex.getValue();
            if (s.isStartState()) {
                return vertex;
            }
        }
        return null;
    }

    /**
     * Vrací {@code true}, pokud a jen pokud automat obsahuje alespoň jeden koncový stav (vrchol).
     * 
     * @return {@code true}, pokud a jen pokud automat obsahuje alespoň jeden koncový stav (vrchol), {@code false} v opačném případě
     */
    public boolean hasAtLeastOneEndState() {
        return getEndVertices().length > 0;
    }

    /**
     * Vrací pole vrcholů (stavů) označených jako koncové.
     * 
     * @return pole vrcholů (stavů) označených jako koncové
     */
    public mxCell[] getEndVertices() {
        mxCell[] vertices = getAllVertices();
        List<mxCell> result = new ArrayList<>();

        for (mxCell vertex : vertices) {
            State s = (State) vertex.getValue();
            if (s.isEndState()) {
                result.add(vertex);
            }
        }

        return result.toArray(new mxCell[]{});
    }

    /**
     * Vrací {@code true}, pokud a jen pokud automat je konzistentní (správný).
     * 
     * Automat musí obsahovat právě jeden vrchol označený jako počáteční, nesmí obsahovat odpojené hrany,
     * z počátečního vrcholu musí být dosažitelné všechny ostatní vrcholy, musí obsahovat alespoň jeden
     * koncový vrchol a z každého vrcholu, který není koncový, musí vést alespoň jedna hrana.
     * 
     * @return true, pokud a jen pokud automat je konzistentní (správný), {@code false} v opačném případě.
     */
    public boolean isConsistent() {
        // The checks short-circuit left to right. Keep the start-state check first, so the
        // reachability test below always has a start vertex.
        return hasExactlyOneStartState() && !containsDisconnectedEdges() && !containsUnreachableVertices()
                && hasAtLeastOneEndState() && allNonEndVerticesHaveOutgoingEdges();
    }

    /*TableModel implementation**************************************************************/
    /**
     * Vrátí počet řádků, který bude zobrazen v tabulce komponentní vrstvy
     * 
     * @return počet řádků, který je zobrazen v tabulce komponentní vrstvy
     */
    @Override
    public int getRowCount() {
        // There is one row per vertex, in the graph's child order. getVertex(int) uses the same
        // order, so row i is vertex i.
        return graph.getChildVertices(graph.getDefaultParent()).length;
    }

    /**
     * Vrátí počet sloupců, který bude zobrazen v tabulce komponentní vrstvy
     * 
     * @return Počet sloupců, který bude zobrazen v tabulce komponentní vrstvy
     */
    @Override
    public int getColumnCount() {
        // pocet hran zvyseny o jeden sloupec se stavy
        // Column 0 holds the states; column i holds edge i-1. With 3 edges, this gives 4 columns.
        return graph.getChildEdges(graph.getDefaultParent()).length + 1;
    }

    /**
     * Vrátí jméno sloupce hrany odpovídající složce automatu se zadaným indexem
     * 
     * @param i index složky automatu
     * @return jméno sloupce hrany odpovídající složce automatu se zadaným indexem
     */
    @Override
    public String getColumnName(int i) {
        if (i < 0 || i >= getColumnCount()) {
            throw new IllegalArgumentException();
        }

        mxCell[] edges = Utils.deepCastToMxCell(graph.getChildEdges(graph.getDefaultParent()));

        // Column 0 has an empty header; the other headers are the transition names.
        if (i == 0) {
            return "";
        } else {
            return edges[i - 1].getValue().toString();
        }
    }

    /**
     * Vrátí třídu hodnot ve sloupci; první sloupec obsahuje řetězce, ostatní stavy.
     * 
     * @param i index sloupce
     * @return třída hodnot ve sloupci
     */
    @Override
    public Class<?> getColumnClass(int i) {
        return i == 0 ? String.class : State.class;
    }

    /**
     * Zjistí, zda je daná buňka v tabulce komponentní vrstvy editovatelná
     * 
     * @param row index řádku komponentní vrstvy speciální tabulky pro zobrazení automatu
     * @param col index sloupce komponentní vrstvy speciální tabulky pro zobrazení automatu
     * @return true, pokud a jen pokud buňka v tabulce komponentní vrstvy editovatelná je, {@code false} v opačném případě
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        // Column 0 shows the state itself. The other cells pick the target state for that row's
        // transition.
        return col != 0;
    }

    /**
     * Vrátí buňku komponentní vrstvy umístěnou na daném řádku a sloupci
     * 
     * @param row index řádku komponentní vrstvy speciální tabulky pro zobrazení automatu
     * @param col index sloupce komponentní vrstvy speciální tabulky pro zobrazení automatu
     * @return Buňka komponentní vrstvy umístěná na daném řádku a sloupci
     */
    @Override
    public Object getValueAt(int row, int col) {
        mxCell[] vertices = Utils.deepCastToMxCell(graph.getChildVertices(graph.getDefaultParent()));

        // In column 0 this returns the State object, not a String.
        if (col == 0) {
            return vertices[row].getValue();
        } else {
            mxCell edge = getEdge(col - 1);

            // A column has at most one non-empty cell, in the row of the edge's source vertex.
            // Every other row, and a source row whose edge has no target, shows "".
            if (vertices[row] == edge.getSource()) {
                return (edge.getTarget() == null) ? "" : edge.getTarget().getValue();
            } else {
                return "";
            }
        }
    }

    /**
     * Nastaví nový stav dané buňce komponentní vrstvy zobrazené v tabulce.
     * 
     * Tato buňka musí být editovatelná.
     * 
     * @param value hodnota, která se nastaví buňce
     * @param row index řádku komponentní vrstvy speciální tabulky pro zobrazení automatu
     * @param column index sloupce komponentní vrstvy speciální tabulky pro zobrazení automatu
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        // The state column is read-only, and columns out of range are silently ignored.
        if (column == 0) {
            return;
        }

        if (column > 0 && column < getColumnCount()) {
            mxCell edge = getEdge(column - 1);
            mxCell sourceVertex = getVertex(row);
            // The value must be the same State instance held by a vertex, because the lookup
            // compares by reference. Otherwise targetVertex is null.
            mxCell targetVertex = getVertex((State) value);

            graph.getModel().beginUpdate();
            // The existing edge is reattached at cell level. The row's vertex becomes its source
            // and the chosen state's vertex becomes its target.
            sourceVertex.insertEdge(edge, true);
            targetVertex.insertEdge(edge, false);
            graph.getModel().endUpdate();
            // Listeners are notified explicitly, so tables and other views refresh after the
            // reattachment.
            notifyListeners();
        }
    }

    /**
     * Zaregistruje posluchače změny při přidávání a ubírání řádků a sloupců.
     * @param tl posluchač změn v tabulce
     * 
     * @see TableModelEvent
     */
    @Override
    public void addTableModelListener(TableModelListener tl) {
        tableModelListeners.add(tl);
    }

    /**
     * Odstraní posluchače změn při přidávání a ubírání řádků a sloupců.
     * @param tl posluchač změn v tabulce
     * 
     * @see TableModelEvent
     */
    @Override
    public void removeTableModelListener(TableModelListener tl) {
        tableModelListeners.remove(tl);
    }

    /**
     * Zaregistruje posluchače změny při změnách ve struktuře automatu.
     * @param cl posluchač změn ve struktuře automatu
     * 
     * @see ChangeEvent
     */
    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(cl);
    }

    /**
     * Odstraní posluchače změn při změnách ve struktuře automatu.
     * @param cl posluchač změn ve struktuře automatu
     * 
     * @see ChangeEvent
     */
    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(cl);
    }

    /**
     * Notifikuje posluchače událostí, že došlo ke změně komponentní vrstvy nebo sloupců nebo řádků tabulky, 
     * která je interně spravována instancí třídy {@link StateAutomaton}.
     */
    public final void notifyListeners() {
        // An event for HEADER_ROW tells a JTable that the structure changed, so it rebuilds
        // columns after edges are added or removed. The plain event marks all rows as changed.
        TableModelEvent tme = new TableModelEvent(this, TableModelEvent.HEADER_ROW);

        for (TableModelListener tml : tableModelListeners) {
            tml.tableChanged(new TableModelEvent(this));
            tml.tableChanged(tme);
        }

        for (ChangeListener l : changeListeners) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    /*Graph convenience methods***************************************************************/
    /**
     * Vrací pole reprezentující všechny přechody grafu automatu
     * 
     * @return pole reprezentující všechny přechody grafu automatu
     */
    public Transition[] getAllTransitions() {
        mxCell[] edges = getAllEdges();
        Transition[] allTransitions = new Transition[edges.length];
        for (int i = 0; i < allTransitions.length; i++) {
            // Every edge value is expected to be a Transition; any other value fails this cast.
            allTransitions[i] = (Transition) edges[i].getValue();
        }

        return allTransitions;
    }

    /**
     * Vrací pole reprezentující všechny stavy grafu automatu
     * 
     * @return pole reprezentující všechny stavy grafu automatu
     */
    public State[] getAllStates() {
        mxCell[] vertices = getAllVertices();
        State[] allStates = new State[vertices.length];

        for (int i = 0; i < allStates.length; i++) {
            allStates[i] = (State) vertices[i].getValue();
        }

        return allStates;
    }

    /**
     * Vrací všechny vrcholy grafu automatu jako buňky typu {@code mxCell}, tak, jak jsou definované 
     * v knihovně JGraphX.
     * 
     * @return všechny vrcholy grafu automatu jako buňky typu {@code mxCell}
     */
    public mxCell[] getAllVertices() {
        Object[] vertices = graph.getChildVertices(graph.getDefaultParent());
        return Utils.deepCastToMxCell(vertices);
    }

    /**
     * Vrací všechny hrany grafu automatu jako buňky typu {@code mxCell}, tak, jak jsou definované
     * v knihovně JGraphX.
     * 
     * @return všechny hrany grafu automatu
     */
    public mxCell[] getAllEdges() {
        Object[] edges = graph.getChildEdges(graph.getDefaultParent());
        return Utils.deepCastToMxCell(edges);
    }

    /**
     * Vrací hranu grafu automatu na zadaném indexu.
     * 
     * @return {@link mxCell} hranu grafu automatu na indexu {@code i}
     * 
     * @exception IndexOutOfBoundsException Pokud je zadaný index {@code i} mimo interval hran
     */
    public mxCell getEdge(int i) {
        // The order matches getColumnName and getValueAt, so edge i is column i+1.
        Object[] edges = graph.getChildEdges(graph.getDefaultParent());

        if (i < 0 || i >= edges.length) {
            throw new IndexOutOfBoundsException("Parametr i musí ležet v intervalu <0,pocet_hran); i = "
                    + i + "; počet hran = " + edges.length);
        }
        return (mxCell) edges[i];
    }

    /**
     * Vrací hranu grafu automatu, kterou reprezentuje uložený přechod
     * 
     * @param t Přechod reprezentovaný hledanou hranou
     * @return Hrana grafu automatu, kterou reprezentuje uložený přechod, {@code null}, pokud takový neexistuje
     * @exception NullPointerException Pokud je t rovno {@code null}
     */
    public mxCell getEdge(Transition t) {
        if (t == null) {
            throw new NullPointerException();
        }

        for (mxCell edge : getAllEdges()) {
            // The match is by reference, not equals. An equal but distinct Transition yields null.
            if (edge.getValue() == t) {
                return edge;
            }
        }

        return null;
    }

    /**
     * Vrací vrchol grafu automatu na zadaném indexu.
     * 
     * @return {@link mxCell} vrchol grafu automatu na indexu {@code i}
     * 
     * @exception IndexOutOfBoundsException Pokud je zadaný index {@code i} mimo interval vrcholů
     */
    public mxCell getVertex(int i) {
        Object[] vertices = graph.getChildVertices(graph.getDefaultParent());

        if (i < 0 || i >= vertices.length) {
            throw new IndexOutOfBoundsException("Parametr i musí ležet v intervalu "
                    + "<0,pocet_vrcholu>; i = " + i);
        }
        return (mxCell) vertices[i];
    }

    /**
     * Vrací vrchol grafu automatu, který reprezentuje uložený stav
     * 
     * @param s Stav reprezentovaný hledaným vrcholem
     * @return Vrchol grafu automatu, který reprezentuje uložený stav, {@code null}, pokud takový neexistuje
     */
    private mxCell getVertex(State s) {
        for (mxCell vertex : getAllVertices()) {
            // The match is by reference, so only the instance stored in the graph is found.
            if (vertex.getValue() == s) {
                return vertex;
            }
        }
        return null;
    }

    /*Export implementation ****************************************************************************/
    /**
     * Exportuje automat v daném formátu do XML nebo CSV formátu
     * 
     * Viz {@link Exportable#export(java.io.File, valvavio.Utils.FileFormat)}
     * 
     * @see Exportable
     * @see StateAutomatonXmlExporter
     * @see StateAutomatonCsvExporter
     */
    @Override
    public void export(File file, Utils.FileFormat format) throws IOException {
        // A null format throws NullPointerException, because Java enum switches do. A format that
        // is neither XML nor CSV writes nothing.
        switch (format) {
            case XML:
                export(file, new StateAutomatonXmlExporter());
                break;
            case CSV:
                export(file, new StateAutomatonCsvExporter());
                break;
        }
    }

    /**
     * Exportuje automat pomocí dané implementace exportéru
     * 
     * @param file Soubor, pod nímž je ukládán exportovaný automat
     * @param exporter Implementace exportéru automatu
     * 
     * @see StateAutomatonExporter
     */
    public void export(File file, StateAutomatonExporter exporter) throws IOException {
        exporter.export(this, file);
    }

    /*Input operations***********************************************************************/
    /**
     * Přidá do grafu nový stav nebo přechod.
     * 
     * Stav je umístěn na pozici (0, 0); jiné položky jsou ignorovány.
     * 
     * @param item Stav nebo přechod k přidání
     */
    public void add(StateAutomatonItem item) {
        if (item instanceof State) {
            // Any item that is neither a State nor a Transition is ignored without an error.
            add((State) item, new Point(0, 0));
        } else if (item instanceof Transition) {
            add((Transition) item);
        }
    }

    /**
     * Přidá nový přechod.
     * 
     * Zdroj a cíl přechodu budou {@code null}, ID přechodu se zablokuje. Přidá zadaný 
     * přechod k ostatním přechodům grafu
     * 
     * @param transition Přechod k přidání
     * @exception NullPointerException Pokud je transition {@code null}
     */
    public void add(Transition transition) {
        if (transition == null) {
            throw new NullPointerException();
        }

        graph.getModel().beginUpdate();
        // The new edge has no source or target, so it counts as disconnected until it is set
        // through setValueAt.
        transitionIdManager.blockId(transition.getId());
        graph.insertEdge(graph.getDefaultParent(), null, transition, null, null);
        graph.getModel().endUpdate();
        notifyListeners();
    }

    /**
     * Přidá nový stav.
     * 
     * Přidá zadaný stav k ostatním stavům automatu, blokuje ID stavu a nastaví jeho pozici v grafu podle zadané location
     * @param state stav k přidání
     * @param location lokace ve 2D souřadnicovém systému, kde má být stav přidán
     * @exception NullPointerException Pokud je state {@code null}
     */
    public void add(State state, Point location) {
        if (state == null) {
            throw new NullPointerException();
        }

        // The id is marked as used even before the vertex is inserted.
        stateIdManager.blockId(state.getId());
        graph.getModel().beginUpdate();
        graph.insertVertex(graph.getDefaultParent(), null, state, location.x, location.y, 0, 0);
        graph.getModel().endUpdate();
        notifyListeners();
    }

    public void add(Transition transition, State source, State target) {
        if (transition == null || source == null || target == null) {
            throw new NullPointerException();
        }

        // Source and target must be the State instances already stored in the graph, because
        // lookup is by reference.
        mxCell src = getVertex(source);
        mxCell trgt = getVertex(target);

        if (src == null || trgt == null) {
            throw new IllegalArgumentException("Stav source nebo stav target neleží v grafu!");
        }

        transitionIdManager.blockId(transition.getId());
        graph.getModel().beginUpdate();
        graph.insertEdge(graph.getDefaultParent(), null, transition, src, trgt);
        graph.getModel().endUpdate();
        notifyListeners();
    }

    public void remove(Transition t) {
        if (t == null) {
            throw new NullPointerException();
        }

        mxCell edge = getEdge(t);

        if (edge == null) {
            throw new IllegalArgumentException("Přechod t neleží v grafu!");
        }

        // The id goes back to the manager only after the edge is known to be in the graph. A
        // missing edge throws before this point.
        transitionIdManager.releaseId(t.getId());
        graph.getModel().beginUpdate();
        graph.removeCells(new Object[]{edge});
        graph.getModel().endUpdate();
        notifyListeners();
    }

    /**
     * This removes only the vertex. Its transitions stay in the graph with the removed end
     * cleared, so they become disconnected edges.
     */
    public void remove(State s) {
        boolean includeEdges = false;
        mxCell vertex = getVertex(s);
        mxCell[] adjacentEdges = Utils.deepCastToMxCell(graph.getEdges(vertex));

        // A self-loop matches both branches and is detached on both ends.
        for (mxCell cell : adjacentEdges) {
            if (cell.getSource() == vertex) {
                final boolean IS_OUTGOING = true;
                vertex.removeEdge(cell, IS_OUTGOING);
            }
            if (cell.getTarget() == vertex) {
                final boolean IS_OUTGOING = false;
                vertex.removeEdge(cell, IS_OUTGOING);
            }
        }

        // No edge may still reference the vertex, or removing it without its edges would leave
        // stale terminals.
        assert vertex.getEdgeCount() == 0;

        stateIdManager.releaseId(s.getId());
        graph.getModel().beginUpdate();
        graph.removeCells(new Object[]{vertex}, includeEdges);
        graph.getModel().endUpdate();
        notifyListeners();
    }

    public void remove(Object[] cells) {
        boolean includeEdges = false;
        // For a vertex, all its edges are queued explicitly, so includeEdges stays false. Here,
        // unlike remove(State), transitions are deleted with their states.
        List toDelete = new ArrayList();

        for (Object o : cells) {
            // Any non-mxCell element aborts before the graph is touched, so nothing is removed.
            if (!(o instanceof mxCell)) {
                throw new IllegalArgumentException("Vsechny prvky zadaneho pole musi byt instance tridy mxCell");
            }

            mxCell cell = (mxCell) o;

            if (cell.isVertex()) {
                toDelete.addAll(Arrays.asList(graph.getEdges(cell)));
                toDelete.add(cell);
            } else if (cell.isEdge()) {
                toDelete.add(cell);
            }
        }

        graph.getModel().beginUpdate();
        graph.removeCells(toDelete.toArray(), includeEdges);
        graph.getModel().endUpdate();
        notifyListeners();
    }

    public void remove(mxCell[] cells) {
        remove(Utils.deepCastToObject(cells));
    }

    public void remove(mxCell cell) {
        remove(new mxCell[]{cell});
    }

    public IdManager getStateIdManager() {
        return stateIdManager;
    }

    public IdManager getTransitionIdManager() {
        return transitionIdManager;
    }

    /**
     * Vrací {@code true}, pokud a jen pokud je automat ekvivalentní se zadaným.
     * 
     * @param o Automat k porovnání
     * @return {@code true}, pokud a jen pokud je automat ekvivalentní se zadaným, {@code false} v opačném případě
     */
    @Override
    public boolean equals(Object o) {
        // States and edges are compared regardless of order, but equal counts are required.
        // Matches are not paired off, so one element here may match several elements of the other
        // automaton.
        if (o instanceof StateAutomaton) {
            StateAutomaton sa = (StateAutomaton) o;

            State[] states1 = sa.getAllStates();
            State[] states2 = getAllStates();
            if (states1.length != states2.length) {
                return false;
            }

            for (int i = 0; i < states2.length; i++) {
                boolean equalFound = false;

                for (int j = 0; j < states2.length; j++) {
                    if (states1[i].equals(states2[j])) {
                        equalFound = true;
                        break;
                    }
                }

                if (!equalFound) {
                    return false;
                }
            }

            mxCell[] edges1 = sa.getAllEdges();
            mxCell[] edges2 = getAllEdges();
            if (edges1.length != edges2.length) {
                return false;
            }

            for (int i = 0; i < edges2.length; i++) {
                boolean equalFound = false;

                for (int j = 0; j < edges2.length; j++) {
                    Transition t1 = (Transition) edges1[i].getValue();
                    Transition t2 = (Transition) edges2[j].getValue();

                    mxICell t1SourceCell = edges1[i].getSource();
                    mxICell t2SourceCell = edges2[j].getSource();

                    mxICell t1TargetCell = edges1[i].getTarget();
                    mxICell t2TargetCell = edges2[j].getTarget();

                    State t1Source = t1SourceCell != null ? (State) t1SourceCell.getValue() : null;
                    State t2Source = t2SourceCell != null ? (State) t2SourceCell.getValue() : null;

                    State t1Target = t1TargetCell != null ? (State) t1TargetCell.getValue() : null;
                    State t2Target = t2TargetCell != null ? (State) t2TargetCell.getValue() : null;

                    // Two edges match only if their transitions are equal and both source and
                    // target states are equal. A missing end matches only another missing end.
                    if (t1.equals(t2)) {
                        if (Utils.equalsWithNulls(t1Source, t2Source) && Utils.equalsWithNulls(t1Target, t2Target)) {
                            equalFound = true;
                            break;
                        }
                    }
                }

                if (!equalFound) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }
}
