package valvavio.state_automaton;

import java.util.Objects;

import valvavio.Utils;

/**
 * Společný předek stavů a přechodů automatu.
 */
public abstract class StateAutomatonItem {

    /**
     * Identifikační číslo položky
     */
    protected int id;
    /**
     * Název položky
     */
    protected String name;
    /**
     * Popis položky; konstruktor, který popis nenastaví, ho ponechá prázdný
     */
    protected String description = "";

    /**
     * Vrací identifikační číslo položky.
     *
     * @return identifikační číslo položky
     */
    public int getId() {
        return id;
    }

    /**
     * Vrací název položky.
     *
     * @return název položky
     */
    public String getName() {
        return name;
    }

    /**
     * Vrací popis položky.
     *
     * @return popis položky
     */
    public String getDescription() {
        return description;
    }

    /**
     * Vrací identifikační číslo položky jako řetězec.
     *
     * @return identifikační číslo položky jako řetězec
     */
    public abstract String stringId();

    /**
     * Vrací řetězec všech atributů položky oddělených znakem '-', jak je zapisuje export do CSV.
     *
     * @return řetězec atributů s escapovanými texty
     */
    public abstract String toLongEscapedString();

    /**
     * Vrací {@code true}, pokud je zadaný objekt položkou automatu se stejným identifikačním číslem,
     * názvem a popisem.
     *
     * @param o objekt k porovnání
     * @return {@code true}, pokud se id, název i popis shodují, {@code false} v opačném případě
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StateAutomatonItem)) {
            return false;
        }
        StateAutomatonItem item = (StateAutomatonItem) o;
        return id == item.id && Utils.equalsWithNulls(name, item.name)
                && Utils.equalsWithNulls(description, item.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, description);
    }
}
