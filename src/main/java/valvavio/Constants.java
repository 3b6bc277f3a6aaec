/*
 * Shared compile-time settings: CSV separator and escape characters, string keys for automaton,
 * state, transition and test-situation data, default file names, window size and font size. Utils
 * reads the escape characters and NULL_STATE directly, and the other values are read elsewhere in
 * the program.
 */
package valvavio;

import java.awt.Dimension;

public class Constants {

    /**
     * UTF-8 byte order mark.
     */
    public static final int UTF8_BOM = 0xEF_BB_BF;

    public static final boolean DEBUG_MODE = false;
    /**
     * Maximal coverage level implemented.
     */
    public static final int MAX_COVERAGE_LEVEL = 5;

    public static final int TEST_CASES_TABLE_ALIGNMENT = 0;

    public static final char CSV_FIELD_SEPARATOR = ',';
    public static final String CSV_LINE_SEPARATOR = "\r\n";
    /**
     * Utils.escape puts CSV_ESCAPE_CHAR before this separator and before the escape character
     * itself, and Utils.unescape drops one escape character before any character, so changing
     * either character changes how CSV text written earlier is read back.
     */
    public static final char CSV_ATTRIB_SEPARATOR = '-';
    public static final char CSV_ESCAPE_CHAR = '\\';

    public static final String STATE_AUTOMATON = "state_automaton";
    public static final String TEST_SITUATIONS = "test_situations";
    public static final String TEST_CASE = "test_case";
    public static final String STATES = "states";
    public static final String STATE = "state";
    public static final String TRANSITIONS = "transitions";
    public static final String TRANSITION = "transition";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String START_STATE = "start_state";
    public static final String END_STATE = "end_state";
    public static final String SOURCE = "source";
    public static final String TARGET = "target";
    /**
     * Utils.graphToString writes this text where an edge has no source or no target.
     */
    public static final String NULL_STATE = "null";
    public static final int TARGET_INDEX = 1;
    public static final int SOURCE_INDEX = 0;

    public static final String DEFAULT_TEST_CSV_FILE_NAME = "sa from slides.csv";
    public static final String DEFAULT_TEST_XML_FILE_NAME = "newFile.xml";

    public static final Dimension WINDOW_DIMENSION = new Dimension(1000, 800);
    public static final String CELLS = "cells";

    public static final String HELP_FILE_NAME = "help/help.html";

    public static final float DEFAULT_FONT_SIZE = 12f;
}
