package valvavio.state_automaton;

import java.io.Serializable;

import valvavio.Utils;

/**
 * Instance této třídy tvoří přechody automatu.
 */
public class Transition extends StateAutomatonItem implements Serializable {

    /**
     * Vytvoří nový přechod (událost, akci) stavového automatu se zadaným id,
     * zbytek atributů nebude nastaven, nastaví se pouze název
     * přechodu.
     * 
     * @param id identifikační číslo pro přechod v automatu
     */
    public Transition(int id) {
        super();
        this.id = id;
        // Only the name is derived from the id; the description is not set here.
        name = "Přechod " + id;
    }

    /**
     * Vytvoří nový přechod s daným identifikačním číslem, názvem a popisem.
     *
     * @param id Identifikační číslo přechodu
     * @param name Nový název přechodu
     * @param description Nový popis přechodu
     */
    public Transition(int id, String name, String description) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public String stringId() {
        return Integer.toString(id);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String toLongEscapedString() {
        // This uses three fields joined by '-': id, escaped name and escaped description. Unlike
        // State, it has no flags.
        StringBuilder sb = new StringBuilder();
        sb.append(stringId());
        sb.append('-');
        sb.append(Utils.escape(name));
        sb.append('-');
        sb.append(Utils.escape(description));

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The type check keeps a Transition from being equal to another item type, such as a
        // State, that passes the base comparison.
        return o instanceof Transition && super.equals(o);
    }
}
