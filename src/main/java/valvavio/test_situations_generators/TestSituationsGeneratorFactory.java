package valvavio.test_situations_generators;

/**
 * Továrna, která vybírá generátor testovacích situací.
 */
public class TestSituationsGeneratorFactory {

    private static final TestSituationsGeneratorFactory INSTANCE = new TestSituationsGeneratorFactory();

    private TestSituationsGeneratorFactory() {
    }

    /**
     * Vrací sdílenou instanci továrny.
     *
     * @return instance továrny.
     */
    public static TestSituationsGeneratorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Vytvoří generátor testovacích situací.
     *
     * @return generátor testovacích situací.
     */
    public TestSituationsGenerator createTestSituationGenerator() {
        return new NSwitchTestSituationsGenerator();
    }
}
