package valvavio.state_automaton;

import java.io.Serializable;

import valvavio.Utils;

/**
 * Třída pro reprezentaci stavu
 *
 * Tato třída představuje jeden stav v automatu.
 */
public class State extends StateAutomatonItem implements Serializable {

    /**
     * Tato hodnota které vrcholy v automatu jsou počáteční a které nikoliv.
     * Hodnota atributu startState je true, pokud je stav počáteční, v opačném
     * případě je false (hodnota false není tedy nutně příznakem toho, že stav
     * není počáteční, spíše pouze toho, že nemusí být počáteční)
     */
    private boolean startState;
    /**
     * Tato hodnota udává, které vrcholy v automatu jsou koncové a které
     * nikoliv. Hodnota atributu endState je true, pokud je stav koncový, v opačném
     * případě je false (hodnota false není tedy nutně příznakem toho, že stav
     * není konecný, spíše pouze toho, že nemusí být koncový)
     */
    private boolean endState;

    /**
     * Vytvorí nový stav s daným identifikačním číslem, který nebude počáteční ani koncový. Název stavu
     * bude "Stav " následovaný identifikačním číslem a popis bude prázdný.
     *
     * @param id Identifikační číslo stavu
     */
    public State(int id) {
        // The flags are not set here, so they keep the Java default false: the state is neither
        // start nor end.
        super();
        this.id = id;
        name = "Stav " + id;
        description = "";
    }

    /**
     * Vytvoří nový stav se zadaným identifikačním číslem, názvem a popiskem.
     *
     * @param id Identifikační číslo stavu
     * @param name Název stavu
     * @param description Popis stavu
     * @param startState Nastavuje počáteční stav
     * @param endState Nastavuje koncový stav
     */
    public State(int id, String name, String description, boolean startState, boolean endState) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.startState = startState;
        this.endState = endState;
    }

    /**
     * Zjistí, zda je stav počáteční
     *
     * @return hodnota začátečnosti stavu
     */
    public boolean isStartState() {
        return startState;
    }

    /**
     * Zjistí, zda je stav koncový
     *
     * @return hodnota koncovosti stavu
     */
    public boolean isEndState() {
        return endState;
    }

    /**
     * Nastaví stav na počáteční / nepočáteční
     *
     * @param startState hodnota která se nastaví stavu
     */
    public void setStartState(boolean startState) {
        this.startState = startState;
    }

    /**
     * Nastaví stav na koncový / nekoncový
     *
     * @param endState hodnota která se nastaví stavu
     */
    public void setEndState(boolean endState) {
        this.endState = endState;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String stringId() {
        return Integer.toString(id);
    }

    @Override
    public String toLongEscapedString() {
        StringBuilder sb = new StringBuilder();

        // There are five fields in a fixed order: id, escaped name, escaped description, start
        // flag, end flag. For example, with id 3 and flags true and false, the result is
        // "3-<name>-<description>-true-false".
        String[] properties = {stringId(), Utils.escape(name), Utils.escape(description),
            startState + "", endState + ""
        };

        for (String s : properties) {
            sb.append(s);
            sb.append('-');
        }
        // The array always has five entries, so there is always one trailing '-' to drop here.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The base comparison must pass first. After it, the start and end flags must also match,
        // so renaming or re-flagging a state changes equality.
        if (!super.equals(o)) {
            return false;
        }

        if (o instanceof State) {
            State s = (State) o;
            return endState == s.endState && startState == s.startState;
        }

        return false;
    }
}
